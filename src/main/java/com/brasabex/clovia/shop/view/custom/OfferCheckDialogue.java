/*
 * Builds and shows a dialog that lists the offers still open to the cart, each with a message, a
 * button and a grid of round product images. showDialog must run first: it builds the
 * MaterialDialog, fills its custom view through initView, addOffer and addOfferRelatedImages, then
 * shows it at full width. The proceed button hands control back to the CartListFragment by calling
 * continueToCheckout, and an offer's button restarts MainActivity with that offer's category.
 * CircleTransform is the Glide transformation that crops each image into a circle.
 */
package com.brasabex.clovia.shop.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.fragment.CartListFragment;
import com.brasabex.clovia.shop.model.response.RemainingOffers;
import com.brasabex.clovia.shop.model.response.Result;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.security.MessageDigest;

public class OfferCheckDialogue {

    /**
     * Used to build the dialog, inflate rows, start activities and scope Glide loads.
     */
    private Activity activity;
    /**
     * May be null; then the proceed button does nothing, not even close the dialog.
     */
    private CartListFragment fragment;
    /**
     * Stays null until showDialog runs, which is why isShowing and dismissDialog check it.
     */
    private MaterialDialog dialog;
    private RemainingOffers remainingOffers;
    /**
     * Number of image slots in one row of the offer grid, matching the five image and five
     * plus-sign ids in the row layout.
     */
    private static final int ITEM_IN_ROW = 5;

    public OfferCheckDialogue(final Activity activity, final RemainingOffers remainingOffers, final CartListFragment fragment) {
        this.activity = activity;
        this.remainingOffers = remainingOffers;
        this.fragment = fragment;

    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Declared to throw so that failures while filling the offer rows reach the caller instead of
     * being caught here.
     */
    public void showDialog() throws Exception {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);

        dialogBuilder.customView(R.layout.offer_check_dialogue, false);
        dialogBuilder.title(remainingOffers.getTitleText());
        dialogBuilder.titleColorRes(R.color.pink);
        dialogBuilder.typeface(FontTypefaceUtils.getNotoSansBold(activity), FontTypefaceUtils.getNotoSansRegular(activity));
        // With auto-dismiss off, each button callback dismisses the dialog itself; the positive
        // button only closes it when a fragment is present.
        dialogBuilder.autoDismiss(false);
        dialogBuilder.positiveText(activity.getResources().getString(R.string.proceed));
        dialogBuilder.negativeText(android.R.string.cancel);

        dialogBuilder.positiveColorRes(R.color.pink);
        dialogBuilder.neutralColorRes(R.color.pink);
        dialogBuilder.negativeColorRes(R.color.pink);

        dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                if (OfferCheckDialogue.this.fragment != null) {
                    dialog.dismiss();
                    OfferCheckDialogue.this.fragment.continueToCheckout();
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.build();
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        initView(dialog.getCustomView());
        dialog.show();
        // Copies the window's current attributes and overrides only width and height, so the
        // dialog spans the screen width and is as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();

        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Adds one row per Result, in list order, into the container from the custom layout.
     */
    private void initView(final View customView) throws Exception {

        LinearLayout offerLayout = (LinearLayout) customView.findViewById(R.id.llOfferContainer);

        for (int i = 0; i < remainingOffers.getResult().size(); i++) {
            addOffer(offerLayout, remainingOffers.getResult().get(i));
        }
    }

    private void addOffer(final LinearLayout llOffer, final Result result) throws Exception {

        // Inflated without a parent; the row is attached to the offer container at the end of
        // addOffer.
        View view = LayoutInflater.from(activity).inflate(R.layout.offer_row, null);

        TextView txtMessage = (TextView) view.findViewById(R.id.txtMsg);
        // The offer message is rendered as HTML, so markup in it shows as styled text.
        txtMessage.setText(Html.fromHtml(result.getMsg()));

        Button btnWithRestaurant = (Button) view.findViewById(R.id.btnSelectRest);
        btnWithRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String category_Name = result.getCategoryName();
                String categorySlug = result.getCategorySlug();
                // The button only navigates when both the category name and slug are present;
                // otherwise a click does nothing.
                if (category_Name != null && categorySlug != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("category_Name", category_Name);
                    bundle.putString("categorySlug", categorySlug);

                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtras(bundle);
                    // These flags clear the existing task, so MainActivity starts fresh and reads
                    // the category from its extras.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    activity.startActivity(intent);
                }
            }
        });

