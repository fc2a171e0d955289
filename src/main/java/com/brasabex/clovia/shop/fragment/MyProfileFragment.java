/*
 * Shows the user's profile summary read from shared preferences and turns taps on its rows into
 * navigation. onAttach binds the host activity as the callbacks target. onCreateView binds the
 * views, fills name, phone, email and an initial, and registers this fragment as the click
 * listener for each row. onClick then either asks the host to switch fragments or opens a web view
 * with a URL extra. A partner-dashboard row is shown only when a stored flag is set, and
 * showProgress and stopProgress manage one modal progress dialog.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.activity.WebViewActivity;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.webengage.sdk.android.WebEngage;

public class MyProfileFragment extends BaseProductFragment implements View.OnClickListener {
	public static String TAG = "MyProfileFragment";
	LinearLayout llOrderHistory, llPersonalInfo, llCloviaPartnerDashboard, llCloviaBankDetail, llMyWallet;
	TextView txtEmail, txtEmailCaption;
	private LinearLayout llMyCoupons, llCards, llAddresses;
	private boolean isPhonePeClicked = false;
	/**
	 * Host activity seen as IFragmentSettingCallbacks, set in onAttach; onClick relies on it for
	 * every in-app navigation branch.
	 */
	IFragmentSettingCallbacks callbacks;
	/**
	 * Holds the last dialog built by showProgress; it is null until the first call, which is why
	 * stopProgress checks it.
	 */
	private MaterialDialog mDialog = null;
	private TextView txtMob,txtName;
	private ImageView iv_edit;

	public static MyProfileFragment newInstance() {

		MyProfileFragment fragment = new MyProfileFragment();

		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (IFragmentSettingCallbacks) activity;
		} catch (ClassCastException e) {
			// Rethrows with a message naming the interface the host must implement, so a wrong
			// host fails at attach time instead of at the first click.
			throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports a screen-view event to the analytics SDK each time the fragment starts.
		WebEngage.get().analytics().screenNavigated("Profile Screen");
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this call onCreateOptionsMenu above is not invoked; that override adds nothing
		// beyond the superclass.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		// The title cast below assumes the host is a SettingViewActivity; any other host throws
		// ClassCastException on resume.
		super.onResume();
		((SettingViewActivity) getActivity()).setTitle("My Profile");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_profile, container, false);
		// Hands this fragment to the async-service library for injection before the views are
		// bound.
		AsyncService.inject(this);
		txtEmailCaption = (TextView) view.findViewById(R.id.txtEmailCaption);
		txtEmail = (TextView) view.findViewById(R.id.txtEmail);
		txtEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

		txtMob = (TextView) view.findViewById(R.id.txt_mob);
		txtMob.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

		txtName = (TextView) view.findViewById(R.id.txt_name);
		txtName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

		// Must come after all four text views above are looked up, because assignImageAndCaption
		// writes into them.
		assignImageAndCaption();
		txtEmailCaption.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));

		llOrderHistory = (LinearLayout) view.findViewById(R.id.llOrderHistory);
		llMyWallet = (LinearLayout) view.findViewById(R.id.llMyWallet);
		llPersonalInfo = (LinearLayout) view.findViewById(R.id.llPersonalInfo);
		llCloviaPartnerDashboard = (LinearLayout) view.findViewById(R.id.llCloviaPartnerDashboard);
		llCloviaBankDetail = (LinearLayout) view.findViewById(R.id.llCloviaBankDetail);
		llMyCoupons = (LinearLayout) view.findViewById(R.id.llMyCoupons);
		llCards = (LinearLayout) view.findViewById(R.id.ll_cards);
		llAddresses = (LinearLayout) view.findViewById(R.id.ll_addresses);

		iv_edit = (ImageView) view.findViewById(R.id.iv_edit);

		// Every row registered here has a branch in onClick, which matches by view identity.
		llMyWallet.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		llAddresses.setOnClickListener(this);
		llMyCoupons.setOnClickListener(this);
		llOrderHistory.setOnClickListener(this);
		llPersonalInfo.setOnClickListener(this);
		llCards.setOnClickListener(this);
		llCloviaPartnerDashboard.setOnClickListener(this);
		llCloviaBankDetail.setOnClickListener(this);
		// The dashboard row defaults to hidden: a missing flag reads as false and sets GONE.
		boolean isUserCppMember = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).
				getBoolean("isUserCppMember", false);
		if (isUserCppMember)
			llCloviaPartnerDashboard.setVisibility(View.VISIBLE);
		else
			llCloviaPartnerDashboard.setVisibility(View.GONE);
		return view;
	}

	private void assignImageAndCaption() {
		SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Keys default to empty strings, so a user with nothing stored leaves the layout's own
		// texts in place.
		String emailId = prefs.getString("emailKey", "");
		String phone = prefs.getString("phoneKey", "");
		String name = prefs.getString("nameKey", "");
		if (emailId != null && emailId.length() > 2) {
			emailId = emailId.trim();
			txtEmail.setText(emailId);
			txtMob.setText(phone);
			txtName.setText(name);
			txtEmailCaption.setText(("" + emailId.charAt(0)).toUpperCase());
		}
	}

	/**
	 * Shows a non-cancelable progress dialog with the given message.
	 *
	 * @param msg text shown in the dialog
	 */
	public void showProgress(String msg) {
		// progress(true, 0) makes the bar indeterminate; since cancelable is false, stopProgress
		// is how this code closes it.
		mDialog = new MaterialDialog.Builder(getActivity())
				.content(msg)
				.contentColor(getResources().getColor(R.color.pink))
				.progress(true, 0)
				.progressIndeterminateStyle(false).cancelable(false)
				.build();
		mDialog.show();
	}

	/**
	 * Dismisses the progress dialog if it is showing.
	 */
	public void stopProgress() {
		// Does nothing when showProgress was never called or the dialog is no longer showing.
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		if (view == llOrderHistory) {
			// Most rows pass a screen constant and null arguments to the host; the two web rows
			// instead start WebViewActivity directly.
			callbacks.onFragmentSelected(SettingViewActivity.ORDER_HISTORY_FRAGMENT, null);
		} else if (view == llMyWallet) {
			callbacks.onFragmentSelected(SettingViewActivity.WALLET_FRAGMENT, null);
		} else if (view == llPersonalInfo) {
			callbacks.onFragmentSelected(SettingViewActivity.USER_CHANGE_INFORMATION, null);
		} else if (view == llCards) {
			callbacks.onFragmentSelected(SettingViewActivity.CARDSANDWALLETS, null);
		} else if (view == llAddresses) {
			callbacks.onFragmentSelected(SettingViewActivity.ADDRESSES, null);
		} else if (view == llCloviaPartnerDashboard) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", "https://api.shop.example/api/v1/cpp-dashboard-login");
			startActivity(intent);
		} else if (view == llCloviaBankDetail) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			// Unlike the dashboard row, the bank-detail row also passes isLoginEnabled=true to the
			// web view.
			intent.putExtra("url", "https://api.shop.example/api/v1/bank-detail-login");
			intent.putExtra("isLoginEnabled", true);
			startActivity(intent);
		} else if (view == llMyCoupons) {
			callbacks.onFragmentSelected(SettingViewActivity.USER_MY_COUPON, null);
		}else if (view == iv_edit) {
			// The edit icon and the personal-info row lead to the same screen.
			callbacks.onFragmentSelected(SettingViewActivity.USER_CHANGE_INFORMATION, null);
		}
	}
}
