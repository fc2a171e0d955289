package com.brasabex.clovia.shop.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.brasabex.clovia.shop.activity.ProductDetailActivity;
import com.brasabex.clovia.shop.fragment.ProductUserReviewFragment;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.UserReviewModel;
import com.brasabex.clovia.shop.model.response.ProductReview;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.networkservices.RatingAndReviewNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;

import java.util.ArrayList;

/**
 * Loads the reviews of the product shown by the host ProductDetailActivity into the fragment's
 * list. The reviews service answers with all reviews (up to its limit) in one page and has no
 * offset, so a task only fetches while the fragment's swipe layout is refreshing (the first load
 * and a pull to refresh); a task started by scrolling to the end has nothing more to fetch.
 */
public class LoadUserReviewTask extends AsyncTask<Void, Void, ArrayList<UserReviewModel>> {

    private static final String REVIEWS_URL = "https://apis.shop.example/api/v1/reviews/";
    private static final int LIMIT = 100;

    private final ProductUserReviewFragment fragment;
    private Context context;
    private String sku;
    private boolean loading;

    public LoadUserReviewTask(ProductUserReviewFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onPreExecute() {
        loading = true;
        Activity activity = fragment.getActivity();
        if (activity instanceof ProductDetailActivity && fragment.getSwipeRefreshLayout() != null
                && fragment.getSwipeRefreshLayout().isRefreshing()) {
            MainCardModel product = ((ProductDetailActivity) activity).getMainCardModel();
            if (product != null) {
                sku = product.getSku();
                context = activity.getApplicationContext();
            }
        }
        if (sku != null) {
            fragment.getProgressBarLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ArrayList<UserReviewModel> doInBackground(Void... params) {
        if (sku == null) {
            return null;
        }
        try {
            ProductReviews reviews = ServiceGenerator.createService(RatingAndReviewNetworkService.class,
                    REVIEWS_URL, context).getProductReviews(sku, LIMIT);
            ArrayList<UserReviewModel> list = new ArrayList<>();
            if (reviews != null && reviews.getReviews() != null) {
                for (ProductReview review : reviews.getReviews()) {
                    double rating = review.getRating();
                    UserReviewModel model = new UserReviewModel();
                    model.setUser(review.getPublicName());
                    model.setComment(review.getComment() == null ? "" : review.getComment());
                    model.setRating((float) rating);
                    list.add(model);
                }
            }
            return list;
        } catch (RuntimeException e) {
            // Retrofit reports network and HTTP failures as runtime errors; the list stays as it is.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<UserReviewModel> result) {
        loading = false;
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getProgressBarLayout().setVisibility(View.GONE);
        if (fragment.getSwipeRefreshLayout() != null) {
            fragment.getSwipeRefreshLayout().setRefreshing(false);
        }
        if (result != null && !result.isEmpty()) {
            fragment.getListAdapter().addData(result);
        }
    }

    @Override
    protected void onCancelled() {
        loading = false;
    }
}
