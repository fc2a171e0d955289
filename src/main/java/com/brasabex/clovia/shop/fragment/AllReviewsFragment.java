/*
 * Shows up to five reviews for one product SKU and opens the full list on request. newInstance
 * stores the SKU and a detail-screen flag as arguments, and onCreate reads them and calls
 * AsyncService.inject, which sets the review service. onCreateView inflates the layout and starts
 * getProductReviewsAsync. The result arrives on the UI thread in onReviewsFetched, which fills the
 * review container. Error handlers show toasts only while the fragment is added to an activity.
 */
package com.brasabex.clovia.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ViewAllReviewActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.model.response.ProductReview;
import com.brasabex.clovia.shop.model.response.ProductReviews;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class AllReviewsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Holds RateThisProductFragment's simple name, not this class's.
	 */
	public static String TAG = RateThisProductFragment.class.getSimpleName();
	/**
	 * Holds the last result given to onReviewsFetched, even a null one. The View all click passes
	 * it on to the next screen.
	 */
	ProductReviews productReviews;
	private LinearLayout llReviewContainer;
	private TextView txtAllReview, txtViewAll;
	/**
	 * Set by AllReviewsFragmentInjector.inject during AsyncService.inject in onCreate, and null
	 * before that.
	 */
	@InjectService
	RatingReviewService service;
	private TextView txtNoReviewYet;
	private String sku;
	/**
	 * View all is shown only when this flag is true and there are more than five reviews.
	 */
	private boolean isControlFromDetail;

	/**
	 * Returns a new instance of this fragment for the given product SKU.
	 */
	public static AllReviewsFragment newInstance(String sku, boolean isControlFromDetail) {
		AllReviewsFragment fragment = new AllReviewsFragment();
		Bundle args = new Bundle();
		args.putString("sku", sku);
		args.putBoolean("isControlFromDetail", isControlFromDetail);
		fragment.setArguments(args);
		return fragment;
	}

	public AllReviewsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			sku = getArguments().getString("sku");
			isControlFromDetail = getArguments().getBoolean("isControlFromDetail");
		}
		// Must run before onCreateView, which calls service. Without it, service would still be
		// null there.
		AsyncService.inject(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.all_reviews, container, false);
		txtAllReview = (TextView) rootView.findViewById(R.id.txtAllReview);
		txtViewAll = (TextView) rootView.findViewById(R.id.txtViewAll);
		txtViewAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before the reviews arrive, or after the fragment leaves its activity, do
				// nothing.
				if (getActivity() != null && productReviews != null) {
					Intent intent = new Intent(getActivity(),
							ViewAllReviewActivity.class);
					intent.putExtra("mylist", productReviews);
					intent.putExtra("sku", sku);
					getActivity().startActivity(intent);
				}

			}
		});
		txtNoReviewYet = (TextView) rootView.findViewById(R.id.txtNoReviewYet);
		llReviewContainer = (LinearLayout) rootView.findViewById(R.id.llReviewContainer);
		txtAllReview.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
		txtNoReviewYet.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

		// Uses the SKU read in onCreate, which is null if no arguments were set.
		service.getProductReviewsAsync(sku);
		return rootView;
	}

	@OnMessage
	void onReviewsFetched(final ProductReviews productReviews) {
		// Stored before the guards, so a null result also clears any earlier list held for View
		// all.
		this.productReviews = productReviews;
		// Stops when the fragment is detached or the result has no review list, and leaves the
		// views unchanged.
		if (getActivity() == null || productReviews == null || productReviews.getReviews() == null) {
			return;
		}
		// With zero reviews, only the no-review text is shown, the heading keeps its layout text,
		// and the loop below runs zero times.
		if (productReviews.getReviews().size() == 0) {
			txtNoReviewYet.setVisibility(View.VISIBLE);
		}

		if (productReviews.getReviews().size() != 0) {
			// Example: 12 reviews give the heading "Reviews (12)".
			txtAllReview.setText("Reviews (" + productReviews.getReviews().size() + ")");
		}

		if(isControlFromDetail && productReviews.getReviews().size() > 5){
			txtViewAll.setVisibility(View.VISIBLE);
		}else{
			txtViewAll.setVisibility(View.GONE);
		}
		// count is the smaller of 5 and the list size. For example, 3 reviews give 3 rows and 12
		// reviews give 5 rows.
		int count = 5;
		if (productReviews.getReviews().size() < 5) {
			count = productReviews.getReviews().size();
		}
		for (int i = 0; i < count; i++) {
			ProductReview productReview = productReviews.getReviews().get(i);
			// Each row is inflated without a parent and only attached by addView at the end of the
			// loop.
			@SuppressLint("InflateParams") View reviewView = LayoutInflater.from(getActivity()).inflate(R.layout.review, null);
			TextView txtUserName = (TextView) reviewView.findViewById(R.id.txtUserName);
			TextView txtHeadline = (TextView) reviewView.findViewById(R.id.txtHeadline);
			TextView txtComment = (TextView) reviewView.findViewById(R.id.txtComment);
			// A null or whitespace-only public name shows as "anonymous".
			if (productReview.getPublicName() == null || productReview.getPublicName().trim().length() == 0) {
				txtUserName.setText("anonymous");
			} else {
				txtUserName.setText(productReview.getPublicName());
			}
			txtHeadline.setText(productReview.getHeadline());
			txtComment.setText(productReview.getComment());
			if (getActivity() != null) {
				txtUserName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
				txtHeadline.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
				txtComment.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
			}
			ImageView[] stars = new ImageView[5];
			// The IDs are listed in star order, so stars[j] is the (j+1)th star.
			int[] imageResource = new int[] { R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5 };
			for (int j = 0; j < 5; j++) {
				stars[j] = (ImageView) reviewView.findViewById(imageResource[j]);
			}

			// Example: a rating of 3.5 gives full_star 3, so stars 0 to 2 are full and star 3 is
			// half. A rating of 4.0 fills four stars and adds no half star.
			double full_star = Math.floor(productReview.getRating());
			for (int j = 0; j < full_star; j++) {
				stars[j].setImageResource(R.drawable.star_red_full);
			}
			if (productReview.getRating() > full_star) {
				stars[(int) full_star].setImageResource(R.drawable.star_red_half_full);
			}
			// Rows are appended after any already in the container, so a second result adds more
			// rows rather than replacing them.
			llReviewContainer.addView(reviewView);
		}
	}

	@OnMessage
	void onError(final BadRequestError error) {
		// The isAdded check makes sure getActivity is non-null before the toast is built.
		if (isAdded()) {
			Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
		}
	}

	@OnMessage
	void onNetworkError(final NoNetworkError error) {
		if (isAdded()) {
			try {

				Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@OnMessage
	void onServerInternalError(final ServerInternalError error) {
		if (isAdded()) {
			try {
				Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@OnMessage
	void onUnAuthorizedError(final UnAuthorizedError error) {
		if (isAdded()) {
			Toast.makeText(getActivity(), "auth failed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Empty. The View all click is handled by the anonymous listener set in onCreateView instead.
	 */
	@Override
	public void onClick(View v) {
	}

}
