/*
 * Callbacks for clicks in a list, each given the item position and the clicked view; four must be
 * implemented and three default to doing nothing.
 */
package com.brasabex.clovia.shop.recyclerList;

import android.view.View;

public abstract class ClickListener {

	public abstract void onItemClick(int position, View v);

	public abstract void onSaveForLaterIconClick(int position, View v);

	public abstract void onDeleteSaveForLaterIconClick(int position, View v);

	public void onAddToCartClicked(int position, View v) {
		
	}
	public abstract void onCategoryBannerClicked(int position, View v);

	public void onOfflineProductDescCancelClick(int position, View v) {

	}

	public void onOfflineProductLogoClick(int position, View v) {
	}

}
