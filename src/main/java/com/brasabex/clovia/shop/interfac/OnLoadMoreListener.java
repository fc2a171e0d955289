/*
 * Callback invoked when a list needs its next page of items.
 */
package com.brasabex.clovia.shop.interfac;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
