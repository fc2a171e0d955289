/*
 * Shows the home screen as a pager of banner tabs, with a countdown timer over the first tab. On
 * first load the application-wide tab list is null, so it requests testimonials, then requests tab
 * offers on success, and setTabData builds one ProductBannerFragment1 per offer tab. Later
 * instances reuse that cached list and rebind each tab's callback to themselves. Responses arrive
 * through onResponseCompleted, keyed by an Integer type, and errors from the injected service
 * arrive through the @OnMessage methods. The timer belongs to tab 0 and is hidden when its list is
 * scrolled past the top few items; starting it needs a server time earlier than the end date.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.brasabex.clovia.shop.CloviaApplication;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.interfac.ITimerScrollCallBack;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.TabData;
import com.brasabex.clovia.shop.model.response.TabOffers;
import com.brasabex.clovia.shop.model.response.TestimonialResponse;
import com.brasabex.clovia.shop.services.OfferTabService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.HomeBannerCountDownTimer;
import com.brasabex.clovia.shop.view.custom.ForceUpdateDialog;
import com.brasabex.clovia.shop.view.util.ObjectStoreUtil;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.util.ArrayList;

/**
 * The Banner Fragment
 */
public class ProductBannerTabFragment extends BaseProductFragment implements ITimerScrollCallBack, ResponseProgressListener {

    public static final String TAG = BaseActivity.TAG;
    /**
     * Kept per instance, so the position passed to newInstance decides which tab setTabData
     * opens for that instance.
     */
    private int pos = 0;
    private FragmentActivity activity;
    private ViewPager pager;
    private TabAdaptor adapter;
    private PagerSlidingTabStrip tabs;
    private NetworkManager networkManager;
    /**
     * Zero until onCreateView starts the testimonial request; a positive value is what lets the
     * offers response report elapsed time through getTime.
     */
    private long localStartTime = 0;
    private RelativeLayout rlProgressContainer;
    private LinearLayout llTabContainer;
    private HomeBannerCountDownTimer countDownTimer;
    /**
     * End of the countdown in yyyy-MM-dd'T'HH:mm:ss; while it is empty, getCurrentTime hides the
     * timer instead of requesting the server time.
     */
    private String end_date;
    private boolean isTimer;
    /**
     * Most recent offers response, kept so that a later notification message can rebuild the tabs
     * from the same offers.
     */
    private TabOffers mainOffers;
    /**
     * Testimonials from the first request, attached to every tab that setTabData builds
     * afterwards.
     */
    TestimonialResponse testimonialResponse1;
    /**
     * Static, so one service is shared by all instances of this fragment, and each injection
     * replaces it with a service bound to the newest target.
     */
    @InjectService
    public static OfferTabService service;

