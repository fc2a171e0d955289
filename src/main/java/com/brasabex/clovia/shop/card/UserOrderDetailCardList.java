/*
 * Card for one item of a user's order that shows the title, SKU, image, rounded price, size,
 * quantity and a button for items that can't be returned. Tapping the card opens product detail
 * for items with a slug. The rate button opens the rating screen for the same product.
 * setMainCardModel must be called before the card is bound, since every view reads that model.
 */
package com.brasabex.clovia.shop.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.fragment.ProductDetailFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.math.BigDecimal;

import it.gmariotti.cardslib.library.internal.Card;

public class UserOrderDetailCardList  extends Card {
    private MainCardModel mainCardModel;
    /**
     * Kept to start the detail activity and to build the non-returnable dialog.
     */
    private Context context;
    private String imageUrl;

    public UserOrderDetailCardList(Context context) {
        super(context, R.layout.order_detail_card_inner_main);
        this.context =context;
    }
    public void init(){

        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // Items without a model or slug do nothing on tap.
                if(mainCardModel!= null && mainCardModel.getSlug()!= null) {

                    // A clone goes into the static ProductDetailFragment.mainCardModel, so changes
                    // made on the detail screen do not reach this card's model; the original is
                    // still put in the bundle.
                    ProductDetailFragment.mainCardModel = (MainCardModel) mainCardModel.clone();
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                    bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                    intent.putExtras(bundle);
                    // A plain start, not for result, so no answer comes back to this card.
                    context.startActivity(intent);
                }  }
        });
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        TextView title = (TextView) view.findViewById(R.id.text_title_header);
        title.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        title.setText(mainCardModel.getHeaderTitle());

        Button nonreturnable_btn = (Button) view.findViewById(R.id.btn_non_refundable_main);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_product_detail);

        TextView txtProductCode  = (TextView) view.findViewById(R.id.txtProductCode);
        txtProductCode.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView txtProductCodeValue = (TextView) view.findViewById(R.id.txtProductCodeValue);
        txtProductCodeValue.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        txtProductCodeValue.setText(mainCardModel.getSku());

        TextView tag2 = (TextView) view.findViewById(R.id.txt_price_title);
        tag2.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));


        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.offer);
        requestOptions.placeholder(R.drawable.offer);
        // An offer drawable shows while loading and when the image fails.
        Glide.with(getContext()).setDefaultRequestOptions(requestOptions).load(mainCardModel.getImageUrl()).into(imageView);


        TextView tag3 = (TextView) view.findViewById(R.id.txt_price1);
        // The button is shown only for non-returnable items; its listener is attached either way.
        if(mainCardModel.isNonreturnable()) {
            nonreturnable_btn.setVisibility(View.VISIBLE);
        }else {
            nonreturnable_btn.setVisibility(View.GONE);
        }
        nonreturnable_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message text comes from the model when the button is tapped, not when the
                // card is bound.
                showNonReturnableMsg(mainCardModel.getNonreturnable_text());
            }
        });
        tag3.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        // The price is rounded half up to whole units: 499.50 shows as "₹500", 499.49 as "₹499".
        tag3.setText("\u20B9" +mainCardModel.getPriceDecimal().setScale(0, BigDecimal.ROUND_HALF_UP).toString());


        TextView tag4 = (TextView) view.findViewById(R.id.txt_size_title);
        tag4.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));

        TextView tag5 = (TextView) view.findViewById(R.id.txt_size);
        tag5.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        // The value is prefixed with a colon, e.g. size M shows as ": M".
        tag5.setText(":"+ " " + mainCardModel.getSelectedSize());

        TextView tag6 = (TextView) view.findViewById(R.id.txt_qty_title);
        tag6.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));


        TextView tag7 = (TextView) view.findViewById(R.id.txt_qty);
        tag7.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        tag7.setText((":")  + " " +mainCardModel.getQuantity());

        Button addRate = (Button)view.findViewById(R.id.btn_add_rate);
        addRate.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        addRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // Opens the detail activity on its user rating fragment instead of the picture
                // view.
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_USER_RATE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Shows the message in a dialog that can't be cancelled, so it closes only through the OK
     * button; the button callbacks are empty, so pressing OK does nothing more.
     */
    private void showNonReturnableMsg(final String msg) {
        // Build the dialog
        try {
            if (context != null) {

                new MaterialDialog.Builder(context)
                        .typeface(FontTypefaceUtils.getNotoSansBold(context), FontTypefaceUtils.getNotoSansRegular(context))
                        .content(msg)
                        .positiveText(R.string.ok)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        })
                        .show();
            }
        }catch(Exception ex){
            // Errors while building or showing the dialog are printed and swallowed.
            ex.printStackTrace();
        }
    }
    public void setMainCardModel(MainCardModel mainCardModel) {
        this.mainCardModel = mainCardModel;
    }
}
