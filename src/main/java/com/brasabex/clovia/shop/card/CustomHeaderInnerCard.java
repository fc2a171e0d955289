/*
 * Card header that inflates custom_card_inner_header, paints its header area grey, and shows the
 * public title and subtitle fields, which the caller sets before the header is rendered.
 */
package com.brasabex.clovia.shop.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class CustomHeaderInnerCard extends CardHeader {
    /**
     * Kept so colour resources can be read when the header is drawn.
     */
    private final Context context;
    public String title;
    public String subtitle;

    public CustomHeaderInnerCard(Context context) {
        super(context, R.layout.custom_card_inner_header);

        this.context = context;


    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        View headerLayout = view.findViewById(R.id.order_card_header);
        // setBackground exists only from API 16 (Jelly Bean), so older devices get the same grey
        // drawable through the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            headerLayout.setBackground(new ColorDrawable(context.getResources().getColor(R.color.grey_400)));
        } else {
            headerLayout.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.grey_400)));
        }
        //Retrieve elements
        if (view == null)
            return;

        // A null title or subtitle leaves the TextView empty, since setText(null) shows no text.
        TextView textView = (TextView) view.findViewById(R.id.text_header_title);
        textView.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        if (textView != null) {
            textView.setText(title);
        }

        textView = (TextView) view.findViewById(R.id.text_header_subtitle);
        textView.setTypeface(FontTypefaceUtils.getNotoSansLight(getContext()));
        if (textView != null) {
            textView.setText(subtitle);
        }
    }
}
