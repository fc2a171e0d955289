/*
 * Shows the Hot or Not coachmark with a Got It button that replaces it with HotOrNotFragment in
 * the container_product_detail slot; creating the view writes false to the coachmark preference.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.HotNotActivity;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.rey.material.widget.Button;

public class HotOrNotCoachmarkFragment extends BaseProductFragment {

	public static String TAG = "HotOrNotCoachmarkFragment";
	
	public static HotOrNotCoachmarkFragment newInstance(){
		HotOrNotCoachmarkFragment mHotOrNotCoachmarkFragment = new HotOrNotCoachmarkFragment();
		return mHotOrNotCoachmarkFragment;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v= mInflater.inflate(R.layout.fragment_hot_not_coachmark, container, false);

		setHasOptionsMenu(true);
		// Written on every view creation, before the user taps anything.
		new MySharedPrefrence().setCoachmarkShown(false, getActivity());
		Button btnGotIt = (Button)v.findViewById(R.id.btnGotIt);
		btnGotIt.setOnClickListener(new View.OnClickListener() {
			
			// The host must be a HotNotActivity, or the cast inside throws ClassCastException.
			@Override
			public void onClick(View v) {
				
				((HotNotActivity) getActivity()).replaceFragment(R.id.container_product_detail,
						HotOrNotFragment.TAG,
						HotOrNotFragment.newInstance(), 0, 0, 0, 0, false,
						null);
				
			}
		});
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sets the toolbar title again on each resume while attached.
		if(getActivity() != null)
		((HotNotActivity)getActivity()).displayToolBarTitle("Hot or Not");
	}
}
