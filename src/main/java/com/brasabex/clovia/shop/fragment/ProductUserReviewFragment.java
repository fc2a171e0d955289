/*
 * Lists a product's user reviews in a paged ListView with a footer progress row, pull-to-refresh,
 * and a button for adding a rating. Each page is fetched by a LoadUserReviewTask built with this
 * fragment. A new task starts when the view is first created, on refresh after the adapter is
 * cleared, and when scrolling reaches the end after the previous task has finished. The host
 * activity must implement IFragmentCallbacks. It is asked to open the rating screen directly for
 * logged-in users, or after LoginActivity returns RESULT_OK.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.adapter.UserReviewListAdapter;
import com.brasabex.clovia.shop.interfac.IFragmentCallbacks;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.task.LoadUserReviewTask;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

/**
 * A simple {@link Fragment} subclass. Use the {@link ProductUserReviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 */
public class ProductUserReviewFragment extends Fragment {


    private ListView userReviewList;
    /**
     * Footer row shown below the reviews. It is public and is also returned by
     * getProgressBarLayout.
     */
    public LinearLayout progressBarLayout;
    private Button addRate;
    /**
     * Most recent load task. The scroll listener replaces it only after it has finished.
     */
    private LoadUserReviewTask loadUserReviewTask;
    private UserReviewListAdapter listAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The host activity, cast in onAttach and null after onDetach, which is why the click handler
     * checks it.
     */
    public IFragmentCallbacks mCallbacks;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ProductUserReviewFragment.
     */
    public static ProductUserReviewFragment newInstance() {
        ProductUserReviewFragment fragment = new ProductUserReviewFragment();
        return fragment;
    }

    public ProductUserReviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_detail_review, container, false);
        userReviewList = (ListView) view.findViewById(R.id.user_review_list);

        // Inflated with no parent and added before setAdapter, which older Android versions
        // require for footer views.
        progressBarLayout = (LinearLayout) inflater.inflate(
                R.layout.footer, null);
        userReviewList.addFooterView(progressBarLayout);
        listAdapter = new UserReviewListAdapter(getActivity(), R.layout.row_user_review_list);
        userReviewList.setAdapter(listAdapter);
        userReviewList.setOnScrollListener(onScrollListener);
        addRate = (Button) view.findViewById(R.id.btn_add_product_rate);
        addRate.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        addRate.setOnClickListener(listener);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The refresh spinner is turned on before the first load starts.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Do the fetching
                listAdapter.clearAllData();
                // A new task object is needed for each run, because an AsyncTask can be executed
                // only once.
                loadUserReviewTask = new LoadUserReviewTask(ProductUserReviewFragment.this);
                loadUserReviewTask.execute();
            }
        });

        loadUserReviewTask = new LoadUserReviewTask(this);
        loadUserReviewTask.execute();
        return view;
    }

    /**
     * Fails at once with a ClassCastException if the host does not implement IFragmentCallbacks.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (IFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentCallbacks.");
        }
    }


    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started by the rate button uses this request code. On success the rating
        // screen opens, as it would for a user who was already logged in.
        if (requestCode == LoginActivity.REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mCallbacks.onFragmentSelected(ProductDetailActivity.PRODUCT_USER_RATE_VIEW_FRAGMENT, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        }
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_add_product_rate) {

                final BaseActivity baseActivity = (BaseActivity) getActivity();
                // Login state is a static flag on BaseActivity. Logged-out users go to
                // LoginActivity with a rating-specific message, and AppUtils.LOGINFROM records
                // where the login began.
                if (BaseActivity.isLogin) {
                    if (mCallbacks != null) {
                        mCallbacks.onFragmentSelected(ProductDetailActivity.PRODUCT_USER_RATE_VIEW_FRAGMENT, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                } else {
                    AppUtils.LOGINFROM = "ProductDetailReview";
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_rate));
                    startActivityForResult(intent, LoginActivity.REQ_CODE);
                }
            }
        }
    };

    public AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Load the next page once the end of the list is reached
            final int lastItem = firstVisibleItem + visibleItemCount;
            // For example, a firstVisibleItem of 6 and a visibleItemCount of 4 give 10. That
            // matches a totalItemCount of 10, which includes the footer row, so a new page loads
            // while the footer is on screen.
            if (lastItem == totalItemCount) {
                // A new task starts only when the current one is not loading and its status is
                // FINISHED, so scrolling during a load starts no second task.
                if (!loadUserReviewTask.isLoading() && loadUserReviewTask != null) {
                    if (loadUserReviewTask != null && loadUserReviewTask.getStatus() == AsyncTask.Status.FINISHED) {
                        loadUserReviewTask = new LoadUserReviewTask(ProductUserReviewFragment.this);
                        loadUserReviewTask.execute();
                    }
                }
            }
        }
    };


    /**
     * Public accessors for the list views. Each returns null until onCreateView has run.
     */
    public UserReviewListAdapter getListAdapter() {
        return listAdapter;
    }

    public LinearLayout getProgressBarLayout() {
        return progressBarLayout;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ListView getUserReviewList() {
        return userReviewList;
    }
}
