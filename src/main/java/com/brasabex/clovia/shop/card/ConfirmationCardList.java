/*
 * Builds a cardslib card for one confirmed order item from a MainCardModel. init attaches a
 * DefaultCardHeader carrying the header and secondary titles, plus a DefaultCardListThumbnail for
 * the product image. setupInnerViewElements then fills the inner layout with prices, status, size
 * and quantity. The model must be set through setMainCardModel before init or rendering, since
 * both use it without a null check.
 */
package com.brasabex.clovia.shop.card;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import it.gmariotti.cardslib.library.internal.Card;

public class ConfirmationCardList extends Card {

    /**
     * Source of every value shown, and shared with the thumbnail, which uses it to open the
     * product detail screen.
     */
    private MainCardModel mainCardModel;
    private String imageUrl;


    public ConfirmationCardList(Context context) {
        // Defaults the inner layout to confirmation_card_inner_main, whose ids
        // setupInnerViewElements looks up.
        this(context, R.layout.confirmation_card_inner_main);
    }

    public ConfirmationCardList(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    public void init() {
        //Add Header
        DefaultCardHeader header = new DefaultCardHeader(getContext(), R.layout.default_card_inner_header);
        header.mName = mainCardModel.getHeaderTitle();
        header.mSubName = mainCardModel.getSecondaryTitle();
        addCardHeader(header);

        //Add thumbnail
        DefaultCardListThumbnail thumbnail = new DefaultCardListThumbnail(getContext(), imageUrl, mainCardModel);
        // This replaces the URL given to the thumbnail's constructor, so the model's image URL,
        // not this class's imageUrl field, decides which image loads.
        thumbnail.setImageUrl(mainCardModel.getImageUrl());
        thumbnail.setMainCardModel(mainCardModel);
        addCardThumbnail(thumbnail);

    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        //Retrieve elements

        TextView txtPrice1 = (TextView) view.findViewById(R.id.txt_price1);
        txtPrice1.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
        // Appending an empty string turns the price into text for setText.
        txtPrice1.setText( mainCardModel.getPrice1() + "");

        // The second price is filled in only when present, drawn struck through; ORing the flag
        // keeps the paint flags the view already has. When it is null the view is left as the
        // layout inflates it.
        if (mainCardModel.getPrice2() != null) {
            TextView txtPrice2 = (TextView) view.findViewById(R.id.txt_price2);
            txtPrice2.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
            txtPrice2.setPaintFlags(txtPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtPrice2.setText( mainCardModel.getPrice2() + "");
        }

        TextView txtStatus = (TextView) view.findViewById(R.id.txt_status);
        txtStatus.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        txtStatus.setText(mainCardModel.getStatus());

        // The size and quantity title views only get a font here, so their text comes from the
        // layout, and the value views beside them start with ": ".
        TextView txtSizeTt = (TextView) view.findViewById(R.id.txt_size_title);
        txtSizeTt.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView txtSize = (TextView) view.findViewById(R.id.txt_size);
        txtSize.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        txtSize.setText(": " + mainCardModel.getSize());
        
        TextView txtQtyTt = (TextView) view.findViewById(R.id.txt_qty_title);
        txtQtyTt.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView txtQty = (TextView) view.findViewById(R.id.txt_qty);
        txtQty.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        txtQty.setText(": " + mainCardModel.getQuantity());

    }

    public MainCardModel getMainCardModel() {
        return mainCardModel;
    }

    public void setMainCardModel(MainCardModel mainCardModel) {
        this.mainCardModel = mainCardModel;
    }

}
