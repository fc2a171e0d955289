/*
 * Connects the registration form view to a background request: startProcess launches a
 * RegisterationAynscTask, which calls back into this presenter, and each callback is passed
 * unchanged to the ViewContract to show progress, the result or an error.
 */
package com.brasabex.clovia.shop.registration.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.common.contracts.PresenterContract;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.registration.model.RegisterationFormResponse;
import com.brasabex.clovia.shop.registration.task.RegisterationAynscTask;

public class RegisterationFormPresenter implements PresenterContract<RegisterationFormResponse> {
    private final ViewContract mView;
    private final Context mContext;

    public RegisterationFormPresenter(ViewContract mViewContract, Context context) {
        mView = mViewContract;
        mContext = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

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
    public void onReset() {

    }

    @Override
    public void onDataReady(RegisterationFormResponse data) {
        mView.showData(data);
    }

    /**
     * request must be a RegisterationFormRequest, or the cast throws ClassCastException before any
     * task starts; data is ignored. THREAD_POOL_EXECUTOR lets this task run alongside other
     * AsyncTasks instead of queueing behind them on the default serial executor.
     */
    @Override
    public void startProcess(Object request, Object data) {
        new RegisterationAynscTask(mContext, this, (RegisterationFormRequest) request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onError(Exception pError, Object args) {
        mView.onError(pError, args);
    }
}
