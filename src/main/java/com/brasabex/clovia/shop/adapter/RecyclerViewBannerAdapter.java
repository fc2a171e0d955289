/*
 * Builds a scrolling home page from a list of section records, one row per record. getItemViewType
 * reads each record's section name, plus the row position and the login flag, to pick a view-type
 * code. onCreateViewHolder inflates the layout and holder for that code, and onBindViewHolder
 * fills the holder. Most sections get a nested horizontal or grid RecyclerView with its own
 * adapter over the record's offers. Clicks are passed back to the hosting fragment or start
 * activities. Two pieces of state outlive a single bind: the section-19 grid adapter, which
 * setdataForQuickFilter updates later, and the footer's email field, which clearText uses.
 */
package com.brasabex.clovia.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BuyAgainActivity;
import com.brasabex.clovia.shop.activity.FitTestActivity;
import com.brasabex.clovia.shop.activity.FitTestRecommendationActivity;
import com.brasabex.clovia.shop.fragment.ProductBannerFragment1;
import com.brasabex.clovia.shop.model.BannerProduct;
import com.brasabex.clovia.shop.model.response.BannerWithSections;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.Offer;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Section19QuickResponse;
import com.brasabex.clovia.shop.model.response.TestimonialData;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;
import com.brasabex.clovia.shop.view.util.CirclePageIndicator;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the click callbacks from the rows and is handed to every nested adapter, so those
     * adapters can report back to the same fragment.
     */
    private final ProductBannerFragment1 fragment;
    /**
     * Taken once from the fragment's activity in the constructor. It is then used for Glide,
     * toasts, intents and the nested adapters, so the fragment must be attached when the adapter
     * is built.
     */
    private final Activity context;
    /**
     * Each FooterViewHolder constructor overwrites this field, so it points at the email box of
     * the most recently created footer. It is null until the first footer holder exists.
     */
    public EditText edtEmailId;
    BuyAgainHomeAdapter buyAgainHomeAdapter;
    /**
     * Holds the caller's list by reference, not a copy. updateAdapter clears and refills this same
     * object, so the caller's list changes too.
     */
    private List<BannerWithSections> bannerData;
    private List<BannerProduct> items;
    /**
     * The offers shown in the most recently bound section-19 grid. Binding replaces it with a new
     * list, and setdataForQuickFilter empties and replaces it when a filter chip is chosen.
     */
    private List<Offer> offerquickFilterList = new ArrayList<>();
    private List<Product> buyAgainProduct = new ArrayList<>();
    private List<Product> fitTestProduct = new ArrayList<>();
    /**
     * Receives clicks on whole banner-item rows. While it is null, those clicks do nothing.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Static, so the value from the last adapter constructed is the one every instance sees.
     */
    private static boolean hitProduct;
    /**
     * Decides whether login-only sections (fit test, buy again) get their own row types. When it
     * is false, those records fall through to the plain banner type.
     */
    private boolean isLogin;
    /**
     * The grid adapter created by the last section-19 bind. setdataForQuickFilter pushes filtered
     * offers into it, so only the grid bound most recently follows filter changes.
     */
    private Section19Adapter itemListDataAdapter;
    Section24ViewHolder section24ViewHolder;

    /**
     * View-type codes. getItemViewType returns them and onCreateViewHolder dispatches on them, so
     * the codes it returns must stay distinct. Most section codes equal the number in the section
     * name.
     */
    private static final int TYPER_PAGER = 0;
    /**
     * Used both for section22 records and as the fallback for any section name not matched, so
     * unknown sections render as a single banner image.
     */
    private static final int TYPE_ITEM = 22;
    private static final int TYPE_SECTION_14 = 14;
    private static final int TYPE_SECTION_15 = 15;
    private static final int TYPE_SECTION_16 = 16;
    private static final int TYPE_SECTION_17 = 17;
    private static final int TYPE_SECTION_18 = 18;
    private static final int TYPE_SECTION_19 = 19;
    private static final int TYPE_SECTION_20 = 20;
    private static final int TYPE_SECTION_21 = 21;
    /**
     * Codes 23 and 24 go to the fit-test and buy-again sections. They are returned only for a
     * logged-in user and a record marked login-required.
     */
    private static final int TYPE_SECTION_23 = 23;
    private static final int TYPE_SECTION_24 = 24;
    private static final int TYPE_NEWARRIVAL = 4;
    /**
     * Despite its name, this code is returned for the testimonial section, which carries the
     * testimonials, the newsletter sign-up and the social links.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_NOTIFICATION = 3;
    private static final int HEADER_PAGER_LAYOUT = 0;

    private static final int FOOTER_PAGER_LAYOUT = 1;

    /**
     * Replaces the stored list and rebinds every row. The fit-test row itself reads its products
     * from its section record's first offer.
     */
    public void setFitTestProduct(List<Product> fitTestProduct) {
        this.fitTestProduct = fitTestProduct;
        notifyDataSetChanged();
    }

    /**
     * Holder for a single full-width banner image with a dotted progress overlay and a
     * load-failure label. The click listener on the whole row reports the row's adapter position
     * to mItemClickListener.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LayoutInflater mInflater;
        private int mResource;

        public ImageView imageView;
        private LinearLayout progressContainer;
        private HorizontalDottedProgress imageProgressBar;
        private TextView txtLoadFail;

        public ListItemViewHolder(View itemView, int viewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.image_display);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.progress_container);
            imageProgressBar = (HorizontalDottedProgress) itemView.findViewById(R.id.progressId);
            txtLoadFail = (TextView) itemView.findViewById(R.id.txt_load_fail);
        }

        public void updateTimer() {

        }

        /**
         * RecyclerView calls this when the row is tapped. Any exception thrown by the listener is
         * printed and swallowed, so one faulty handler cannot crash the list.
         */
        @Override
        public void onClick(View v) {
            try {
                if (mItemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) if the holder was removed before
                    // the tap was handled. The listener receives that value unchanged.
                    mItemClickListener.onItemClick(v, this.getAdapterPosition() + 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the two text lines, the tappable container and the "view all" button of the
     * notification row.
     */
    private class NotificationHolder extends RecyclerView.ViewHolder {
        private final TextView tvHomeNotification, tvHomeNotification1;
        private final RelativeLayout rlHome;
        private final Button btViewAll;

        public NotificationHolder(View itemView) {
            super(itemView);
            tvHomeNotification = (TextView) itemView.findViewById(R.id.tv_home_notification);
            tvHomeNotification1 = (TextView) itemView.findViewById(R.id.tv_home_notification1);
            rlHome = (RelativeLayout) itemView.findViewById(R.id.rl_home_notification);
            btViewAll = (Button) itemView.findViewById(R.id.bt_view_all);
        }
    }

    /**
     * Only looks up its views, because binding does nothing for this row type.
     */
    private class NewArrivalsHolder extends RecyclerView.ViewHolder {
        private final RecyclerView newArrivalList;
        private LinearLayout newArrivalMainLayout;

        public NewArrivalsHolder(View itemView) {
            super(itemView);
            newArrivalMainLayout = (LinearLayout) itemView.findViewById(R.id.new_arrival_main_layout);
            newArrivalList = (RecyclerView) itemView.findViewById(R.id.newarrival_list);
        }
    }


    /**
     * An inner (non-static) class, because its constructor reads the adapter's context to load a
     * string resource. The trademark styling is applied once here at creation, not on each bind.
     */
    public class FiTTestViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView fitTestList;
        private LinearLayout newArrivalMainLayout;
        private TextView fitTestHeader;
        private Button findFitTest;
        private TextView fitTestTitle;
        private TextView viewAllProducts;

        public FiTTestViewHolder(View itemView) {
            super(itemView);
            fitTestList = (RecyclerView) itemView.findViewById(R.id.fittest_list);
            fitTestHeader = (TextView) itemView.findViewById(R.id.fittext_header);
            findFitTest = (Button) itemView.findViewById(R.id.btnfit_test);
            fitTestTitle = (TextView) itemView.findViewById(R.id.fittext_title);
            viewAllProducts = (TextView) itemView.findViewById(R.id.btn_viewall);

            // Render the "TM" mark as a smaller superscript
            SpannableString span1 = new SpannableString(context.getResources().getString(R.string.cloviafittest));
            // Styles the characters at indexes 16 and 17; the end index 18 is exclusive. The
            // string resource must be at least 18 characters long, or setSpan throws
            // IndexOutOfBoundsException.
            span1.setSpan(new SuperscriptSpan(), 16, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span1.setSpan(new RelativeSizeSpan(0.75f), 16, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fitTestHeader.setText(span1);

            // "Find Your " is 10 characters and the word after it is 11 more, so indexes 21 and 22
            // are the two letters that precede " fit". They are raised and drawn at 75% size.
            SpannableString span2 = new SpannableString("Find Your SampleCurveTM fit");
            span2.setSpan(new SuperscriptSpan(), 21, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(new RelativeSizeSpan(0.75f), 21, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            findFitTest.setText(span2);
        }


    }

    /**
     * Holds the horizontal buy-again product list and its "view all" link.
     */
    private class Section24ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView section24recylerView;
        private TextView viewAllProducts;

        public Section24ViewHolder(View itemView) {
            super(itemView);
            section24recylerView = (RecyclerView) itemView.findViewById(R.id.rv_buy_again);
            viewAllProducts = (TextView) itemView.findViewById(R.id.btn_viewall);
        }
    }


    /**
     * Sections 21, 20, 18, 16 and 14 each use a holder like this one: a single nested
     * RecyclerView, looked up by its own id.
     */
    private class Section21ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView section21recylerView;

        public Section21ViewHolder(View itemView) {
            super(itemView);
            section21recylerView = (RecyclerView) itemView.findViewById(R.id.rv_section_21);
        }
    }

    private class Section20ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView section20recylerView;

        public Section20ViewHolder(View itemView) {
            super(itemView);
            section20recylerView = (RecyclerView) itemView.findViewById(R.id.rv_section_20);
        }
    }

    /**
     * Holds two lists: a horizontal row of quick-filter chips and, below it, the grid of offers
     * matching the selected chip.
     */
    private class Section19ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView section19recylerView, section19recylerViewHeader;

        public Section19ViewHolder(View itemView) {
            super(itemView);
            section19recylerViewHeader = (RecyclerView) itemView.findViewById(R.id.rv_section19_header);
            section19recylerView = (RecyclerView) itemView.findViewById(R.id.rv_section_19);
        }
    }

    private class Section18ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView section18recylerView;

        public Section18ViewHolder(View itemView) {
            super(itemView);
            section18recylerView = (RecyclerView) itemView.findViewById(R.id.rv_section_18);
        }
    }

    /**
     * Holds one promotional image with the same progress overlay and failure label as the banner
     * item.
     */
    private class Section17ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView section17ImageView;
        private LinearLayout progressContainer;
        TextView txtLoadFail;
        private HorizontalDottedProgress imageProgressBar;

        public Section17ViewHolder(View itemView) {
            super(itemView);
            section17ImageView = (ImageView) itemView.findViewById(R.id.im_image_view);
            progressContainer = (LinearLayout) itemView.findViewById(R.id.progress_container);
            txtLoadFail = (TextView) itemView.findViewById(R.id.txt_load_fail);
            imageProgressBar = (HorizontalDottedProgress) itemView.findViewById(R.id.progressId);
        }
    }

    private class Section16ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView section16recylerView;

        public Section16ViewHolder(View itemView) {
            super(itemView);
            section16recylerView = (RecyclerView) itemView.findViewById(R.id.rv_section_16);
        }
    }

    /**
     * Holds a swipeable pager of offers and the dot indicator that tracks its page.
     */
    private class Section15ViewHolder extends RecyclerView.ViewHolder {

        private final ViewPager viewPager;
        private CirclePageIndicator circlePageIndicator;


        public Section15ViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.pager);
            circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
        }
    }

    private class Section14ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView section14recylerView;

        public Section14ViewHolder(View itemView) {
            super(itemView);
            section14recylerView = (RecyclerView) itemView.findViewById(R.id.rv_section_14);
        }
    }

    /**
     * Rejects a null list at once, rather than failing later in getItemCount. It also writes the
     * static hitProduct flag, which changes the value for every instance.
     */
    public RecyclerViewBannerAdapter(ProductBannerFragment1 fragment1, List<BannerWithSections> models, boolean isLog, boolean hitProd) {
        this.fragment = fragment1;
        context = fragment1.getActivity();
        this.isLogin = isLog;
        if (models == null)
            throw new IllegalArgumentException("modelData must not be null");
        bannerData = models;

        hitProduct = hitProd;
    }

    /**
     * Creates the holder for a view-type code. Any code not handled returns null; every code
     * getItemViewType can return has a branch here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {

            // Inflated with no parent, so the XML root's layout params are dropped. Margins set on
            // the LayoutParams built next never reach the view, because that object is not passed
            // to setLayoutParams; the same applies in the other null-root branches.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_banner_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new ListItemViewHolder(view, viewType);
        } else if (viewType == TYPE_SECTION_14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_14_rv, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section14ViewHolder(view);
        } else if (viewType == TYPE_SECTION_15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_15_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section15ViewHolder(view);
        } else if (viewType == TYPE_SECTION_16) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_16_rv, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section16ViewHolder(view);
        } else if (viewType == TYPE_SECTION_17) {
            // Inflated against the parent with attachToRoot false, so this row keeps the layout
            // params declared in its XML root.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_17_cell_view, parent, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section17ViewHolder(view);
        } else if (viewType == TYPE_SECTION_18) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_18_rv, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section18ViewHolder(view);
        } else if (viewType == TYPE_SECTION_19) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section19_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section19ViewHolder(view);
        } else if (viewType == TYPE_SECTION_20) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section20_rv, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section20ViewHolder(view);
        } else if (viewType == TYPE_SECTION_21) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section21_rv, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section21ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // The footer is the one row that attaches its built params, which centre it
            // horizontally inside a LinearLayout-style parent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_socialbuttons, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(layoutParams);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_NOTIFICATION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_item_layout, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new NotificationHolder(view);
        } else if (viewType == TYPE_NEWARRIVAL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_arrival_row_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new NewArrivalsHolder(view);
        } else if (viewType == TYPE_SECTION_23) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fittest_homepage_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new FiTTestViewHolder(view);
        } else if (viewType == TYPE_SECTION_24) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.buy_again_home_page_reccommendations, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            return new Section24ViewHolder(view);
        } else {

            return null;
        }
    }

    /**
     * Branches on the holder's class, not the view-type code. The whole body sits in one try
     * block, so any exception (a missing list, an empty list read with get(0)) is printed and the
     * row stays partly bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {


            if (holder instanceof ListItemViewHolder) {

                final ListItemViewHolder viewHolder = (ListItemViewHolder) holder;

                // Holders are recycled, so the overlay is reset on every bind. A holder that last
                // showed the failure label would otherwise keep it over a new image.
                viewHolder.progressContainer.setVisibility(View.VISIBLE);
                viewHolder.imageProgressBar.setVisibility(View.VISIBLE);
                viewHolder.txtLoadFail.setVisibility(View.GONE);

                // The click listener captures this record, so a tap opens the first offer of the
                // record bound here.
                final BannerWithSections model = bannerData.get(position);
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is ignored when the record has no offers. The image load below
                        // calls get(0) without this check, so an empty list throws there, the
                        // catch prints it, and no image is loaded.
                        if (model != null && model.getBanner() != null && model.getBanner().size() > 0)
                            setDataForClickEvent(model.getBanner().get(0));
                    }
                });

                // Fits the image inside the view and caches both source and resized data on disk.
                // These options are set as the defaults of the request manager for this context,
                // at high priority.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.fitCenter();
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions = requestOptions.priority(Priority.HIGH);
                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(model.getBanner().get(0).getImage())
                        .listener(new GlideImageLoaderCallBack(viewHolder.progressContainer, viewHolder.imageProgressBar, viewHolder.txtLoadFail) {
                            // The names used here resolve to fields inherited from
                            // GlideImageLoaderCallBack. On failure the dots are hidden but the
                            // container stays visible, so the failure label shows. Returning false
                            // lets Glide go on with its normal failure handling for the target.
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                if (progressContainer != null && txtLoadFail != null) {
                                    txtLoadFail.setVisibility(View.VISIBLE);
                                    imageProgressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Hides the whole overlay once the image is ready. Returning false
                                // lets Glide put the drawable into the ImageView as usual.
                                if (progressContainer != null && imageProgressBar != null) {
                                    progressContainer
                                            .setVisibility(View.GONE);
                                    imageProgressBar
                                            .setVisibility(View.GONE);
                                }
                                return false;
                            }

                        })
                        .into(viewHolder.imageView);
            } else if (holder instanceof FooterViewHolder) {

                final FooterViewHolder viewHolder = (FooterViewHolder) holder;

                // A record with no testimonial response throws here. The catch stops the bind, and
                // the subscription message is not set for that row.
                final List<TestimonialData> testimonialData = bannerData.get(position).getTestimonialResponse().getTestimonialData();

                // A new testimonial adapter is made on every bind. The block is hidden when the
                // list is empty, so a recycled footer does not show old testimonials.
                if (testimonialData.size() > 0) {
                    viewHolder.ll_testimonial.setVisibility(View.VISIBLE);

                    TestimonialAdapter testimonialAdapter = new TestimonialAdapter(fragment, context, testimonialData);
                    viewHolder.recycler_testimonial.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    viewHolder.recycler_testimonial.setAdapter(testimonialAdapter);

                } else {
                    viewHolder.ll_testimonial.setVisibility(View.GONE);
                }

                viewHolder.txtSubscribeMessage.setText("Sign up for our newsletter and keep up to date with our latest collection");

            } else if (holder instanceof NotificationHolder) {

                // The title and description are replaced only when not empty. An empty value
                // leaves whatever text the view already had.
                final NotificationHolder viewHolder = (NotificationHolder) holder;
                viewHolder.tvHomeNotification.setTypeface(FontTypefaceUtils.getNotoSansBold(context));
                viewHolder.tvHomeNotification1.setTypeface(FontTypefaceUtils.getNotoSans(context));

                HomeNotification homeNotification = bannerData.get(position).getHomeNotification();
                if (!TextUtils.isEmpty(homeNotification.getTitle())) {
                    viewHolder.tvHomeNotification.setText(homeNotification.getTitle());
                }
                if (!TextUtils.isEmpty(homeNotification.getDescription())) {
                    viewHolder.tvHomeNotification1.setText(homeNotification.getDescription());
                }
                viewHolder.btViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.navigateToNotification();
                    }
                });
                // The tap reads the record again using the position captured at bind time, then
                // passes its notification to the fragment.
                viewHolder.rlHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.handleClick(bannerData.get(position).getHomeNotification());

                        // Disables the container for 500 ms after a tap, so a quick double tap
                        // cannot call handleClick twice. The no-argument Handler posts to the
                        // looper of the bind thread, which is RecyclerView's main thread.
                        viewHolder.rlHome.setClickable(false);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.rlHome.setClickable(true);
                            }
                        }, 500);
                    }
                });
            } else if (holder instanceof NewArrivalsHolder) {
                // New arrivals rows have nothing to bind
            } else if (holder instanceof Section14ViewHolder) {
                // A new horizontal adapter is set only when the list has offers. When the list is
                // empty nothing is set, so a recycled holder keeps whatever adapter it already
                // had; sections 16, 18, 20 and 21 behave the same.
                final Section14ViewHolder viewHolder = (Section14ViewHolder) holder;
                final List<Offer> collection = bannerData.get(position).getBanner();
                if (collection.size() > 0) {
                    Section_14_Adapter section14Adapter = new Section_14_Adapter(context, fragment, collection);
                    viewHolder.section14recylerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    viewHolder.section14recylerView.setAdapter(section14Adapter);
                }
            } else if (holder instanceof Section15ViewHolder) {
                // Binds the slide adapter, links the dot indicator to the pager, and restarts
                // auto-scroll. The scroll wraps at the number of offers passed here.
                final List<Offer> collection = bannerData.get(position).getBanner();
                if (collection != null && collection.size() > 0) {
                    Section15ViewHolder viewHolder = (Section15ViewHolder) holder;
                    viewHolder.viewPager.setAdapter(new SlideAdapter(context, fragment, collection));
                    viewHolder.circlePageIndicator.setViewPager(viewHolder.viewPager);

                    startAutoScroll(collection.size(), viewHolder.viewPager);
                }
            } else if (holder instanceof Section16ViewHolder) {
                Section16ViewHolder viewHolder = (Section16ViewHolder) holder;
                final List<Offer> collection = bannerData.get(position).getBanner();
                if (collection.size() > 0) {
                    Section_16_Adapter section16Adapter = new Section_16_Adapter(context, fragment, collection);
                    viewHolder.section16recylerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    viewHolder.section16recylerView.setAdapter(section16Adapter);
                }
            } else if (holder instanceof Section17ViewHolder) {
                // Same image-loading pattern as the banner item, but the callbacks refer to the
                // holder's views directly.
                final Section17ViewHolder section17ViewHolder = (Section17ViewHolder) holder;
                final List<Offer> sectOfferList = bannerData.get(position).getBanner();
                section17ViewHolder.progressContainer.setVisibility(View.VISIBLE);
                section17ViewHolder.imageProgressBar.setVisibility(View.VISIBLE);
                section17ViewHolder.txtLoadFail.setVisibility(View.GONE);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.fitCenter();
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions = requestOptions.priority(Priority.HIGH);
                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(sectOfferList.get(0).getImage())
                        .listener(new GlideImageLoaderCallBack(section17ViewHolder.progressContainer, section17ViewHolder.imageProgressBar, section17ViewHolder.txtLoadFail) {
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                        boolean isFirstResource) {
                                if (section17ViewHolder.progressContainer != null && section17ViewHolder.txtLoadFail != null) {
                                    section17ViewHolder.txtLoadFail.setVisibility(View.VISIBLE);
                                    section17ViewHolder.imageProgressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (section17ViewHolder.progressContainer != null && section17ViewHolder.imageProgressBar != null) {
                                    section17ViewHolder.progressContainer
                                            .setVisibility(View.GONE);
                                    section17ViewHolder.imageProgressBar
                                            .setVisibility(View.GONE);
                                }
                                return false;
                            }

                        })
                        .into(section17ViewHolder.section17ImageView);
                // The guard checks the list captured at bind time. The tap then reads the record
                // again at the bind-time position and opens its first offer.
                section17ViewHolder.section17ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sectOfferList != null && sectOfferList.size() > 0) {
                            setDataForClickEvent(bannerData.get(position).getBanner().get(0));
                        }
                    }
                });
            } else if (holder instanceof Section18ViewHolder) {
                final List<Offer> collection = bannerData.get(position).getBanner();
                if (collection != null && collection.size() > 0) {
                    Section18ViewHolder section18ViewHolder = (Section18ViewHolder) holder;
                    Section_18_Adapter section18Adapter = new Section_18_Adapter(context, fragment, collection);
                    section18ViewHolder.section18recylerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    section18ViewHolder.section18recylerView.setAdapter(section18Adapter);
                }
            } else if (holder instanceof Section19ViewHolder) {
                // Turns each tool-tip string into an unselected filter chip. The chip adapter
                // receives this adapter and the row position so it can call setdataForQuickFilter
                // when a chip is chosen.
                Section19ViewHolder viewHolder = (Section19ViewHolder) holder;
                final List<Offer> offersList = bannerData.get(position).getBanner();

                final List<String> quickFilterList = bannerData.get(position).getToolTip();
                List<Section19QuickResponse> section19QuickResponsesList = new ArrayList<>();
                for (String str : quickFilterList) {
                    Section19QuickResponse section19QuickResponse = new Section19QuickResponse();
                    section19QuickResponse.setName(str);
                    section19QuickResponse.setSelected(false);
                    section19QuickResponsesList.add(section19QuickResponse);
                }

                if (section19QuickResponsesList.size() > 0) {
                    Section19QuickFilter quickFilterAdapter = new Section19QuickFilter(context, fragment, this, section19QuickResponsesList, offersList, position);
                    viewHolder.section19recylerViewHeader.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    viewHolder.section19recylerViewHeader.setAdapter(quickFilterAdapter);
                }
                // Starts the grid on the first tool-tip's offers, matched on button text without
                // regard to case. Example: tool-tips ["Sale", "New"] and offers with button texts
                // "SALE", "new", "Sale" keep the first and third offer. With offers but no
                // tool-tips, get(0) throws and the grid is left unset.
                List<Offer> list = new ArrayList<>();

                // Initially show the offers matching the first quick filter
                for (Offer data : offersList) {
                    String quickText = quickFilterList.get(0).toLowerCase();
                    if (quickText.equalsIgnoreCase(data.getButtonText().toLowerCase())) {
                        list.add(data);
                    }
                }
                // Replaced rather than cleared, so the list held from the earlier bind is not
                // emptied here.
                offerquickFilterList = list;
                if (offerquickFilterList.size() > 0) {
                    viewHolder.section19recylerView.setHasFixedSize(true);
                    // Three columns. Each bind makes a fresh grid adapter and stores it in
                    // itemListDataAdapter, replacing the one from any earlier section-19 bind.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                    viewHolder.section19recylerView.setLayoutManager(gridLayoutManager);
                    itemListDataAdapter = new Section19Adapter(context, fragment, offerquickFilterList);
                    viewHolder.section19recylerView.setAdapter(itemListDataAdapter);
                }
            } else if (holder instanceof Section20ViewHolder) {
                final List<Offer> collection = bannerData.get(position).getBanner();
                if (collection != null && collection.size() > 0) {

                    Section20ViewHolder section20ViewHolder = (Section20ViewHolder) holder;
                    Section20Adapter section20Adapter = new Section20Adapter(context, fragment, collection);
                    section20ViewHolder.section20recylerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    section20ViewHolder.section20recylerView.setAdapter(section20Adapter);
                }
            } else if (holder instanceof Section21ViewHolder) {
                final List<Offer> collection = bannerData.get(position).getBanner();
                if (collection != null && collection.size() > 0) {
                    Section21ViewHolder section21ViewHolder = (Section21ViewHolder) holder;
                    Section21Adapter section21Adapter = new Section21Adapter(context, fragment, collection);
                    section21ViewHolder.section21recylerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    section21ViewHolder.section21recylerView.setAdapter(section21Adapter);
                }

            } else if (holder instanceof FiTTestViewHolder) {
                // Fit-test products come from the first offer of the record. An empty offer list
                // throws and ends the bind through the catch.
                final List<Product> fittestProduct = bannerData.get(position).getBanner().get(0).getFittestProduct();

                FiTTestViewHolder fiTTestViewHolder = (FiTTestViewHolder) holder;

                if (!TextUtils.isEmpty(bannerData.get(position).getFittestHeader())) {
                    // The title is set only when the header is non-empty; concatenating with ""
                    // turns the header into a String.
                    fiTTestViewHolder.fitTestTitle.setText("" + bannerData.get(position).getFittestHeader());
                }
                FitTestHomeAdapter fitTestHomeAdapter = new FitTestHomeAdapter(context, fragment, fittestProduct);
                fiTTestViewHolder.fitTestList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                fiTTestViewHolder.fitTestList.setAdapter(fitTestHomeAdapter);
                // While the shared flag is set, each bind records this row's position and asks the
                // fragment to fetch products from the record's support link. This method does not
                // clear the flag.
                if (AppUtils.hitFitTest) {
                    AppUtils.fitTestPos = position;
                    fragment.hitFitTestProduct(bannerData.get(position).getSupportLink());
                }
                fiTTestViewHolder.viewAllProducts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the full fit-test recommendation screen.
                        Intent intent = new Intent(context, FitTestRecommendationActivity.class);
                        context.startActivity(intent);
                    }
                });

                fiTTestViewHolder.findFitTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the fit test itself.
                        Intent intent = new Intent(context, FitTestActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else if (holder instanceof Section24ViewHolder) {
                // Buy-again products come from the record's first offer, the same way the fit-test
                // row gets its products.
                final List<Product> buyAgainProducts = bannerData.get(position).getBanner().get(0).getBuyAgainProducts();

                Section24ViewHolder section24ViewHolder = (Section24ViewHolder) holder;

                BuyAgainHomeAdapter buyAgainHomeAdapter = new BuyAgainHomeAdapter(context, fragment, buyAgainProducts);
                section24ViewHolder.section24recylerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                section24ViewHolder.section24recylerView.setAdapter(buyAgainHomeAdapter);

                // Same pattern as the fit-test row: while the shared flag is set, each bind stores
                // the position and asks the fragment to load products from the support link.
                if (AppUtils.hitBuyAgain) {
                    AppUtils.buyAgainPos = position;
                    fragment.hitbuyagainProduct(bannerData.get(position).getSupportLink());
                }

                section24ViewHolder.viewAllProducts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "similarfit" extra, set to "home", tells the buy-again screen that
                        // it was opened from this page.
                        Intent intent = new Intent(context, BuyAgainActivity.class);
                        intent.putExtra("similarfit", "home");
                        context.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one auto-scroll cycle per pager. The running Runnable is stored in the pager's tag
     * under the pager id, and a rebind removes the pending one before posting a new one. Without
     * that, every rebind would add another cycle and the pager would advance faster.
     */
    private void startAutoScroll(final int size, final ViewPager viewPager) {
        Object previous = viewPager.getTag(R.id.pager);
        if (previous instanceof Runnable) {
            viewPager.removeCallbacks((Runnable) previous);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Moves to the next page and wraps to the first after the last. Example: size 3,
                // current page 2 gives 3, which resets to 0.
                int i = viewPager.getCurrentItem() + 1;
                if (i >= size)
                    i = 0;
                viewPager.setCurrentItem(i);
                // The runnable re-posts itself on the pager, so the cycle runs only while the
                // pager is attached and a new call replaces the previous cycle.
                viewPager.postDelayed(this, 4000);
            }
        };
        viewPager.setTag(R.id.pager, runnable);
        // The first move happens 4000 ms after binding, and the Runnable then repeats itself every
        // 4000 ms.
        viewPager.postDelayed(runnable,4000);
    }

    /**
     * Sets the listener that banner-item rows report taps to. Passing null turns those reports
     * off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One row per section record, with no extra header or footer rows added.
     */
    @Override
    public int getItemCount() {
        return bannerData.size();
    }

    /**
     * The order of the checks matters. The testimonial section wins first. Position 2 becomes the
     * notification row whenever its record has a notification, whatever its section name.
     * getSection() must not be null, because this method has no catch.
     */
    @Override
    public int getItemViewType(final int position) {
        if (bannerData.get(position).getSection().equalsIgnoreCase("sectiontestimonial")) {
            return TYPE_FOOTER;
        } else if (position == 2 && bannerData.get(position).getHomeNotification() != null) {
            return TYPE_NOTIFICATION;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section22")) {
            return TYPE_ITEM;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section14")) {
            return TYPE_SECTION_14;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section15")) {
            return TYPE_SECTION_15;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section16")) {
            return TYPE_SECTION_16;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section17")) {
            return TYPE_SECTION_17;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section18")) {
            return TYPE_SECTION_18;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section19")) {
            return TYPE_SECTION_19;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section20")) {
            return TYPE_SECTION_20;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("section21")) {
            return TYPE_SECTION_21;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("fittest-mobile-section") && bannerData.get(position).isLoginRequired() && isLogin) {
            return TYPE_SECTION_23;
        } else if (bannerData.get(position).getSection().equalsIgnoreCase("buyagain-mobile-section") && bannerData.get(position).isLoginRequired() && isLogin) {
            return TYPE_SECTION_24;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * True only for the last index; with 10 rows, only position 9 qualifies.
     */
    private boolean isPositionFooter(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Wires the subscription button and the social icons once, when the holder is created, not on
     * each bind. It also publishes its email box through the adapter's edtEmailId.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgTwitter, imgGoogle, imgPintreset, imgYoutube, imgFacebook;
        private final TextView txtSubscribeMessage;
        private final Button btnSubscribe;
        private final RecyclerView recycler_testimonial;
        private final LinearLayout ll_testimonial;

        public FooterViewHolder(View itemView) {
            super(itemView);

            imgFacebook = (ImageView) itemView.findViewById(R.id.banner_facebook);
            txtSubscribeMessage = (TextView) itemView.findViewById(R.id.tv_subscription);

            recycler_testimonial = (RecyclerView) itemView.findViewById(R.id.recycler_testimonial);
            ll_testimonial = (LinearLayout) itemView.findViewById(R.id.ll_testimonial);

            edtEmailId = (EditText) itemView.findViewById(R.id.edt_subscribe_email_id);
            btnSubscribe = (Button) itemView.findViewById(R.id.bt_subscribe);
            btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks in order: an empty box shows one toast, a value that fails
                    // AppUtils.isEmailValid shows another, and otherwise the trimmed address goes
                    // to the fragment. The empty check uses the untrimmed text, so a box holding
                    // only spaces reaches the validity check as "".
                    if (!TextUtils.isEmpty(edtEmailId.getText().toString())) {
                        if (AppUtils.isEmailValid(edtEmailId.getText().toString().trim())) {
                            fragment.sendSubscriptionData(edtEmailId.getText().toString().trim());
                        } else {
                            Toast.makeText(context, "Please Enter valid emailid", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please Enter emailid", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Each social icon fires an ACTION_VIEW intent for a fixed web address. The system
            // chooses the app that opens it.
            imgFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/exampleshop"));
                    context.startActivity(intent);
                }
            });
            imgTwitter = (ImageView) itemView.findViewById(R.id.banner_twitter);
            imgTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/exampleshop"));
                    context.startActivity(intent);
                }
            });
            imgGoogle = (ImageView) itemView.findViewById(R.id.banner_google);
            imgGoogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://plus.google.com/u/0/+ExampleShop/"));
                    context.startActivity(intent);
                }
            });
            imgPintreset = (ImageView) itemView.findViewById(R.id.banner_pintreset);
            imgPintreset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://in.pinterest.com/exampleshop/"));
                    context.startActivity(intent);
                }
            });
            imgYoutube = (ImageView) itemView.findViewById(R.id.banner_youtube);
            imgYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Clears the email box of the last footer created. Calling it before any footer holder exists
     * throws NullPointerException, because edtEmailId is still null.
     */
    public void clearText() {
        edtEmailId.setText("");
    }

    /**
     * Copies the offer's fields into a new BannerProduct and gives it to the fragment's general
     * click handler. The category slug becomes the id, and the title fills both name and header.
     */
    public void setDataForClickEvent(Offer offer) {
        BannerProduct bannerProduct = new BannerProduct();
        bannerProduct.setId(offer.getCategorySlug());
        bannerProduct.setName(offer.getTitle());
        bannerProduct.setImageUrl(offer.getImage());
        bannerProduct.setAction(offer.getAction());
        bannerProduct.setUrl(offer.getUrl());
        bannerProduct.setProductSlug(offer.getProductSlug());
        bannerProduct.setCurrent_date(offer.getCurrent_date());
        bannerProduct.setEnd_date(offer.getEnd_date());
        bannerProduct.setProductSku(offer.getProductSku());
        bannerProduct.setColor(offer.getColor());
        bannerProduct.setSize(offer.getSize());
        bannerProduct.setStyle(offer.getStyle());
        bannerProduct.setPrice(offer.getPrice());
        bannerProduct.setProductSort(offer.getProductSort());
        bannerProduct.setListingMode(offer.getListingMode());
        bannerProduct.setHeader(offer.getTitle());
        bannerProduct.setTimer(offer.isShowTimer());

        fragment.handleEveryClick(bannerProduct);
    }

    /**
     * Called back from the section-19 chip row with the chosen chip's text. It keeps the offers
     * whose button text matches that text regardless of case, just as the first bind does.
     */
    public void setdataForQuickFilter(List<Offer> offers, String selBtnText) {
        List<Offer> list = new ArrayList<>();
        for (Offer data : offers) {
            String quickText = selBtnText.toLowerCase();
            if (quickText.equalsIgnoreCase(data.getButtonText().toLowerCase())) {
                list.add(data);
            }
        }
        // Empties the previous list object before swapping in the new one. Any holder of that old
        // list sees it become empty.
        if (offerquickFilterList != null) {
            offerquickFilterList.clear();
            offerquickFilterList = list;
        }
        // Does nothing when no section-19 row has been bound yet. Otherwise it pushes the list to
        // the last grid adapter and redraws it.
        if (itemListDataAdapter != null) {
            itemListDataAdapter.setItemsList(list);
            itemListDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the held list in place and rebinds every row. Passing the same list object the
     * adapter already holds would empty it at clear() before addAll, so callers must pass a
     * different list.
     */
    public void updateAdapter(List<BannerWithSections> bannerDataList) {
        bannerData.clear();
        bannerData.addAll(bannerDataList);
        notifyDataSetChanged();
    }

    /**
     * True only for position 0. View types are decided only by getItemViewType.
     */
    public boolean isPositionHeader(int position) {
        return position == 0;
    }


}
