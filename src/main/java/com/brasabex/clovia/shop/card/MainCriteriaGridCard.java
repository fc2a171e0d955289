/*
 * Binds one product from a shared model to a cardslib card shown in a grid or a list. init and
 * initRecentView each attach a header and a thumbnail, and add a click listener that records the
 * product as recently viewed and opens the product detail screen for a result. When the card is
 * drawn, the card, its header and its thumbnail each read the same mainCardModel and isGrid to
 * fill their views. So setMainCardModel, and setCriteriaPlaceholderFragment before an init click,
 * must be called before the card is shown. isGrid chooses between the thumbnail and full image URL
 * and whether the price title wraps.
 */
package com.brasabex.clovia.shop.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.fragment.CriteriaPlaceholderFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class MainCriteriaGridCard extends Card {


    /**
     * Product shown by this card, read by every binding method and click handler, so it must be
     * set before the card is displayed or clicked.
     */
    private MainCardModel mainCardModel;
    private Activity activity;
    private CriteriaPlaceholderFragment criteriaPlaceholderFragment;
    private String imageLocation;
    private TextView producttype;
    /**
     * Starts at -1 and is never read or changed inside this class.
     */
    public int typeSend = -1;
    /**
     * Defaults to grid mode; in list mode the title stays on one line and the thumbnail loads the
     * full image URL instead of the thumb URL.
     */
    private boolean isGrid = true;
    public static final String CURRENCY = "\u20B9";

    public MainCriteriaGridCard(Context context) {
        this(context, R.layout.card_grid_criteria_inner_content);
        // The cast requires an Activity context and throws ClassCastException otherwise; the click
        // handlers use this activity to start the detail screen for a result.
        activity = (Activity) context;
    }

    /**
     * Constructor with a custom inner layout
     *
     * @param context
     * @param innerLayout
     */
    public MainCriteriaGridCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }


    /**
     * Two cards are equal when their card ids are equal, so duplicates by id collapse in sets and
     * list lookups; getId must not be null here or in hashCode.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MainCriteriaGridCard)) return false;
        MainCriteriaGridCard that = (MainCriteriaGridCard) o;
        return getId().equals(that.getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }

    public boolean isGrid() {
        return isGrid;
    }

    public void setIsGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * Setup for the main criteria list, whose click also reports the product to the placeholder
     * fragment; initRecentView is the same without that report.
     */
    public void init() {

        //Create a CardHeader
        CustomHeaderInnerCard header = new CustomHeaderInnerCard(getContext());
        //Set the overflow button visible
        header.setButtonOverflowVisible(true);
        addCardHeader(header);

        //Add Thumbnail
        GridThumb thumb = new GridThumb(getContext());
        // External usage tells cardslib that this thumbnail binds its own image in
        // setupInnerViewElements.
        thumb.setExternalUsage(true);
        addCardThumbnail(thumb);


       setOnClickListener(new OnCardClickListener() {

           @Override
            public void onClick(Card card, View view) {
                   // Recording happens before the screen opens, so the product counts as viewed
                   // even if the detail activity fails to start.
                   ObjectStoreUtil.addRecentlyViewed(mainCardModel);
                   Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                   Bundle bundle = new Bundle();
                   bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                   bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                   intent.putExtras(bundle);
                   // Needs setCriteriaPlaceholderFragment to have been called first; it passes the
                   // fragment's current trackCategory along with the product.
                   criteriaPlaceholderFragment.measureAction(mainCardModel, criteriaPlaceholderFragment.trackCategory);
                   // Request code 200 identifies this launch when the result comes back to the
                   // hosting activity.
                   activity.startActivityForResult(intent,200);

            }
        });

    }

    public void initRecentView() {

        //Create a CardHeader
        CustomHeaderInnerCard header = new CustomHeaderInnerCard(getContext());
        //Set the overflow button visible
        header.setButtonOverflowVisible(true);
        addCardHeader(header);

        //Add Thumbnail
        GridThumb thumb = new GridThumb(getContext());
        thumb.setExternalUsage(true);
        addCardThumbnail(thumb);


        setOnClickListener(new OnCardClickListener() {

            @Override
            public void onClick(Card card, View view) {
                ObjectStoreUtil.addRecentlyViewed(mainCardModel);
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment", ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT);
                bundle.putSerializable(MainCardModel.KEY_FAVORITE_ARGS, mainCardModel);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent,200);

            }
        });

    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

        //Retrieve elements
        TextView title = (TextView) view.findViewById(R.id.txt_main_inner_price);
        // List mode forces a single-line price title; grid mode lets it wrap.
        if (isGrid == false) {
            title.setSingleLine(true);
            title.setLines(1);
        } else {
            title.setSingleLine(false);
        }
        TextView priceActual = (TextView) view.findViewById(R.id.txt_main_inner_price2);


        //With a second price, show the first one as the actual price and strike through the other
        if (mainCardModel.getPrice2() != null) {
            priceActual.setVisibility(View.VISIBLE);
            priceActual.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
            // Example: price1 499 and price2 999 show "₹499 /-" in bold here, and "₹999" struck
            // through in the title below.
            priceActual.setText(CURRENCY + mainCardModel.getPrice1() + " /-");// Actual
            title.setText(CURRENCY + mainCardModel.getPrice2());
            title.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
            // OR adds only the strike-through bit and keeps any other paint flags already set on
            // the title.
            title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            // Clears the strike-through left by the two-price branch if this view was bound
            // before. Other paint flags on the title are kept.
            title.setPaintFlags(title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            title.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));
            title.setText(CURRENCY + mainCardModel.getPrice1());
            title.setVisibility(View.VISIBLE);
            // The second price view is hidden entirely, so it takes no space when there is only
            // one price.
            priceActual.setVisibility(View.GONE);
        }


        TextView secondaryTitle = (TextView) view.findViewById(R.id.txt_size);
        secondaryTitle.setTypeface(FontTypefaceUtils.getNotoSansLight(getContext()));


        // The rating bar is looked up from the parent, not the inner view, so it may sit outside
        // the inner layout.
        RatingBar ratingBar = (RatingBar) parent.findViewById(R.id.card_main_inner_rating_bar);
        ratingBar.setNumStars(5);
        ratingBar.setMax(5);
        // A 0.5 step lets the bar show half stars out of five.
        ratingBar.setStepSize(0.5f);
        ratingBar.setRating(mainCardModel.getRating());

    }


    /**
     * Shows a one-button dialog with a warning icon over the stored activity.
     */
    private void showWarning(final String message) {
        new MaterialDialog.Builder(activity)
                .content(message)
                .title("Waning")
                .icon(getContext().getResources().getDrawable(R.drawable.ic_warning_black))
                .typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity))
                .positiveText("Ok")
                .show();
    }

    /**
     * Inner card header showing the product title and its secondary title.
     */
    public class CustomHeaderInnerCard extends CardHeader {

        public CustomHeaderInnerCard(Context context) {
            super(context, R.layout.card_main_criteria_inner_header);

        }

        /**
         * Fills the header with the product title and a "by" line taken from the shared model each
         * time the header is drawn.
         */
        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            // cardslib may pass a null view, and nothing can be bound without it.
            if (view == null) return;

            TextView txtHeader = (TextView) view.findViewById(R.id.txt_header);
            if (txtHeader != null) {
                txtHeader.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
                txtHeader.setText(mainCardModel.getHeaderTitle());
                txtHeader.setSelected(true);
                txtHeader.setTextColor(Color.parseColor("#323232"));
                // This replaces the regular typeface set above, because the last setTypeface call
                // wins.
                txtHeader.setTypeface(FontTypefaceUtils.getNotoSans(getContext()));
                txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            }
            TextView txtSubHeader = (TextView) view.findViewById(R.id.txt_header_subtitle);
            if (txtSubHeader != null) {
                txtSubHeader.setTypeface(FontTypefaceUtils.getNotoSansBold(getContext()));


            }
            // Example: a secondary title "Cotton" renders as a small "by " followed by a bold
            // "Cotton".
            txtSubHeader.setText(Html.fromHtml("<small>by </small>" +
                    "<strong>"+mainCardModel.getSecondaryTitle()+"</strong>"));

        }
    }

    /**
     * Loads the product picture and sets the fabric logo and the top badge, all found near the
     * thumbnail's image view.
     */
    class GridThumb extends CardThumbnail {


        public GridThumb(Context context) {
            super(context);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View viewImage) {


            // Any exception while binding is printed and the rest of the thumbnail setup is
            // skipped, so the card still draws.
            try {
                String imageUrl = isGrid ? mainCardModel.getImageThumbUrl() : mainCardModel.getImageUrl();


                ((ImageView) viewImage).setScaleType(ImageView.ScaleType.FIT_XY);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.ic_download);
                requestOptions.placeholder(R.drawable.ic_download);
                // The default options give a download icon as both the placeholder and the error
                // image when the URL fails or is null.
                Glide.with(getContext()).setDefaultRequestOptions(requestOptions).load(imageUrl).into((ImageView) viewImage);

                String tag = mainCardModel.getOfferTag();
                // Badge views are searched from the image view's grandparent, so they must be
                // inside that container in the layout.
                View localImglayout1 = ((ViewGroup) viewImage.getParent().getParent()).findViewById(R.id.txtTag);
                View localImglayout2 = ((ViewGroup) viewImage.getParent().getParent()).findViewById(R.id.txtCC);

                // The logo is shown only for a non-null, non-blank URL, so whitespace counts as no
                // logo.
                if (null != mainCardModel.getFabricLogo() && mainCardModel.getFabricLogo().trim().length() > 0 ) {
                    localImglayout2.setVisibility(View.VISIBLE);
                    ((ImageView) localImglayout2).setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(getContext()).load(mainCardModel.getFabricLogo()).into((ImageView) localImglayout2);
                } else {
                    localImglayout2.setVisibility(View.GONE);
                }

                // The instanceof check also rejects null.
                if (localImglayout1 != null && localImglayout1 instanceof TextView) {
                    TextView txText = (TextView) localImglayout1;

                    // Badges are chosen in order: sold out, then preorder, then new arrival, then
                    // offer tag; only the first match shows.
                    if (mainCardModel.isSoldOut()) {
                        txText.setVisibility(View.VISIBLE);
                        txText.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_sold_out));
                        txText.setTextColor(getContext().getResources().getColor(R.color.black_full));
                        txText.setText("");
                    } else if (mainCardModel.isPreorder()) {
                        txText.setVisibility(View.VISIBLE);
                        txText.setBackgroundColor(getContext().getResources().getColor(R.color.pink_rate));
                        txText.setTextColor(getContext().getResources().getColor(R.color.white));
                        txText.setText("");
                    } else if (mainCardModel.isNewarrivals()) {
                        txText.setVisibility(View.VISIBLE);
                        txText.setBackgroundColor(getContext().getResources().getColor(R.color.pink_rate));
                        txText.setTextColor(getContext().getResources().getColor(R.color.white));
                        txText.setText("");
                    } else if (tag!= null && !tag.equalsIgnoreCase("0") && tag.trim().length()>0) {
                        txText.setVisibility(View.VISIBLE);
                        txText.setBackgroundResource(R.drawable.myoffer);
                        txText.setText(tag + "\noff");

                    } else {
                        // Clearing the text and hiding the view keeps a reused view from showing
                        // an earlier product's badge.
                        txText.setText("");
                        txText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Call before the card is shown or clicked, since all binding reads this model.
     */
    public void setMainCardModel(MainCardModel mainCardModel) {
        this.mainCardModel = mainCardModel;
    }

    public void setCriteriaPlaceholderFragment(CriteriaPlaceholderFragment criteriaPlaceholderFragment) {
        this.criteriaPlaceholderFragment = criteriaPlaceholderFragment;
    }
}
