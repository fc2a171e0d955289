/*
 * Callback that switches the shown login fragment by index and navigation value.
 */
package com.brasabex.clovia.shop.interfac;

public interface IFragmentLogin {

    public void onFragmentSelected(int index, int fragmentNavigation);
}
