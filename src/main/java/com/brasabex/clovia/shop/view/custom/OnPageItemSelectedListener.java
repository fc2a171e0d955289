/*
 * Callback for a click on a pager item, giving the clicked view and its position.
 */
package com.brasabex.clovia.shop.view.custom;

import android.view.View;

public interface OnPageItemSelectedListener {

  void onPagerItemClick(View view, int pos);
}
