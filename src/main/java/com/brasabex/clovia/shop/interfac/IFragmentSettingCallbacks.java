/*
 * Callback that switches fragments by index and carries the selected user order.
 */
package com.brasabex.clovia.shop.interfac;

import com.brasabex.clovia.shop.model.UserOrderModel;

public interface IFragmentSettingCallbacks {

    public void onFragmentSelected(int index, UserOrderModel userOrderModel);
}
