/*
 * Callback that shows or hides a timer for a list position and refreshes the adapter.
 */
package com.brasabex.clovia.shop.interfac;

public interface ITimerScrollCallBack {
    void makeTimerVisible(boolean val, int position);
    void notifyAdapter();
}
