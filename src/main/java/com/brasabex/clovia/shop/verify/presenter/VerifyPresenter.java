/*
 * Connects a verification view to the network layer. startProcess wraps the request in a
 * VerifyMobileTask and runs it on AsyncTask's shared thread pool. The task calls back
 * onShowProgress, onHidProgress, onDataReady or onError, and each is passed unchanged to the held
 * view. The lifecycle callbacks do nothing, so the presenter keeps no state beyond the view and
 * context given at construction.
 */
package com.brasabex.clovia.shop.verify.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.common.contracts.PresenterContract;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.verify.model.VerifyMobileRequest;
import com.brasabex.clovia.shop.verify.model.VerifyWrapper;
import com.brasabex.clovia.shop.verify.task.VerifyMobileTask;

public class VerifyPresenter implements PresenterContract<VerifyWrapper> {

    private final ViewContract mView;
    private final Context mContext;

    public VerifyPresenter(ViewContract mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onShowProgress() {
        mView.showProgress();
    }

    @Override
    public void onHidProgress() {
        mView.hideProgress();
    }

    @Override
    public void onDataReady(VerifyWrapper data) {
        mView.showData(data);
    }

    @Override
    public void startProcess(Object object, Object args) {
        new VerifyMobileTask(mContext,
                this, (VerifyMobileRequest) object).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onError(Exception e, Object args) {
        mView.onError(e, args);
    }
}