        addOfferRelatedImages((LinearLayout) view.findViewById(R.id.llOfferImageContainer), result);

        llOffer.addView(view);

    }

    private void addOfferRelatedImages(final LinearLayout llOfferImageContainer, final Result result) throws Exception {

        // Number of rows needed to show all offer images, ITEM_IN_ROW per row
        int iLoop = result.getTotalOfferQuantity() / ITEM_IN_ROW;
        // Rounds up, e.g. a quantity of 12 gives 12 / 5 = 2 rows plus one for the remainder of 2,
        // so 3 rows; a quantity of 0 gives no rows.
        if ((result.getTotalOfferQuantity() % ITEM_IN_ROW) != 0) {
            iLoop++;
        }

        // One-based position across all rows, so it continues from row to row instead of
        // restarting at each row.
        int iImgPos = 1;
        for (int i = 1; i <= iLoop; i++) {

            View view = activity.getLayoutInflater().inflate(R.layout.offer_image_container, null);
            llOfferImageContainer.addView(view);

            ImageView[] offersImage = new ImageView[ITEM_IN_ROW];
            ImageView[] imagePlus = new ImageView[ITEM_IN_ROW];

            int[] imagePlusId = new int[]{R.id.imgPlus1, R.id.imgPlus2, R.id.imgPlus3, R.id.imgPlus4, R.id.imgPlus5};
            int[] imageId = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5};
            int imageCount = 0;
            for (int jLoop = 0; jLoop < ITEM_IN_ROW; jLoop++) {

                // Slots beyond the total quantity stay in their layout state, so the last row may
                // be partly filled.
                if (iImgPos <= result.getTotalOfferQuantity()) {
                    offersImage[jLoop] = (ImageView) view.findViewById(imageId[jLoop]);
                    offersImage[jLoop].setVisibility(View.VISIBLE);

                    if (jLoop < imagePlusId.length) {
                        imageCount++;
                        imagePlus[jLoop] = (ImageView) view.findViewById(imagePlusId[jLoop]);
                        imagePlus[jLoop].setVisibility(View.VISIBLE);
                    }

                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.offerprdblank);
                    options.error(R.drawable.offerprdblank);

                    // The image list can be shorter than the quantity; positions past its end get
                    // the blank product drawable, still cropped round.
                    if (iImgPos <= result.getImages().size()) {

                        Glide.with(activity)
                                .setDefaultRequestOptions(options)
                                .load(result.getImages().get(iImgPos - 1))
                                .apply(new RequestOptions().transform(new CircleTransform(activity)))
                                .into(offersImage[jLoop]);

                    } else {

                        Glide.with(activity)
                                .setDefaultRequestOptions(options)
                                .load(R.drawable.offerprdblank)
                                .apply(new RequestOptions().transform(new CircleTransform(activity)))
                                .into(offersImage[jLoop]);

                    }

                    iImgPos++;
                }
            }

            // Hide the plus sign after the last image of the row
            imageCount--;
            // imageCount equals the number of filled slots in this row, so after the decrement it
            // indexes the last filled slot, e.g. 2 filled slots hide the plus sign at index 1.
            imagePlus[imageCount].setVisibility(View.GONE);
        }

    }

    /**
     * Glide transformation that returns a circular bitmap cut from the centre of the loaded image;
     * the context argument is not kept.
     */
    public static class CircleTransform extends BitmapTransformation {
        public CircleTransform(Context context) {
            super();
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Centres a square crop on the shorter side, e.g. a 200 by 300 image gives size 200, x
            // 0 and y 50.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a bitmap from Glide's pool when one of that size is free, otherwise allocates
            // a new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the squared image and the circle drawn with it masks everything
            // outside the radius, leaving the corners transparent.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }
    }
}
