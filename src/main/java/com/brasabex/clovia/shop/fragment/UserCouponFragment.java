/*
 * Shows the user's coupons in a paged list together with a refer-and-earn panel. onCreateView asks
 * the injected OrderService for the first ten coupons. A scroll listener requests ten more once
 * the last row is visible, and the loading flag blocks further scroll requests until a reply
 * arrives. Replies arrive as @OnMessage calls. onUserCouponFetched appends results to
 * myCouponList, which the adapter displays, and fills the referral fields used by the copy and
 * share actions. Clicks open or close the referral panel with slide animations, copy or share the
 * referral code, or open ReferralActivity.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ReferralActivity;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.adapter.MyCouponsAdapter;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.request.ReferFriend;
import com.brasabex.clovia.shop.model.response.MyCoupon;
import com.brasabex.clovia.shop.model.response.MyCouponsResponse;
import com.brasabex.clovia.shop.services.OrderService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;

import java.util.ArrayList;
import java.util.List;

public class UserCouponFragment extends BaseProductFragment implements View.OnClickListener {
    public static String TAG = UserCouponFragment.class.getSimpleName();
    private RecyclerView rvMyCoupons;
    private TextView tvNoCoupon;
    private RelativeLayout progressLayout;
    private NetworkManager networkManager;
    @InjectService
    OrderService orderService;
    private LinearLayoutManager mLayoutManager;
    private MyCouponsAdapter myCouponsAdapter;
    /**
     * True while a scroll may request the next page, and cleared when such a request starts. A
     * non-empty page, an error or a missing network sets it again. An empty page leaves it false,
     * so paging stops.
     */
    private boolean loading = true;
    /**
     * Refreshed from the layout manager on each downward scroll.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * The same list object is handed to MyCouponsAdapter. Pages are appended here and the adapter
     * is then notified.
     */
    private List<MyCoupon> myCouponList = new ArrayList<>();
    IFragmentSettingCallbacks iFragmentSettingCallbacks;
   private RelativeLayout rlSharedUi;
    private LinearLayout llReferEarn,llMainAnim;
    private LinearLayout ll_refer_earn_down;
    private TextView tvGetRefer;
    private Button btCode;
    private ImageView iv_share,ivInfo;
    private ImageView ivCopy;
    private View viewShadow;
    /**
     * Filled by setUIForRefer when referral is enabled. Until then couponCopied does nothing, and
     * doShare inserts the current values into its text.
     */
    private String couponCode="";
    private String minimumPurchase="";
    private String  couponWorth="";

    public static UserCouponFragment newInstance() {
        UserCouponFragment fragment = new UserCouponFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            iFragmentSettingCallbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    /**
     * Injection happens here, before onCreateView calls getCoupons, which uses orderService.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        AsyncService.inject(this);
        // Built from getActivity() in onCreate. getCoupons treats a null manager the same as no
        // network.
        networkManager = new NetworkManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        rvMyCoupons = (RecyclerView) view.findViewById(R.id.rv_my_coupons);
        tvNoCoupon = (TextView) view.findViewById(R.id.tv_no_coupon);
        rlSharedUi = (RelativeLayout) view.findViewById(R.id.rl_share_ui);
        llReferEarn=(LinearLayout)view.findViewById(R.id.ll_refer_earn);
        llMainAnim=(LinearLayout)view.findViewById(R.id.ll_main_anim);
        viewShadow=(View)view.findViewById(R.id.view_shadow);
        ll_refer_earn_down=(LinearLayout)view.findViewById(R.id.ll_refer_earn_down);
        tvGetRefer=(TextView)view.findViewById(R.id.tv_get_refer);
        ivCopy=(ImageView)view.findViewById(R.id.iv_copy);
        tvGetRefer.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btCode=(Button)view.findViewById(R.id.bt_code);
        iv_share=(ImageView)view.findViewById(R.id.iv_share);
        ivInfo=(ImageView)view.findViewById(R.id.iv_info);
        tvNoCoupon.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        rvMyCoupons.setLayoutManager(mLayoutManager);
        // First page: ten coupons from offset 0, with the overlay. The adapter is created after
        // this call, so onUserCouponFetched checks it for null.
        getCoupons(10, 0, true);
        llReferEarn.setOnClickListener(this);
        ll_refer_earn_down.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        viewShadow.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        myCouponsAdapter = new MyCouponsAdapter(getActivity(), myCouponList, UserCouponFragment.this);
        rvMyCoupons.setAdapter(myCouponsAdapter);

        rvMyCoupons.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a fetch.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Example: 10 items loaded, 6 of them visible starting at position 4,
                        // gives 6 + 4 >= 10. The flag is cleared and the next page is requested
                        // with limit 10 and offset 10, the current item count.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            getCoupons(10, totalItemCount, false);
                        }
                    }
                }
            }
        });
        trackScreen(getString(R.string.my_coupon_screen_name));

        return view;

    }

    /**
     * Sends a page request only when the manager exists and reports a connection. Otherwise it
     * sets loading back to true, so a later scroll can retry. Only the first page passes true for
     * showProgress, so later pages load without the overlay.
     */
    private void getCoupons(int limit, int offset, boolean showProgress) {
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            if (showProgress) {
                progressLayout.setVisibility(View.VISIBLE);
                progressLayout.bringToFront();
                progressLayout.setOnClickListener(null);
                progressLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            orderService.getMyCoupons(limit, offset);
        } else {
            this.loading = true;
        }
    }

    /**
     * The title cast assumes the host is a SettingViewActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SettingViewActivity) getActivity()).setTitle("My Coupons");
    }

    /**
     * Each error handler re-enables paging before the isAdded check, so a later scroll can retry
     * even when the toast is skipped.
     */
    @OnMessage
    void onError(BadRequestError badRequestError) {
        loading = true;
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        loading = true;
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError serverInternalError) {
        loading = true;
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @OnMessage
    public void onUserCouponFetched(final MyCouponsResponse userCouponsResponse) {
        if (isAdded() && getActivity() != null) {
            // Referral data is applied from any reply that carries it, including a reply with no
            // coupons.
            if (userCouponsResponse.getReferFriend() != null) {
                ReferFriend referFriend=userCouponsResponse.getReferFriend();
                setUIForRefer(referFriend);
            }

            // A non-empty page re-enables paging, appends its results to the shared list and hides
            // the empty message.
            if (userCouponsResponse != null && userCouponsResponse.getResults().size() > 0) {
                loading = true;
                tvNoCoupon.setVisibility(View.GONE);
                rvMyCoupons.setVisibility(View.VISIBLE);
                myCouponList.addAll(userCouponsResponse.getResults());
                if(myCouponsAdapter!=null)
                {
                    myCouponsAdapter.notifyDataSetChanged();

                }


            } else {
                // The no-coupon message appears only if no earlier page added anything. Either way
                // loading stays false, so no further pages are requested.
                if (myCouponList.size() <= 0) {
                    tvNoCoupon.setVisibility(View.VISIBLE);
                    rvMyCoupons.setVisibility(View.GONE);
                }
                loading = false;
            }

            // The overlay is hidden in both branches, including when the fragment is no longer
            // added.
            progressLayout.setVisibility(View.GONE);

        } else {
            progressLayout.setVisibility(View.GONE);

        }

    }

    /**
     * When referral is enabled, stores the code, worth and minimum amount for sharing and copying,
     * and shows the title and code. When it is disabled, hides the panel and its toggle strip and
     * leaves the stored values unchanged.
     */
    private void setUIForRefer(ReferFriend referFriend) {
           if(referFriend.getEnable())
           {
               couponCode=referFriend.getReferCode();
               couponWorth=referFriend.getCouponWorth();
               minimumPurchase=referFriend.getReffralMinAmount();
               tvGetRefer.setText(referFriend.getTitleText());
               btCode.setText(referFriend.getReferCode());

           }
           else{
               llMainAnim.setVisibility(View.GONE);
               ll_refer_earn_down.setVisibility(View.GONE);
           }
    }
    /**
     * Public hook that takes a coupon and whether it was applied to the cart or copied. It records
     * an analytics hit with the coupon code and logs a Branch event carrying the same code.
     * Nothing is recorded once the fragment has no activity.
     */
    public void trackScreen(MyCoupon coupon, boolean applied) {
        if (getActivity() != null) {
            if(applied)
            {
                measureHit("header","my coupon","coupon applyToCart "+coupon.getCode());

            }
            else{
                measureHit("header","my coupon","coupon copied "+coupon.getCode());

            }

            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("shopapp")
                    .setCanonicalUrl("https://www.shopapp.example")
                    .setContentMetadata(new ContentMetadata());
            new BranchEvent("My Coupon")
                    .setDescription("My Coupons Screen")
                    .addCustomDataProperty("Coupon Name", coupon.getCode())
                    .addContentItems(buo)
                    .logEvent(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
         switch (v.getId())
         {
             case R.id.iv_share:
                 doShare();
                 break;
             case R.id.iv_info:

                 Intent intent = new Intent(getActivity(), ReferralActivity.class);
                 getActivity().startActivity(intent);
                 break;
             case R.id.ll_refer_earn:
                 slideDown(llMainAnim);

                  break;
             // Tapping the shadow closes the panel only while the shadow is showing.
             case R.id.view_shadow:
                 if(viewShadow.getVisibility()==View.VISIBLE)
                 slideUp(llMainAnim);

                 break;
             // The lower strip closes the panel only while the panel is visible.
             case R.id.ll_refer_earn_down:
                 if(llMainAnim.getVisibility()==View.VISIBLE)
                          slideUp(llMainAnim);

                 break;
             case R.id.iv_copy:
                 couponCopied();
                 break;
         }
    }

    /**
     * Copies the stored referral code to the clipboard as plain text. Does nothing while the code
     * is null or empty.
     */
    private void couponCopied() {
        if(!TextUtils.isEmpty(couponCode)) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Data Copied", couponCode);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Saved to clip board", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a share text from the stored code, worth and minimum amount and sends it with
     * ACTION_SEND, without a chooser. Any exception, such as no app handling the intent, is
     * printed, and the Branch event after startActivity is then skipped.
     */
    private void doShare() {
        try {
            measureHit("refer a friend", "share BFF code", "");

            StringBuffer message = new StringBuffer().append("Hey Babe!").
                    append("\n").append("\tI just discovered some amazing #underfashion")
                    .append("\n")
                    .append("Here\u2019s a coupon code ")
                    .append(couponCode)
                    .append(" for you")
                    .append("\n")
                    .append("You get Rs.")
                    .append(couponWorth)
                    .append(" OFF* on your first purchase worth Rs.")
                    .append(minimumPurchase)
                    .append(" & above")
                    .append("\n")
                    .append("Shop till you drop:www.shopapp.example");
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Friends with Benefits! Click to unveil surprise");
            share.putExtra(Intent.EXTRA_TEXT, message.toString());
            share.setType("text/plain");
            startActivity(share);
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("shopapp")
                    .setCanonicalUrl("https://www.shopapp.example")
                    .setContentMetadata(new ContentMetadata());
            new BranchEvent("Share referral code")
                    .setDescription("My coupons")
                    .addCustomDataProperty("Type", Intent.ACTION_SEND)
                    .addContentItems(buo)
                    .logEvent(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Closes the referral panel: hides it and the shadow, shows the refer strip again, and plays
     * slide_down on the given view. Both callers pass llMainAnim.
     */
    private void slideUp(View view){
        llMainAnim.setVisibility(View.GONE);
        llReferEarn.setVisibility(View.VISIBLE);
        viewShadow.setVisibility(View.GONE);
        Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        view.startAnimation(slide);

    }
    /**
     * Opens the panel: shows it and the shadow, hides the refer strip, and plays slide_up. Only
     * the ll_refer_earn click calls it.
     */
    private void slideDown(View view){
        llMainAnim.setVisibility(View.VISIBLE);
        llReferEarn.setVisibility(View.GONE);
        viewShadow.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        view.startAnimation(slide);
    }

}
