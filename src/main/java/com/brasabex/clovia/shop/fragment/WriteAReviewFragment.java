/*
 * Shows one product's first image and title and a form for a star rating, a headline, a review and
 * an optional public name, and sends them through an injected rating/review service. onCreate
 * reads the two models from the arguments and injects the service before onCreateView builds the
 * form. A rating change is sent at once when the user is logged in, while the submit button
 * validates the form and sends a review. Replies reach the @OnMessage handlers, which
 * WriteAReviewFragmentInjector posts on the main looper. The isReviewSaved and isRatingSaved flags
 * tell those handlers which request answered, and the handlers close the progress dialog and clear
 * isSubmitClicked so the form can be sent again.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.login.LoginActivity;
import com.brasabex.clovia.shop.model.MainCardModel;
import com.brasabex.clovia.shop.model.request.SaveRating;
import com.brasabex.clovia.shop.model.request.SaveReview;
import com.brasabex.clovia.shop.model.response.ProductRatingReviewStatus;
import com.brasabex.clovia.shop.model.response.RatingResponse;
import com.brasabex.clovia.shop.services.RatingReviewService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.custom.DefaultImageViewDetailScreen;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

@SuppressWarnings("ALL")
public class WriteAReviewFragment extends Fragment implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {
	


	public static String TAG="WriteAReviewFragment";
	private MainCardModel mainCardModel;
	/**
	 * Carries the user's earlier rating, used to prefill the bar; when null the bar keeps its
	 * layout value.
	 */
	private ProductRatingReviewStatus productRatingReviewStatus;
	
	private DefaultImageViewDetailScreen imageView;
	private RatingBar ratingBar;
	private TextView txtProductName,txtMaximumHeadLineCharacter,txtMaximumReviewCharacter,txtPublicNameCaption,txtMaximumPublicNameCharacter;
	@InjectService
	RatingReviewService service;


	private EditText edtHeadLine, edtReviews, edtPublicName;
	private Button btnSubmit;
	/**
	 * Each flag is set just before its async call. onSuccess(String) checks the review flag first,
	 * so if both are set a String reply is treated as the review's.
	 */
	private boolean isReviewSaved, isRatingSaved;
	/**
	 * Built lazily by showProgress and nulled by stopProgress, so at most one dialog is open at a
	 * time.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Blocks a second review request while one is pending; the reply handlers and the success
	 * dialog's OK button clear it.
	 */
	private boolean isSubmitClicked = false;
	/**
	 * Stores both models in the fragment arguments, so each instance keeps its own product, also
	 * when the system recreates it; onCreate reads them back.
	 */
	public static WriteAReviewFragment newInstance(MainCardModel mainCardModel,ProductRatingReviewStatus productRatingReviewStatus) {
		Bundle args = new Bundle();
		args.putSerializable("mainCardModel", mainCardModel);
		args.putSerializable("productRatingReviewStatus", productRatingReviewStatus);
		WriteAReviewFragment fragment = new WriteAReviewFragment();
		fragment.setArguments(args);
		return fragment;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment was made through newInstance; a plain
		// constructor would fail here.
		mainCardModel = (MainCardModel) getArguments().getSerializable("mainCardModel");
		productRatingReviewStatus = (ProductRatingReviewStatus) getArguments().getSerializable("productRatingReviewStatus");
		// service stays null until this runs; the injector sets it to a RatingReviewServiceImpl
		// bound to this fragment, so it must precede any click or rating change.
		AsyncService.inject(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.write_a_review, container, false);
		imageView=(DefaultImageViewDetailScreen) view.findViewById(R.id.img_product_detail);
		ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
		txtProductName=(TextView)view.findViewById(R.id.txtProductName);
		txtMaximumHeadLineCharacter=(TextView) view.findViewById(R.id.txtMaximumHeadLineCharacter);
		txtMaximumReviewCharacter=(TextView) view.findViewById(R.id.txtMaximumReviewCharacter);
		txtPublicNameCaption=(TextView) view.findViewById(R.id.txtPublicNameCaption);
		txtMaximumPublicNameCharacter=(TextView) view.findViewById(R.id.txtMaximumPublicNameCharacter);
		txtProductName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtMaximumHeadLineCharacter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtMaximumReviewCharacter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtPublicNameCaption.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtMaximumPublicNameCharacter.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		edtHeadLine = (EditText) view.findViewById(R.id.edtHeadLine);
		edtReviews = (EditText) view.findViewById(R.id.edtReviews);
		edtPublicName = (EditText) view.findViewById(R.id.edtPublicName);
		// One watcher serves all three fields and tells them apart by comparing the Editable
		// instance it receives.
		edtHeadLine.addTextChangedListener(textWatcher);
		edtReviews.addTextChangedListener(textWatcher);
		edtPublicName.addTextChangedListener(textWatcher);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		// The listener is attached before the prefill below, so a setRating that moves the bar
		// reaches onRatingChanged with fromUser false; only the logged-out branch acts on that.
		ratingBar.setOnRatingBarChangeListener(this);
		if(null!=productRatingReviewStatus){
			ratingBar.setRating(productRatingReviewStatus.getMyRating());
		}
		// Only the first image is loaded; a null model or a null or empty list leaves the view's
		// default image.
		if(null!=mainCardModel && null!=mainCardModel.getImages() && mainCardModel.getImages().size()>0){
			Glide.with(getActivity()).load(mainCardModel.getImages().get(0).getUrl()).into(imageView);
		}
		
		if(null!=mainCardModel && null!=mainCardModel.getHeaderTitle()){
			txtProductName.setText(mainCardModel.getHeaderTitle());
		}
		return view;
	}
	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			if (isValid()) {
				String headLine = edtHeadLine.getText().toString().trim();
				String review = edtReviews.getText().toString().trim();
				String publicName = edtPublicName.getText().toString().trim();
				SaveReview saveReview = new SaveReview();
				// Empty strings are not copied into the request. Since isValid requires the
				// headline and review, the public name is the only field that can be left unset
				// here.
				if (headLine != null && headLine.length() > 0) {
					saveReview.setTitle(headLine);
				}
				if (review != null && review.length() > 0) {
					saveReview.setComment(review);
				}
				if (publicName != null && publicName.length() > 0) {
					saveReview.setPublicName(publicName);
				}
				// Assumes mainCardModel is non-null, unlike the guarded reads in onCreateView.
				saveReview.setProduct(mainCardModel.getProductId());
				// Validation still runs on a repeated tap, but no new request is sent until a
				// reply clears the flag.
				if (!isSubmitClicked) {
					isSubmitClicked = true;
					showProgress("Saving your review");
					isReviewSaved = true;
					service.saveReviewAsync(saveReview);
				}

			}
		}

	}
	

	/**
	 * Checks the trimmed headline first, then the trimmed review. The first empty one gets a field
	 * error and a toast, and the method returns false, so "   " counts as empty. The public name
	 * and the 60/100/40 counters are not checked.
	 */
	private boolean isValid(){
		 
        String headLine = edtHeadLine.getText().toString().trim();
        String review = edtReviews.getText().toString().trim();
         
        if (headLine.length() < 1) {
        	edtHeadLine.setError("Headline is mandatory");
        	if(getActivity()!=null){
        		Toast.makeText(getActivity(), "Headline is mandatory", Toast.LENGTH_LONG).show();
        	}
            return false;
        }

        if (review.length() < 1) {
        	edtReviews.setError("Review is mandatory");
        	if(getActivity()!=null){
        		Toast.makeText(getActivity(), "Review is mandatory", Toast.LENGTH_LONG).show();
        	}
            return false;
        }
 
        return true;
    }
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if(isLogin()){
			if(fromUser){
				showProgress("Please wait");
				isRatingSaved = true;
				SaveRating saveRating=new SaveRating();
				saveRating.setRating(rating);
				saveRating.setProduct(mainCardModel.getProductId());
				service.saveRatingAsync(saveRating);
			}
		}else{
			ratingBar.setRating(0.0f);
			showLoginDialog();
		}
		
 
	}
	
	
	/**
	 * Treats a non-empty stored email as logged in. When the fragment has no activity it returns
	 * true, so a detached callback follows the logged-in path.
	 */
	private boolean isLogin(){
		boolean result=false;
		if(getActivity()!=null){
			SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			String value = prefs.getString("emailKey", "");
			if(null!=value && value.length()>0){
				result=true;
			}
		}else{
			result=true;
		}
		
		return result;
	}
	
	/**
	 * Shows the untrimmed length against each field's limit. For example, typing "Great fit" in
	 * the headline shows "9/60", and clearing a field restores its string resource.
	 */
	TextWatcher textWatcher = new TextWatcher() {

	    public void afterTextChanged(Editable s) {
	    	
	    	    if(s==edtHeadLine.getEditableText()){
	    	    	if(s.toString().length()==0){
		    	    	txtMaximumHeadLineCharacter.setText(getResources().getText(R.string.maximum_characters));    	
		    	    }
		    	    else{
		    	    	txtMaximumHeadLineCharacter.setText(s.toString().length()+"/60");
		    	    }
					}else if(s==edtReviews.getEditableText()){
						if(s.toString().length()==0){
			    	    	txtMaximumReviewCharacter.setText(getResources().getText(R.string.maximum_review_characters));    	
			    	    }
			    	    else{
			    	    	txtMaximumReviewCharacter.setText(s.toString().length()+"/100");
			    	    }
				}else if(s==edtPublicName.getEditableText()){
					if(s.toString().length()==0){
		    	    	txtMaximumPublicNameCharacter.setText(getResources().getText(R.string.maximum_public_name_characters));    	
		    	    }
		    	    else{
		    	    	txtMaximumPublicNameCharacter.setText(s.toString().length()+"/40");
		    	    }
				}
	    	    

	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }
	    
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	
	    }
	};
	
	/**
	 * Yes marks AppUtils.LOGINFROM and opens LoginActivity for a result, which comes back in
	 * onActivityResult; No only dismisses the dialog.
	 */
	private void showLoginDialog(){
		new MaterialDialog.Builder(getActivity())
        .positiveText(R.string.txt_yes)
        .negativeText(R.string.txt_no)
        .content(R.string.login_confirm_rate_product)
        .cancelable(true)
        .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
            	AppUtils.LOGINFROM="ProductDetailReview";
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent,LoginActivity.REQ_CODE);
			}
            @Override
            public void onNegative(MaterialDialog materialDialog) {
                materialDialog.dismiss();
            }

            @Override
            public void onNeutral(MaterialDialog materialDialog) {

            }
        }).show();
     }
	private MaterialDialog mDialog =null;
	/**
	 * Holds the most recent message dialog built by showDialog.
	 */
	private MaterialDialog mMsgDialog=null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login result is handled; the rating that triggered the prompt was reset to 0
		// and is not resent, so the user must rate again.
		if(requestCode==LoginActivity.REQ_CODE){
			if(resultCode==getActivity().RESULT_OK){
				Toast.makeText(getActivity(), "Logged in successfully. Please submit your rating.", Toast.LENGTH_LONG).show();
			}
		}
	}



	/**
	 * Reuses an open dialog rather than stacking a second one. Its content is always replaced by
	 * progress_layout on a transparent window, and a touch outside cannot dismiss it.
	 */
	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getActivity(), "", "", true);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(R.layout.progress_layout);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void stopProgress() {
		if(null!=progressDialog){
			progressDialog.dismiss();
			// Nulled so the next showProgress builds a fresh dialog instead of reusing a dismissed
			// one.
			progressDialog=null;
		}
	}

	@OnMessage
	void onSuccess(String msg) {
		if (isAdded() && null != getActivity()) {
			if (isReviewSaved) {
				isSubmitClicked = false;
				isReviewSaved = false;
				edtHeadLine.setText("");
				edtReviews.setText("");
				edtPublicName.setText("");
				stopProgress();
				showDialog("Review saved successfully",true);
			} else if (isRatingSaved) {
				isRatingSaved=false;
				stopProgress();
				Toast.makeText(getActivity(), "Rating saved successfully", Toast.LENGTH_LONG).show();
			}

		}
	}

	@OnMessage
	void onError(BadRequestError error) {
		// Each error handler clears isSubmitClicked and closes the progress dialog so submit works
		// again, then shows a toast for its error type.
		if (isAdded()) {
			isSubmitClicked = false;
			stopProgress();
			Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();

		}

	}

	@OnMessage
	void onNetworkError(NoNetworkError error) {
		if (isAdded()) {
			// The try blocks catch any exception from the toast or dialog calls and only print its
			// stack trace.
			try {
				isSubmitClicked = false;
				stopProgress();
				Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@OnMessage
	void onServerInternalError(ServerInternalError error) {
		if (isAdded()) {
			try {
				isSubmitClicked = false;
				stopProgress();
				Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	@OnMessage
	void onUnAuthorizedError(UnAuthorizedError error) {
		if (isAdded()) {
			isSubmitClicked = false;
			stopProgress();
			Toast.makeText(getActivity(), "auth failed", Toast.LENGTH_LONG).show();

		}

	}
	@OnMessage
	void onSuccess(RatingResponse ratingResponse) {
		stopProgress();
		if(ratingResponse.getStatusCode().equalsIgnoreCase("200")){
			if(isAdded()){
				if(isReviewSaved){
					isSubmitClicked = false;
					isReviewSaved=false;
				}
				Toast.makeText(getActivity(), ratingResponse.getMessage(), Toast.LENGTH_LONG).show();
			}
		}else if(isAdded()){
			Toast.makeText(getActivity(), ratingResponse.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * The dialog cannot be cancelled, so the user must tap OK. With isReviewDialog true, OK pops
	 * the fragment back stack to leave the form.
	 */
	private void showDialog(String msg,final boolean isReviewDialog) {
		mMsgDialog = new MaterialDialog.Builder(getActivity())
				.positiveText(R.string.ok)
				.content(msg)
				.cancelable(false)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog materialDialog) {
						if(isReviewDialog){
							if (getFragmentManager() != null) {
								getFragmentManager().popBackStack();
								isSubmitClicked = false;
							}
						}
					}

				}).show();
	}


}
