/*
 * Card header that shows a title, subtitle, total price and product code. Each comes from a
 * package-private field that classes in the same package set before the header is rendered;
 * ConfirmationCardList, for one, sets only the title and subtitle.
 */
package com.brasabex.clovia.shop.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class DefaultCardHeader extends CardHeader {
    String mName;
    String mSubName;
    /**
     * Null unless assigned, in which case the total price view shows no text.
     */
    String mSubNameTotalPrice;
    /**
     * Starts as an empty string, so the product code view is blank unless a caller assigns a code.
     */
    String mProdoductCode = "";


    public DefaultCardHeader(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        //Retrieve elements
        TextView title = (TextView) view.findViewById(R.id.text_title_header);
        title.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView subTextView = (TextView) view.findViewById(R.id.text_subtitle);
        subTextView.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView totalPrice = (TextView) view.findViewById(R.id.text_total_price);
        totalPrice.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        //Populate elements
        title.setText(this.mName);
        subTextView.setText(this.mSubName);
        totalPrice.setText(this.mSubNameTotalPrice);
        TextView productCode = (TextView) view.findViewById(R.id.txtProductCodeValue);
        productCode.setText(mProdoductCode);
    }
}
