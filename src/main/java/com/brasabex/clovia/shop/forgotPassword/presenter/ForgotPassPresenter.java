package com.brasabex.clovia.shop.forgotPassword.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.common.contracts.PresenterContract;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.forgotPassword.model.request.ForgotPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.forgotPassword.task.ForgotAsyncTask;

/**
 * Relays the task's callbacks to the view. It holds the view and context until the task finishes.
 */
public class ForgotPassPresenter implements PresenterContract<ForgotPassword> {
    private final ViewContract mView;
    private final Context mContext;

    public ForgotPassPresenter(ViewContract view, Context context) {
        mView = view;
        mContext = context;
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
    public void onDataReady(ForgotPassword data) {
        mView.showData(data);
    }

    @Override
    public void startProcess(Object data, Object args) {
        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // queueing on the serial default. The cast throws ClassCastException unless data is a
        // ForgotPasswordRequest. The args argument is ignored; the task uses the context given at
        // construction.
        new ForgotAsyncTask(mContext, this, (ForgotPasswordRequest) data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onError(Exception exception, Object errorTag) {
        mView.onError(exception, errorTag);
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onCreate() {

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
}
