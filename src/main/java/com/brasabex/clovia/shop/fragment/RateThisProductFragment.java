/*
 * Shows a product's rating summary and lets the user post their own star rating. When the fragment
 * has no status argument, onCreateView asks the injected service for the rating and review status
 * by SKU. onProductRatingReviewFetched then replaces this fragment with a new instance that
 * carries that status under TAG. The new instance draws the average stars, the rating count, the
 * user's own rating and the review button or hint. User changes on the rating bar are saved
 * through the service, or lead to a login dialog. Save results and errors come back through the
 * @OnMessage methods, and service is only set once AsyncService.inject has run in onCreate.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.SaveRating;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.RatingResponse;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class RateThisProductFragment extends BaseProductFragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    public static String TAG = "RateThisProductFragment";
    private ImageView[] imgStars;
    /**
     * Star view IDs in left-to-right order. onCreateView fills imgStars from this array by index,
     * so both arrays must stay at length 5.
     */
    private int[] starsImageID = new int[]{R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5};
    ProgressDialog progress;
    private TextView txtRating;
    private TextView txtAverageRating;
    private TextView txtavgRating;
    private TextView txtFirstRating;
    private TextView txtRateThisProduct;
    private TextView txtYouCantWrite;
    private RatingBar ratingBar;
    private TextView txtOptionSelected;
    private LinearLayout llRatingContainer;
    private Button btnWriteAReview;
    /**
     * Static; each instance copies the model from the most recent newInstance call into cardModel
     * when it is constructed, and it is not read from arguments.
     */
    private static MainCardModel mainCardModel;
    /**
     * Read from the static field when the object is built, so newInstance must set the static
     * before calling the constructor. A fragment created any other way gets whatever model
     * newInstance last received.
     */
    private final MainCardModel cardModel = mainCardModel;
    /**
     * Set by AsyncService.inject in onCreate, through the injector, to a RatingReviewServiceImpl
     * bound to this fragment. onCreateView may call it at once, so onCreate must run first.
     */
    @InjectService
    RatingReviewService service;

    /**
     * Stays null until a status arrives through the arguments. onClick and onSuccess read it.
     */
    private ProductRatingReviewStatus productRatingReviewStatus;

    public RateThisProductFragment() {
        imgStars = new ImageView[5];
    }

    public static RateThisProductFragment newInstance(MainCardModel mainCardModel) {
        // Must come before the constructor call so that the cardModel field initializer sees this
        // model.
        RateThisProductFragment.mainCardModel = mainCardModel;
        RateThisProductFragment rateThisProductFragment = new RateThisProductFragment();
        return rateThisProductFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsyncService.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rate_this_product, container, false);
        // A spinner dialog is built for each new view.
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);

        txtRateThisProduct = (TextView) view.findViewById(R.id.txtRateThisProduct);
        txtOptionSelected = (TextView) view.findViewById(R.id.txtOptionSelected);
        txtYouCantWrite = (TextView) view.findViewById(R.id.txtYouCantWrite);
        txtAverageRating = (TextView) view.findViewById(R.id.txtRatingRank);
        txtRating = (TextView) view.findViewById(R.id.txtrating_value);
        txtFirstRating = (TextView) view.findViewById(R.id.txt_first_rating);

        txtRateThisProduct.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        txtOptionSelected.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtYouCantWrite.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtRating.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        txtAverageRating.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        llRatingContainer = (LinearLayout) view.findViewById(R.id.llRatingContainer);

        txtavgRating = (TextView) view.findViewById(R.id.txtreview);

        txtavgRating.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

        for (int i = 0; i < 5; i++) {
            imgStars[i] = (ImageView) view.findViewById(starsImageID[i]);
        }

        // Hidden until a status exists. Only the argument branch below makes it visible.
        llRatingContainer.setVisibility(View.GONE);

        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        btnWriteAReview = (Button) view.findViewById(R.id.btnWriteAReview);
        btnWriteAReview.setOnClickListener(this);


        Bundle bundle = getArguments();

        // Without this argument the status is fetched first, and the fragment is replaced by one
        // that carries it.
        if (bundle != null && bundle.containsKey(TAG)) {
            productRatingReviewStatus = (ProductRatingReviewStatus) bundle.getSerializable(TAG);

            // If any rating exists, the "first rating" prompt is hidden.
            if (productRatingReviewStatus.getTotalRating() > 0) {
                txtFirstRating.setVisibility(View.GONE);
            } else {
                txtFirstRating.setVisibility(View.VISIBLE);
            }
            txtAverageRating.setText("" + productRatingReviewStatus.getAvgRating());
            if (productRatingReviewStatus.getNumOfRating() > 0) {

                txtRating.setVisibility(View.VISIBLE);
                txtavgRating.setVisibility(View.VISIBLE);

                txtRating.setText("Based on " + productRatingReviewStatus.getNumOfRating() + " Ratings");
            } else {
                txtRating.setVisibility(View.GONE);
                txtavgRating.setVisibility(View.GONE);
            }
            llRatingContainer.setVisibility(View.VISIBLE);
            // Whole red stars up to the floor of the average, then a half star for any remainder
            double lowestIndex = Math.floor(productRatingReviewStatus.getAvgRating());
            for (int i = 0; i < starsImageID.length; i++) {
                imgStars[i].setImageResource(R.drawable.star_grey_full);
            }
            for (int i = 0; i < lowestIndex; i++) {
                imgStars[i].setImageResource(R.drawable.star_red_full);
            }
            // A remainder after the floor adds one half star. For an average of 3.5, lowestIndex
            // is 3, so stars 0 to 2 are red and star 3 is half red. For 4.0, four stars are red
            // and no half star is drawn.
            if (productRatingReviewStatus.getAvgRating() > lowestIndex) {
                imgStars[(int) lowestIndex].setImageResource(R.drawable.star_red_half_full);
            }
            // With no average and no ratings, the average text is made invisible and every star
            // goes back to grey. The next check still hides the text and stars whenever the
            // average is 0.
            if ((productRatingReviewStatus.getAvgRating() == 0) && productRatingReviewStatus.getTotalRating() == 0) {
                txtAverageRating.setVisibility(View.INVISIBLE);
                for (int i = 0; i < imgStars.length; i++) {
                    imgStars[i].setImageResource(R.drawable.star_grey_full);
                }
            }
            // An average of 0 removes the average text and all five stars from the layout. Any
            // other average shows all five stars.
            if (productRatingReviewStatus.getAvgRating() == 0) {
                txtAverageRating.setVisibility(View.GONE);
                txtAverageRating.setText("not rated yet");
                for (int i = 0; i < imgStars.length; i++) {
                    imgStars[i].setVisibility(View.GONE);
                }
            } else
                for (int i = 0; i < imgStars.length; i++) {
                    imgStars[i].setVisibility(View.VISIBLE);
                }
            // This runs before the change listener is attached at the end of onCreateView.
            // Restoring the user's saved rating therefore does not call onRatingChanged and does
            // not send the rating again.
            ratingBar.setRating(productRatingReviewStatus.getMyRating());
            if (productRatingReviewStatus.getMyRating() == 0) {
                txtRateThisProduct.setText(getString(R.string.rating_review));
                txtOptionSelected.setVisibility(View.VISIBLE);
                txtOptionSelected.setText("Not Rated");

            } else {
                txtOptionSelected.setVisibility(View.VISIBLE);
                txtRateThisProduct.setText("Your Rating");
            }
            // Sets the label text and colour for a non-zero own rating, replacing the "Not Rated"
            // text. For 0 it keeps "Not Rated" and sets the dislike colour.
            makeRatingFill(productRatingReviewStatus.getMyRating());

            // The review button shows only when reviews are allowed and the user has rated.
            // Otherwise one hint explains why. If reviews are not allowed, "you can't write" wins
            // over "please rate this", even when the rating is also 0.
            if (productRatingReviewStatus.getReviewStatus() && productRatingReviewStatus.getMyRating() != 0) {
                btnWriteAReview.setVisibility(View.VISIBLE);
                txtYouCantWrite.setVisibility(View.GONE);
            } else {
                btnWriteAReview.setVisibility(View.GONE);
                txtYouCantWrite.setVisibility(View.GONE);
                if (!productRatingReviewStatus.getReviewStatus()) {
                    txtYouCantWrite.setVisibility(View.VISIBLE);
                    txtYouCantWrite.setText(getString(R.string.you_cant_write));
                } else if (productRatingReviewStatus.getMyRating() == 0) {
                    txtYouCantWrite.setVisibility(View.VISIBLE);
                    txtYouCantWrite.setText(getString(R.string.please_rate_this));
                }
            }
        } else {
            // The result arrives in onProductRatingReviewFetched. Until then the star container
            // stays hidden and the status field stays null.
            service.getProductRatingReviewServiceAsync(cardModel.getSku());
        }

        ratingBar.setOnRatingBarChangeListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Adds the review form on top of the product-detail container and pushes it on the back
        // stack, so Back returns here. It passes the current status, which may be null.
        if (v == btnWriteAReview) {
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                WriteAReviewFragment writeAReviewFragment = WriteAReviewFragment.newInstance(cardModel, productRatingReviewStatus);
                transaction.add(R.id.container_product_detail, writeAReviewFragment, WriteAReviewFragment.TAG);
                transaction.addToBackStack(WriteAReviewFragment.TAG);
                transaction.commit();
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The label follows every change, including changes made in code. Only changes made by the
        // user send a save or ask for login.
        makeRatingFill(rating);
        if (fromUser) {
            if (isLogin()) {
                showProgressBar();
                // Records an analytics hit with this product's SKU before the save request is
                // sent.
                measureHit("product_detail_page", "rating", cardModel.getSku());
                SaveRating saveRating = new SaveRating();
                saveRating.setRating(rating);
                saveRating.setProduct(cardModel.getProductId());
                service.saveRatingAsync(saveRating);
            } else {
                // Setting the bar to 0 here calls this method again with fromUser false. That
                // second call only repaints the label, so nothing is sent for a user who is not
                // logged in.
                ratingBar.setRating(0);
                makeRatingFill(0);
                showLoginDialog();
            }
        }
    }

    /**
     * Turns a rating into label text and colour. 0 gives "Not Rated", (0,1] "hate it", (1,2]
     * "dislike it", (2,3] "just ok", (3,4] "like it" and (4,5] "love it". For example, 3.5 gives
     * "like it" with the lovedit colour. Values below 0 or above 5 leave the label unchanged.
     */
    private void makeRatingFill(float value) {
        if (value == 0) {
            txtOptionSelected.setText("Not Rated");
            txtOptionSelected.setBackgroundColor(getResources().getColor(R.color.dislike));

        }
        if (value > 0 && value <= 1) {
            txtOptionSelected.setVisibility(View.VISIBLE);
            txtOptionSelected.setText("hate it :(");
            if (getResources() != null)
                txtOptionSelected.setBackgroundColor(getResources().getColor(R.color.dislike));
        } else if (value > 1 && value <= 2) {
            txtOptionSelected.setVisibility(View.VISIBLE);
            txtOptionSelected.setText("dislike it");
            if (getResources() != null)
                txtOptionSelected.setBackgroundColor(getResources().getColor(R.color.dislike));
        } else if (value > 2 && value <= 3) {
            txtOptionSelected.setVisibility(View.VISIBLE);
            txtOptionSelected.setText("just ok");
            if (getResources() != null)
                txtOptionSelected.setBackgroundColor(getResources().getColor(R.color.justok));
        } else if (value > 3 && value <= 4) {
            txtOptionSelected.setVisibility(View.VISIBLE);
            txtOptionSelected.setText("like it");
            if (getResources() != null)
                txtOptionSelected.setBackgroundColor(getResources().getColor(R.color.lovedit));

        } else if (value > 4 && value <= 5) {
            txtOptionSelected.setVisibility(View.VISIBLE);
            txtOptionSelected.setText("love it :)");
            if (getResources() != null)
                txtOptionSelected.setBackgroundColor(getResources().getColor(R.color.lovedit));
        }
    }

    /**
     * A user counts as logged in when "emailKey" in the "MyPrefs" preferences is non-empty. With
     * no activity attached, this returns true.
     */
    private boolean isLogin() {
        if (getActivity() != null) {
            String email = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("emailKey", "");
            return !(email == null || email.length() <= 0);
        }
        return true;

    }

    private void showLoginDialog() {
        new MaterialDialog.Builder(getActivity())
                .positiveText(R.string.txt_yes)
                .negativeText(R.string.txt_no)
                .content(R.string.login_confirm_rate_product)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Resets the label and stores the login origin in the static
                        // AppUtils.LOGINFROM. It then starts LoginActivity for a result, which
                        // onActivityResult handles. The rating bar was already set to 0 before
                        // this dialog opened.
                        makeRatingFill(0);
                        AppUtils.LOGINFROM = "ProductDetailRating";
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra(LoginActivity.LOGIN_MESSAGE, getString(R.string.login_message_rate));
                        startActivityForResult(intent, LoginActivity.REQ_CODE);
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        makeRatingFill(0);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnMessage
    void onSuccess(RatingResponse ratingResponse) {
        hideProgressBar();
        // The status code is compared as text, ignoring case, with "200". On success, while still
        // attached, the message is shown. The review button appears if the loaded status allows
        // reviews. On any other code, the message is shown if an activity exists.
        if (ratingResponse.getStatusCode().equalsIgnoreCase("200")) {
            if (isAdded()) {
                Toast.makeText(getActivity(), ratingResponse.getMessage(), Toast.LENGTH_LONG).show();
                if (productRatingReviewStatus != null && productRatingReviewStatus.getReviewStatus()) {
                    btnWriteAReview.setVisibility(View.VISIBLE);
                    txtYouCantWrite.setVisibility(View.GONE);
                }
            }
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), ratingResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @OnMessage
    void onProductRatingReviewFetched(ProductRatingReviewStatus productRatingReviewStatus) {
        // The fetched status is not drawn in place. This fragment swaps itself in the same
        // container for a new instance that takes the argument branch of onCreateView. Responses
        // that arrive after detach are dropped, and newInstance reassigns the static model to this
        // fragment's model.
        if (isAdded()) {
            Bundle args = new Bundle();
            args.putSerializable(TAG, productRatingReviewStatus);
            ((BaseActivity) getActivity()).replaceFragment(getId(), TAG, newInstance(cardModel), 0, 0, 0, 0, false, args);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login only a toast is shown. The bar was reset to 0, so the user must
        // choose a rating again.
        if (requestCode == LoginActivity.REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Logged in successfully. Please submit your rating.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void showProgress(boolean show) {
        // Any exception from showing or dismissing the dialog is caught, and its stack trace is
        // printed.
        try {
            if (show) {
                progress.show();
            } else {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onError(BadRequestError e) {
        hideProgressBar();
    }

    @OnMessage
    void onNetworkError(NoNetworkError e) {
        hideProgressBar();
    }

    @OnMessage
    void onServerInternalError(ServerInternalError e) {
        hideProgressBar();
    }

}
