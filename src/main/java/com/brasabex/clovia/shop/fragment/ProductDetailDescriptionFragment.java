/*
 * Shows the details of the product held by the host ProductDetailActivity: its prices, an image
 * loaded with Glide at a width taken from resources, fixed HTML texts for model measurements, care
 * and brand, and a horizontal strip of four related products. onCreateView inflates the layout,
 * finds the views, applies fonts, and wires up the related-products adapter and click listener.
 * onActivityCreated then fills those views from the activity's MainCardModel and populates the
 * related list. Selecting a related product stores it on the activity and asks the host, through
 * IFragmentCallbacks, to show the picture-view fragment. The host is cast to ProductDetailActivity
 * in two places and must also implement IFragmentCallbacks, which onAttach enforces.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.adapter.HListViewRelatedProductAdapter;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.view.custom.DefaultImageView;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProductDetailDescriptionFragment extends Fragment {

    /**
     * Assigned in onCreateView. onActivityCreated can use them directly because the fragment's
     * view is created before onActivityCreated runs.
     */
    private TextView price1, txtDiscountPrice, txtDescriptionTitle, txtDescription, txtModelDesc, txtBrandTitle, txtBrandDesc, txtRelatedProduct;
    private HListViewRelatedProductAdapter hListViewRelatedProductAdapter;
    private HListView hListViewRelatedProduct;
    private DefaultImageView imageViewDetail;
    // Product images
    private String[] imagesURL = {
            "https://sample-images.example/2015/03/original_image_man_4.jpg?w=",
            "https://sample-images.example/2015/03/original_image_man_3.jpg?w=",
            "https://sample-images.example/2015/03/original_image_man_2.jpg?w=",
            "https://sample-images.example/2015/03/original_image_man_1.jpg?w="
    };

    /**
     * Backing data for the related-products strip. It is handed to the adapter in onCreateView
     * while still empty and is filled in onActivityCreated, which is why notifyDataSetChanged
     * follows the fill.
     */
    private ArrayList<MainCardModel> relatedProductList = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach. The related-item click handler calls it, so that
     * path relies on the fragment being attached.
     */
    public IFragmentCallbacks mCallbacks;

    /**
     * Takes no arguments. Everything displayed comes from the host activity rather than from a
     * Bundle.
     */
    public static ProductDetailDescriptionFragment newInstance() {
        return new ProductDetailDescriptionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_product_detail_description, container, false);
        price1 = (TextView) view.findViewById(R.id.txt_main_inner_price);
        txtDiscountPrice = (TextView) view.findViewById(R.id.txt_main_inner_price2);
        imageViewDetail = (DefaultImageView)view.findViewById(R.id.card_thumbnail_image);

        txtDescriptionTitle = (TextView)view.findViewById(R.id.txt_product_desc_title);
        // Each text view gets a Noto Sans typeface from FontTypefaceUtils: regular for the
        // description, model and brand body text, and bold for the brand and related-products
        // headings.
        txtDescriptionTitle.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtDescription = (TextView)view.findViewById(R.id.txt_product_desc);
        txtDescription.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtModelDesc = (TextView)view.findViewById(R.id.txt_model_desc);
        txtModelDesc.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtBrandTitle = (TextView)view.findViewById(R.id.txt_brand_title);
        txtBrandTitle.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtBrandDesc = (TextView)view.findViewById(R.id.txt_brand_desc);
        txtBrandDesc.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtRelatedProduct = (TextView)view.findViewById(R.id.txt_related_product);
        txtRelatedProduct.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        hListViewRelatedProduct = (HListView)view.findViewById(R.id.hlist_view_related_product);
        // The adapter is built with the row layout hlist_view_related_layout and the related list,
        // which is still empty at this point.
        hListViewRelatedProductAdapter = new HListViewRelatedProductAdapter(getActivity(),R.layout.hlist_view_related_layout,relatedProductList);
        hListViewRelatedProduct.setAdapter(hListViewRelatedProductAdapter);
        hListViewRelatedProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The product is read back from the adapter passed to the listener, at the clicked
                // position i, rather than by indexing relatedProductList directly.
                HListViewRelatedProductAdapter adapter = (HListViewRelatedProductAdapter) adapterView.getAdapter();
                // Getting Product Info
                MainCardModel product = adapter.getItem(i);
                // Settings Product to the activity for use
                ((ProductDetailActivity)getActivity()).setMainCardModel(product);
                // The product is stored on the activity before this call, so the activity already
                // holds the chosen item when the callback asks it to switch to the picture-view
                // fragment with a closing transition.
                mCallbacks.onFragmentSelected(ProductDetailActivity.PRODUCT_PICTURE_VIEW_FRAGMENT,FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every getter below goes through the activity's MainCardModel, so it must be non-null by
        // the time this lifecycle step runs.
        ProductDetailActivity mActivity = (ProductDetailActivity)getActivity();
        price1.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        // The price is the BigDecimal's string form after a dollar sign, so a price of 250 is
        // shown as $250.
        price1.setText("$"+mActivity.getMainCardModel().getPrice1());
        // The second price is shown only when it is set. Its strike-through flag is OR-ed into the
        // existing paint flags so that the other flags are kept. Without a second price, the view
        // keeps its layout text.
        if(mActivity.getMainCardModel().getPrice2() != null) {
            txtDiscountPrice.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
            txtDiscountPrice.setText("$"+mActivity.getMainCardModel().getPrice2());
            txtDiscountPrice.setPaintFlags(txtDiscountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The pixel size is concatenated onto the image URL. For example, a URL ending in ?w= with
        // a 300 px dimension becomes one ending in ?w=300.
        int imageWidth = getResources().getDimensionPixelSize(R.dimen.image_medium_width);
        final String imageUrl;
        imageUrl = mActivity.getMainCardModel().getImageUrl()+imageWidth;
        // The ic_download drawable is shown while the image loads and again if loading fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.ic_download);
        requestOptions.placeholder(R.drawable.ic_download);
        Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(imageUrl).into(imageViewDetail);
        // Html.fromHtml turns each strong tag into bold text and each br into a line break. These
        // texts are fixed and do not change with the selected product.
        StringBuilder modelDesc = new StringBuilder();
        modelDesc.append("<strong>Model's body measurements : </strong><br/><br/>");
        modelDesc.append("<strong>Height : </strong>189cm<br/>");
        modelDesc.append("<strong>Chest : </strong>40/101cm<br/>");
        modelDesc.append("<strong>Waist : </strong>31/78.7cm<br/>");
        modelDesc.append("<strong>Hips : </strong>39/100.7cm<br/>");
        modelDesc.append("<strong>Size of model garment : </strong>L (Large)<br/><br/>");
        txtModelDesc.setText(Html.fromHtml(modelDesc.toString()));
        StringBuilder productDesc = new StringBuilder();
        productDesc.append("<strong>Colour : </strong>Grey<br/><br/>");
        productDesc.append("<strong>Care Label : </strong><br/><br/>");
        productDesc.append("- Machine wash cold<br/>");
        productDesc.append("- Do not bleach<br/>");
        productDesc.append("- Tumble dry low<br/>");
        productDesc.append("- Warm iron<br/>");
        productDesc.append("- DO not dry clean<br/>");
        productDesc.append("- Wash inside out<br/>");
        productDesc.append("- Do not iron on print<br/><br/>");
        productDesc.append("<strong>Composition : </strong><br/><br/>");
        productDesc.append("- Cotton blend<br/><br/>");
        productDesc.append("- Wash with similar colours<br/>");
        productDesc.append("- Wash with similar colours<br/>");
        productDesc.append("- Wash with similar colours<br/>");
        productDesc.append("- Wash with similar colours<br/>");
        productDesc.append("- Wash with similar colours<br/>");
        productDesc.append("- Wash with similar colours");
        txtDescription.setText(Html.fromHtml(productDesc.toString()));
        StringBuilder brandDesc = new StringBuilder();
        brandDesc.append("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Proin dignissim arcu vel dolor vulputate dictum. Nam eu orci fermentum risus blandit feugiat. Duis bibendum purus in tortor volutpat molestie.");
        brandDesc.append("Praesent tincidunt tortor quis nunc faucibus, non placerat felis vulputate. Nullam vel diam feugiat, viverra ligula at, laoreet leo.");
        txtBrandDesc.setText(Html.fromHtml(brandDesc.toString()));

        // Create dummy product for testing purpose
        for (int i = 0; i < 4; i++) {
            // Product to be shown in related section
            MainCardModel relatedProduct = new MainCardModel();
            // Setting related product
            relatedProduct.setId(Integer.toString(i));
            // setting list properties
            if (i == 0) {
                // Each of the four items gets an id from the loop index as a string, "0" to "3", a
                // title, a rating from Math.random() scaled to the range [0, 5) for this item, a
                // price, and the imagesURL entry at its own index.
                relatedProduct.setHeaderTitle("Plain");
                relatedProduct.setSecondaryTitle("Amnesia Ibiza");
                relatedProduct.setRating((float) (Math.random() * 5));
                relatedProduct.setPrice1(new BigDecimal("250"));
                relatedProduct.setImageUrl(imagesURL[0]);
            } else if (i == 1) {
                relatedProduct.setHeaderTitle("Poker");
                relatedProduct.setSecondaryTitle("Amnesia Ibiza");
                // The rating range for this item is [0, 2).
                relatedProduct.setRating((float) (Math.random() * 2));
                relatedProduct.setPrice1(new BigDecimal("210"));
                // Items 1 and 2 are the only ones given a second price. Items 0 and 3 leave it
                // unset.
                relatedProduct.setPrice2(new BigDecimal("310"));
                relatedProduct.setImageUrl(imagesURL[1]);
            } else if (i == 2) {
                relatedProduct.setHeaderTitle("I Was There");
                relatedProduct.setSecondaryTitle("Amnesia Ibiza");
                // The rating range for this item is [0, 4.5).
                relatedProduct.setRating((float) (Math.random() * 4.5));
                relatedProduct.setPrice1(new BigDecimal("20"));
                relatedProduct.setPrice2(new BigDecimal("100"));
                relatedProduct.setImageUrl(imagesURL[2]);
            } else if (i == 3) {
                relatedProduct.setHeaderTitle("A Life Style");
                relatedProduct.setSecondaryTitle("Amnesia Ibiza");
                relatedProduct.setRating((float) (Math.random() * 5));
                relatedProduct.setPrice1(new BigDecimal("40"));
                relatedProduct.setImageUrl(imagesURL[3]);
            }
            relatedProductList.add(relatedProduct);
        }
        // This call is needed because the list was filled after the adapter was set. Without it,
        // the strip would not redraw to show the new items.
        hListViewRelatedProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement IFragmentCallbacks. A failed cast is rethrown with a message
            // naming the interface.
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops holding the activity it was detached from.
        mCallbacks = null;
    }
}
