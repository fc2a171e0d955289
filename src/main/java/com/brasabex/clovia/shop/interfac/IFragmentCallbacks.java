/*
 * Callback that switches fragments by index, passing either a navigation value or a transaction
 * wizard data model.
 */
package com.brasabex.clovia.shop.interfac;

import com.brasabex.clovia.shop.model.TransactionWizardDataModel;

public interface IFragmentCallbacks {

    public void onFragmentSelected(int index, int fragmentNavigation);
    public void onFragmentSelected(int index, TransactionWizardDataModel transactionWizardDataModel);
}