    /**
     * @return ProductBannerTabFragment Object
     */
    public static ProductBannerTabFragment newInstance(int position, String end_date) {
        // Only the position is kept, on the new instance.
        ProductBannerTabFragment fragment = new ProductBannerTabFragment();
        fragment.pos = position;
        return fragment;
    }
    public static ProductBannerTabFragment newInstance() {
        ProductBannerTabFragment fragment = new ProductBannerTabFragment();
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Runs the library injection for this fragment, which fills the static service field and
        // lets messages reach the @OnMessage handlers.
        AsyncService.inject(this);
        setHasOptionsMenu(true);
        networkManager = new NetworkManager(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_container, container, false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        llTabContainer = (LinearLayout) view.findViewById(R.id.llTabContainer);
        rlProgressContainer = (RelativeLayout) view.findViewById(R.id.rlProgressContainer);
        countDownTimer= (HomeBannerCountDownTimer)view.findViewById(R.id.home_count_down_timer);

        // Tabs stay hidden behind the progress container until tab data is built or restored from
        // the cache.
        llTabContainer.setVisibility(View.GONE);
        rlProgressContainer.setVisibility(View.VISIBLE);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.fragmenttabs);
        // If the tab colour list fails to load, the error is ignored and the strip keeps its
        // default colours.
        try {
            tabs.setTextColor(getResources().getColorStateList(R.color.tab_color));
        } catch (Exception e) {
        }

        pager = (ViewPager) view.findViewById(R.id.fragmentpager);

        try {
            // The tab list lives on the application object, so it outlives this fragment; null
            // means no instance has built tabs yet and the request chain must start.
            if (((CloviaApplication) getActivity().getApplication()).fragmentTitleContainers == null) {
                if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                    // Start of the measured load time; the chain is testimonials (type 1), then
                    // offers (type 2), both continued from onResponseCompleted.
                    localStartTime = System.currentTimeMillis();
                    countDownTimer.setVisibility(View.GONE);
                    ApiManager.hitTestimonialApi(getActivity(), ProductBannerTabFragment.this);
                } else {
                    // Without a network the progress is hidden while the tab container stays gone,
                    // so only the toast tells the user anything.
                    rlProgressContainer.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    llTabContainer.setVisibility(View.VISIBLE);
                    rlProgressContainer.setVisibility(View.GONE);

                    // The cached tabs were built by an earlier instance; their callbacks now come here.
                    for (FragmentTitleContainer tab : ((CloviaApplication) getActivity().getApplication()).fragmentTitleContainers) {
                        ((ProductBannerFragment1) tab.getFragment()).setCallBack(this);
                    }
                    // The reused list is handed to a new adapter on this fragment's child manager,
                    // and pos picks the first tab shown.
                    adapter = new TabAdaptor(getChildFragmentManager(), ((CloviaApplication) getActivity().getApplication()).fragmentTitleContainers);
                    pager.setAdapter(adapter);
                    tabs.setViewPager(pager);
                    pager.setCurrentItem(pos);
                    countDownTimer.setVisibility(View.GONE);
                    if(isTimer) {
                        getCurrentTime();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            ((BaseActivity) getActivity()).enableToolBarLogo(true);
        } catch (IllegalStateException illegalStateException) {
            // An IllegalStateException from the block above falls back to asking for testimonials
            // again when online; any other exception is dropped and the view is still returned.
            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                ApiManager.hitTestimonialApi(getActivity(), ProductBannerTabFragment.this);
            }
        }
        catch (Exception e){
        }

        // Keeps two pages on each side of the current one alive, so neighbouring banner fragments
        // are not torn down on every swipe.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // adapter is null until tabs are built, so selections before then do nothing.
                if (adapter != null) {
                    String tabTitle = (adapter.getPageTitle(position)).toString();
                    measureHit("homepage", adapter.getPageTitle(position).toString(), "");
                    // A case-insensitive match on this one tab title sends an extra campaign event
                    // for that tab.
                    if (tabTitle.equalsIgnoreCase("BOTANIQA")){
                        QGEventManager qgManager = new QGEventManager(getActivity());
                        qgManager.botanicaClick();
                    }
                    // Only tab 0 carries the timer. Example: if its list's first visible item is
                    // 5, the timer is hidden; at 4 or less a running timer is shown, and otherwise
                    // the server time is requested.
                    if (position == 0) {
                        ProductBannerFragment1 fragment = (ProductBannerFragment1) adapter.getItem(0);
                        if (fragment.layoutManager != null) {
                            if (fragment.layoutManager.findFirstVisibleItemPosition() > 4) {
                                countDownTimer.setVisibility(View.GONE);
                            } else {
                                if (countDownTimer.isRunning()) {
                                    countDownTimer.setVisibility(View.VISIBLE);

                                } else {
                                    getCurrentTime();
                                }
                            }
                        }
                    } else {
                        countDownTimer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
           
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).enableToolBarLogo(true);
        // Rebuilds the options menu. When a cart exists, it resets the badge to zero before adding
        // the current count, so the count is not added on top of an old value; these casts need
        // the host to be MainActivity.
        getActivity().supportInvalidateOptionsMenu();
        if (ObjectStoreUtil.getCartModel() != null) {
            ((MainActivity) getActivity()).setCartNotificationToZero();
            ((MainActivity) getActivity()).setCartNotificationCountAdd(ObjectStoreUtil.countCart());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
      
    }

    @OnMessage
    void onError(BadRequestError error) {
        if (isAdded()) {
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG)
                    .show();
        }

    }

    @OnMessage
    void onNetworkError(NoNetworkError networkError) {
        if (isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet,
                        Toast.LENGTH_LONG).show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror,
                        Toast.LENGTH_LONG).show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @OnMessage
    public void onNotificationFetched(HomeNotification homeNotification) {
        Log.e(TAG, "  : " + homeNotification.toString());
        try {
            // Rebuilds every tab from the last offers, with the notification on the first tab; if
            // no offers have arrived yet, the resulting exception is printed and dropped.
            if (homeNotification != null) {
                setTabData(mainOffers,homeNotification);
            }else {
                setTabData(mainOffers,null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the application-wide tab list, then builds one ProductBannerFragment1 per offer
     * tab, with this fragment as its callback. Only the first tab gets the notification; every tab
     * gets its index, the fit test message and, when present, the testimonials. The adapter keeps
     * a reference to this same list, so it is created after the loop fills it; a later call
     * assigns a new list and leaves an older adapter's list untouched.
     */
    private void setTabData(TabOffers offers,HomeNotification homeNotification){
        llTabContainer.setVisibility(View.VISIBLE);
        ((CloviaApplication) getActivity().getApplication()).fragmentTitleContainers = new ArrayList<>();
        for (int i = 0; i < offers.getTabData().size(); i++) {
            FragmentTitleContainer container = new FragmentTitleContainer();
            TabData data1 = offers.getTabData().get(i);
            if (i == 0) {
                data1.setHomeNotification(homeNotification);
            }

            data1.setPosition(i);
            if (testimonialResponse1 != null) {
                data1.setTestimonialResponse(testimonialResponse1);
            }

            data1.setFitTestMsg(offers.getFitTestMsgDisplay());
            ProductBannerFragment1 bannerFragment1 = ProductBannerFragment1.newInstance(data1);
            bannerFragment1.setCallBack(this);
            container.setFragment(bannerFragment1);
            container.setTitle(offers.getTabData().get(i).getTitle());
            ((CloviaApplication) getActivity().getApplication()).fragmentTitleContainers.add(container);
        }
        adapter = new TabAdaptor(getChildFragmentManager(), ((CloviaApplication) getActivity().getApplication()).fragmentTitleContainers);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.setCurrentItem(pos);
        rlProgressContainer.setVisibility(View.GONE);
    }

    /**
     * Serves the cached fragments directly: getItem returns the stored instance rather than
     * creating one, and titles come from the same containers.
     */
    class TabAdaptor extends FragmentStatePagerAdapter {
        private ArrayList<FragmentTitleContainer> arrTabFragment;

        public TabAdaptor(FragmentManager fm, ArrayList<FragmentTitleContainer> fragments) {
            super(fm);
            this.arrTabFragment = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arrTabFragment.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return arrTabFragment.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return arrTabFragment.size();
        }

        public ArrayList<FragmentTitleContainer> getArrTabFragment() {
            return arrTabFragment;
        }

        public void setArrTabFragment(ArrayList<FragmentTitleContainer> arrTabFragment) {
            this.arrTabFragment = arrTabFragment;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-fetch every attached page instead
         * of keeping it in place.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Pairs a tab title with its fragment; instances are kept in the application-wide list shared
     * across fragment instances.
     */
    public class FragmentTitleContainer {
        private String title;
        private Fragment fragment;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Milliseconds since the first request.
     */
    private long getTime(){
        return System.currentTimeMillis()-localStartTime;
    }

    /**
     * Requests the server time, whose answer arrives as type 3, only when an end date is set;
     * otherwise it hides the timer.
     */
    private void getCurrentTime() {
        if (!TextUtils.isEmpty(end_date)) {
            ApiManager.hitTimerDateApi(getActivity(), this);
        } else {
            countDownTimer.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while tab 0 is selected. Both times are parsed with the same pattern; for example,
     * an end of 10:00:00 and a server time of 09:59:00 give 60000 ms for the timer. The timer is
     * hidden first and shown after 1500 ms only if the list's first visible item, read now, was
     * below 4 and tab 0 is still selected at that moment.
     */
    private void showTimerVisibility(String currentTime) {
        if (pager.getCurrentItem() == 0) {
            // Stays 0 when the tab's list has no layout manager yet, which counts as being at the
            // top.
            int firstVisibleItemPosition = 0;
            ProductBannerFragment1 fragment = (ProductBannerFragment1) adapter.getItem(0);
            if (fragment.layoutManager != null) {
                firstVisibleItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();
            }
            countDownTimer.setVisibility(View.GONE);
            if (currentTime!=null && !currentTime.equalsIgnoreCase("")) {
                long currentDate = AppUtils.getTimeInMilliSec(currentTime, "yyyy-MM-dd'T'HH:mm:ss");
                long endDate = AppUtils.getTimeInMilliSec(end_date, "yyyy-MM-dd'T'HH:mm:ss");
                // An end date at or before the server time leaves the timer hidden.
                if (endDate > currentDate) {
                    long difference = endDate - currentDate;
                    if (countDownTimer != null) {
                        // Cancels any running countdown before it restarts with the remaining
                        // time.
                        countDownTimer.cancel();
                    }
                    countDownTimer.setActivity(difference);
                    final int finalFirstVisibleItemPosition = firstVisibleItemPosition;
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (finalFirstVisibleItemPosition < 4 && pager.getCurrentItem() == 0) {
                                        countDownTimer.setVisibility(View.VISIBLE);
                                    } else {
                                        countDownTimer.setVisibility(View.GONE);
                                    }
                                }
                            },
                            1500);
                } else {
                    countDownTimer.setVisibility(View.GONE);
                }
            }else {
                countDownTimer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by a tab fragment; only calls for position 0 change anything. The timer is hidden
     * when visible is false or another tab is selected; otherwise a running timer is shown, or the
     * server time is requested.
     */
    @Override
    public void makeTimerVisible(boolean visible, int position) {
        if (position == 0) {
            if (visible) {
                if(pager.getCurrentItem()==0) {
                    if (countDownTimer.isRunning()) {
                        countDownTimer.setVisibility(View.VISIBLE);
                    } else {
                        getCurrentTime();
                    }
                }else {
                    countDownTimer.setVisibility(View.GONE);
                }
            } else {
                countDownTimer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets tab fragments force a refresh; because of POSITION_NONE, every attached page is
     * reloaded.
     */
    @Override
    public void notifyAdapter() {
        pager.invalidate();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResponseInProgress() {
    }

    @Override
    public void onResponseCompleted(Object response, Object TYPE) {
        if (!(TYPE instanceof Integer)) {
            return;
        }
        int typeCallBack = (Integer) TYPE;
        // Only case 1 starts another request; a null testimonial response leaves the progress
        // showing and never requests offers.
        switch (typeCallBack) {
            case 1: // testimonials
                TestimonialResponse testimonialResponse=(TestimonialResponse)response;
                if (testimonialResponse != null) {
                    hideProgressBar();
                    testimonialResponse1=testimonialResponse;
                    if(getActivity()!=null) {
                        ApiManager.hitTabOffersApi(getActivity(), ProductBannerTabFragment.this);
                    }
                }
                break;
            case 2: // offer tabs
                // The progress is hidden before the null check, so a null offers response ends
                // with no spinner and the tabs still hidden.
                hideProgressBar();
                TabOffers offers = (TabOffers) response;
                try {
                    if (getActivity() != null && isAdded()) {
                        if(offers==null){ return;}
                        mainOffers = offers;
                        try {
                            AppUtils.hitBuyAgain=true;
                            AppUtils.hitFitTest=true;
                            Log.e(TAG,"on time change : "+getTime());
                            // Alert data goes to the first tab only when the alert flag is on and
                            // data is present; otherwise the tabs are built with no notification.
                            if(offers.isIs_home_screen_alert_enable()) {
                                if (offers.getHome_alert_data()!=null) {
                                    setTabData(offers,offers.getHome_alert_data());
                                }else {
                                    setTabData(offers,null);
                                }
                            }else {
                                setTabData(offers,null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The update dialog check runs even if building the tabs threw, because
                        // that exception is caught just above.
                        if (offers.isAppUpdate()) {
                            ForceUpdateDialog dialog = new ForceUpdateDialog(getActivity());
                            dialog.showDialog();
                        }

                        // Elapsed time is reported only when localStartTime was set in
                        // onCreateView; on the cached path it stays 0.
                        if (localStartTime > 0 && getActivity() != null) {
                            measureTime("HomeScreen", getTime(),"Home","homeScreenApi");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case 3: // timer date
                TimerDate timerDate = (TimerDate) response;
                if (timerDate != null) {
                    showTimerVisibility(timerDate.getDatetime());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFailed(FailureCodes error) {
        // Each listed code hides the progress, but only NO_INTERNET also shows a toast; any other
        // code leaves the screen as it is.
        switch (error) {
            case NO_INTERNET:
                hideProgressBar();
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                break;
            case API_ERROR:
                hideProgressBar();
                break;
            case STATUS_0:
                hideProgressBar();
                break;
            case RESPONSE_NULL:
                hideProgressBar();
                break;
            default:
                break;
        }



    }
}
