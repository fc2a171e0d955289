/*
 * Drives two login calls through one task type. startProcess picks the request slot by runtime
 * type, either a password login or a multiple-email request, and starts a LoginPasswordAsyncTask
 * on the thread-pool executor with the other slot null. The task reports back through the
 * progress, data and error methods, which only forward to the view. The lifecycle hooks are empty.
 */
package com.brasabex.clovia.shop.login.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.common.contracts.PresenterContract;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.login.model.request.LoginMultipleEmailRequest;
import com.brasabex.clovia.shop.login.model.request.LoginPasswordRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.task.LoginPasswordAsyncTask;

public class LoginPasswordPresenter implements PresenterContract<LoginPasswordResponse> {
    private final ViewContract mView;
    private final Context mContext;

    public LoginPasswordPresenter(ViewContract view, Context context) {
        this.mView = view;
        this.mContext = context;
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
    public void onShowProgress() {
        mView.showProgress();
    }

    @Override
    public void onHidProgress() {
        mView.hideProgress();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void startProcess(Object request, Object args) {
        // The second argument is ignored. An instance of neither request type, including null,
        // falls through both checks and starts no task, so the view gets no progress, data or
        // error callback.
        if (request instanceof LoginPasswordRequest)
            new LoginPasswordAsyncTask(mContext, this, (LoginPasswordRequest) request, null).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        else if (request instanceof LoginMultipleEmailRequest)
            new LoginPasswordAsyncTask(mContext, this, null, (LoginMultipleEmailRequest) request).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    @Override
    public void onDataReady(LoginPasswordResponse object) {
        mView.showData(object);
    }

    @Override
    public void onError(Exception e, Object errorCode) {
        mView.onError(e, errorCode);
    }
}
