/*
 * Card for one settings row with a thumbnail drawable, a title and a subtitle. The caller sets the
 * public title, subtitle and thumbnail fields and then calls init. setupInnerViewElements reads
 * title and subtitle each time the card is bound, so changes to them show on the next bind.
 */
package com.brasabex.clovia.shop.card;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class SettingViewCard extends Card {

    public TextView mTitle;
    public TextView mSecondaryTitle;
    public String title;
    public String subtitle;
    /**
     * Drawable resource id for the thumbnail; it is read once in init, so it must be set before
     * init.
     */
    public int thumbnail = 0;
    Typeface condensedBold, condensedRegular;

    public SettingViewCard(Context context) {
        this(context, R.layout.setting_view_card_inner_content);
        condensedBold = FontTypefaceUtils.getNotoSansBold(getContext());
        condensedRegular = FontTypefaceUtils.getNotoSansRegular(getContext());
    }


    public SettingViewCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    public void init() {

        // Turns off the card shadow so rows sit flat.
        setShadow(false);

        //Create a CardThumbnail and add it to the card
        CardThumbnail thumb = new CardThumbnail(mContext);
        thumb.setDrawableResource(thumbnail);
        addCardThumbnail(thumb);
    }


    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        // Views are looked up from the parent, and their references are kept in public fields for
        // outside use after binding.
        mTitle = (TextView) parent.findViewById(R.id.setting_card_main_inner_title);
        mTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        mSecondaryTitle = (TextView) parent.findViewById(R.id.setting_card_main_inner_secondaryTitle);
        mSecondaryTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        if (mTitle != null)
            mTitle.setText(title);

        if (mSecondaryTitle != null)
            mSecondaryTitle.setText(subtitle);

    }


}
