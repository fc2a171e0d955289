/*
 * Shows a Hot or Not prize coupon: its worth appears at once and its code is fetched from
 * honDashBoardService. newInstance writes the coupon id and worth to static fields and to the
 * arguments Bundle, and onCreateView reads the Bundle back into those fields before using them.
 * When the network is up, the ScoreManger coupon-hit flag is set and the request is sent. The
 * @OnMessage handlers hide the progress and show the code or an error toast, but only while the
 * fragment is added.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.response.HoNCoupon;
import com.brasabex.clovia.shop.model.response.HoNCouponError;
import com.brasabex.clovia.shop.services.HonDashBoardService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class HotOrNotCouponFragment extends BaseProductFragment {

	public static String TAG = "HotOrNotCouponFragment";
	
	/**
	 * Loaded from this instance's arguments Bundle in onCreateView, so the system restores them
	 * with the fragment.
	 */
	private static int mId;
	private static int mCouponWoth;
	private RelativeLayout progress_container;
	private NetworkManager networkManager;
	private TextView txtCoupon;
	private TextView txtCouponWorth;
	private TextView txtCongrats;
	private TextView txtSmsEmail;
	
	
	/**
	 * Stores the values in the fragment's arguments, so they are available when onCreateView
	 * reads them.
	 */
	public static HotOrNotCouponFragment newInstance(int id,int mCouponWoth){
		// Static writes: the latest newInstance call sets the values every instance sees until an
		// instance's onCreateView reads its own arguments.
		HotOrNotCouponFragment.mId = id;
		HotOrNotCouponFragment.mCouponWoth = mCouponWoth;
		HotOrNotCouponFragment mHotOrNotCouponFragment = new HotOrNotCouponFragment();
		Bundle args = new Bundle();
		// These keys must match the getInt calls in onCreateView.
		args.putInt("id", id);
		args.putInt("couponWorth", mCouponWoth);
		mHotOrNotCouponFragment.setArguments(args);
		return mHotOrNotCouponFragment;
	}
	
	@InjectService
	public  static HonDashBoardService honDashBoardService;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= mInflater.inflate(R.layout.hot_or_not_coupon_fragment, container, false);
		// Without arguments, the static values from the latest newInstance stay in use; a missing
		// key reads as 0.
		if(getArguments() != null){
			mId = getArguments().getInt("id");
			mCouponWoth = getArguments().getInt("couponWorth");
		}
		progress_container=(RelativeLayout) v.findViewById(R.id.progress_container);
		txtCoupon =(TextView)v.findViewById(R.id.txtCoupon);
		txtCongrats = (TextView)v.findViewById(R.id.txtCongrats);
		txtCouponWorth = (TextView)v.findViewById(R.id.txtCouponWorth);
		txtSmsEmail = (TextView)v.findViewById(R.id.txtSmsEmail);
		txtCongrats.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
		txtCoupon.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtCouponWorth.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		txtSmsEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		// The worth is shown at once from the argument value; only the coupon code waits for the
		// response.
		txtCouponWorth.setText(getString(R.string.couponworth, mCouponWoth));
		//All injection must be made before calling async service
		AsyncService.inject(this);
		// Stays visible until a coupon or error handler hides it with GONE.
		progress_container.setVisibility(View.VISIBLE);
		networkManager = new NetworkManager(getActivity());
		 // The flag is set true only when a request is actually sent; with no network the progress
		 // is hidden and a message is shown.
		 if(NetworkManager.isNetworkAvaialble()){
			 ScoreManger.getInstance().setCouponHitPassed(true);
			 // Sends mId, which here holds this instance's argument value when arguments were set.
			 honDashBoardService.getHoNCouponCache(mId);
		 } else {
			 progress_container.setVisibility(View.GONE);
			 Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
		 }
		return v;
	}
	
	@OnMessage
	void onError(BadRequestError p){
		// isAdded skips the UI work when a response arrives after the fragment has left its
		// activity.
		if(isAdded()){
			progress_container.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
		}
	}
	
	@OnMessage
	void onNetworkError(NoNetworkError p){
		if(isAdded()){
			// An exception from hiding the progress or showing the toast is printed and goes no
			// further.
			try {
				progress_container.setVisibility(View.GONE);
				Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@OnMessage
	void onServerInternalError(ServerInternalError p){
		if(isAdded()){
			try {
				progress_container.setVisibility(View.GONE);
				Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@OnMessage
	public void onHoNCoupon(HoNCoupon mHoNCoupon){
		if(isAdded()){
			progress_container.setVisibility(View.GONE);
			// Only the code text changes here; the worth was already set in onCreateView.
			txtCoupon.setText(mHoNCoupon.getCouponCode());
		}
	}
	
	@OnMessage
	public void onHoNCouponError(HoNCouponError mHoNCouponError){
		if(isAdded()){
			progress_container.setVisibility(View.GONE);
			// The toast shows the error text carried in the payload.
			Toast.makeText(getActivity(), mHoNCouponError.getError(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sets the toolbar title again on each resume while attached.
		if(getActivity() != null)
		((HotNotActivity)getActivity()).displayToolBarTitle("Hot or Not");
	}
}
