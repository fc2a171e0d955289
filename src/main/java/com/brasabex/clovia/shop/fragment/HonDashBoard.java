/*
 * Shows the Hot or Not dashboard: on view creation it injects honDashBoardService, shows a
 * progress panel and, when the network is up, requests dashboard info. Play Now stays unclickable
 * until the answer or an error handler turns it back on. The @OnMessage handlers, each guarded by
 * isAdded, fill the swipe and last-played texts or show a toast. Play Now reports the game as
 * played and swaps in the coachmark or the game fragment. The host must be a HotNotActivity, since
 * onClick and onResume cast to it.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.campign.DeepLinking;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.hotnotutils.ScoreManger;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.response.HonDashboard;
import com.brasabex.clovia.shop.services.HonDashBoardService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class HonDashBoard extends BaseProductFragment implements View.OnClickListener {
	
	public static String TAG = "HonDashBoard";
	private RelativeLayout progress_container;
	private Button btnPlayNow ;
	private NetworkManager networkManager;
	private TextView txtMoreSwipe;
	private TextView txtLastPlayedDate;
	private TextView txtProductRated;
	
	public static HonDashBoard newInstance(){
		HonDashBoard  mHonDashBoard = new HonDashBoard();
		return mHonDashBoard;
	}
	
	/**
	 * Static and assigned during AsyncService.inject in onCreateView, so it stays null until then
	 * and no call may come earlier.
	 */
	@InjectService
	public  static HonDashBoardService honDashBoardService;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = mInflater.inflate(R.layout.hot_not_dashboard, container, false);
		 progress_container=(RelativeLayout) v.findViewById(R.id.progress_container);
		 
		 txtMoreSwipe = (TextView)v.findViewById(R.id.txtMoreSwipe);
		 txtLastPlayedDate = (TextView)v.findViewById(R.id.txtLastPlayedDate);
		
		 txtMoreSwipe.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		 txtLastPlayedDate.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		 
		 btnPlayNow = (Button)v.findViewById(R.id.btnPlayNow);
		 btnPlayNow.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
		 btnPlayNow.setOnClickListener(this);
		 // Held disabled while the dashboard request is pending; every @OnMessage handler below
		 // enables it again.
		 btnPlayNow.setClickable(false);
		 btnPlayNow.setFocusable(false);
		 // Must come before the honDashBoardService call below, because this is what sets that
		 // field.
		 AsyncService.inject(this);
		 progress_container.setVisibility(View.VISIBLE);
		 // Reset to false each time the dashboard view is created, and again when Play Now is
		 // tapped.
		 ScoreManger.getInstance().setCouponHitPassed(false);
		 // Later only its non-null state is checked, in onClick; the availability test is the
		 // static isNetworkAvaialble.
		 networkManager = new NetworkManager(getActivity());
		 // With no network no request is sent and no handler runs, so the button is enabled and
		 // the progress hidden here.
		 if(NetworkManager.isNetworkAvaialble()){
			 honDashBoardService.getDashBoardInfoWithCache();
		 }else{
			 btnPlayNow.setClickable(true);
			 btnPlayNow.setFocusable(true);
			 progress_container.setVisibility(View.INVISIBLE);
		 }
		return v;
	}

	@Override
	public void onClick(View v) {
		
		if(v == btnPlayNow){
			ScoreManger.getInstance().setCouponHitPassed(false);
			HotProduct mHotProduct = new HotProduct();
			// The game-played notification always carries id 1.
			mHotProduct.setId(1);
			// networkManager is set in onCreateView, so the notification needs the view to exist;
			// without a network it is skipped, but navigation below still happens.
			if(networkManager != null){
				if(NetworkManager.isNetworkAvaialble()){
					honDashBoardService.doNotifyGamePlayedWithCache(mHotProduct);
				}
			}
			// The coachmark comes first only when the preference asks for it and the launch did
			// not come from a notification deep link; otherwise the game screen opens directly in
			// the same container.
			if(new MySharedPrefrence().isCoachmarkNeedToShow(getActivity())
					&& !DeepLinking.isLaunchFromQgraphNotification){
				 ((HotNotActivity) getActivity()).replaceFragment(R.id.container_product_detail,
							HotOrNotCoachmarkFragment.TAG,
							HotOrNotCoachmarkFragment.newInstance(), 0, 0, 0, 0, false,
							null);
			}else{
				 ((HotNotActivity) getActivity()).replaceFragment(R.id.container_product_detail,
							HotOrNotFragment.TAG,
							HotOrNotFragment.newInstance(), 0, 0, 0, 0, false,
							null);
			}
		}
	}
	
	@OnMessage
	void onError(BadRequestError p){
		// Handlers are posted to the main thread and may run after the fragment is detached;
		// isAdded skips all view and getActivity work then.
		if(isAdded()){
			btnPlayNow.setClickable(true);
			btnPlayNow.setFocusable(true);
			progress_container.setVisibility(View.INVISIBLE);
			Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
		}
	}
	
	@OnMessage
	void onNetworkError(NoNetworkError p){
		if(isAdded()){
			btnPlayNow.setClickable(true);
			btnPlayNow.setFocusable(true);
			progress_container.setVisibility(View.INVISIBLE);
			// An exception from showing the toast is printed and swallowed, so the button and
			// progress changes above still stand.
			try {
				Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@OnMessage
	void onServerInternalError(ServerInternalError p){
		
		if(isAdded()){
			btnPlayNow.setClickable(true);
			btnPlayNow.setFocusable(true);
			progress_container.setVisibility(View.INVISIBLE);
			
			try {
				Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}
	
	@OnMessage
	public void onDashboardInformation(HonDashboard dashboardProduct){

		if(isAdded()){
			btnPlayNow.setClickable(true);
			btnPlayNow.setFocusable(true);
			progress_container.setVisibility(View.INVISIBLE);
			// Stored before the null checks, so a null payload also replaces the shared dashboard
			// value.
			ScoreManger.getInstance().setHonDashBoard(dashboardProduct);
			// Example: swipesLeft 3 with coupon eligibility shows swipeLeft formatted with 3 and
			// the coupon worth; swipesLeft 0 or no eligibility hides the text with GONE.
			if(dashboardProduct!= null && dashboardProduct.getSwipesLeft() != 0 && dashboardProduct.getIsEligibleForCoupon()){
				txtMoreSwipe.setVisibility(View.VISIBLE);
				txtMoreSwipe.setText(getString(R.string.swipeLeft, dashboardProduct.getSwipesLeft(),dashboardProduct.getCouponWorth()));
			}else{
				txtMoreSwipe.setVisibility(View.GONE);
			}
			if(dashboardProduct!= null && dashboardProduct.getLastPlayTime()!=null){
				txtLastPlayedDate.setVisibility(View.VISIBLE);
				txtLastPlayedDate.setText("Last Played on "+dashboardProduct.getLastPlayTime());
			}else{
				// INVISIBLE, unlike GONE above, keeps this text's space in the layout.
				txtLastPlayedDate.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Skipped while detached; the toolbar title is set again on each resume.
		if(getActivity() != null)
		((HotNotActivity)getActivity()).displayToolBarTitle("Hot or Not");
	}
}
