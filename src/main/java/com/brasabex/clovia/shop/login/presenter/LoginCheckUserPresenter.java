/*
 * Connects a login view to the eligibility check. startProcess unboxes the email flag, casts the
 * request and runs a LoginAsynTask on the shared thread-pool executor, passing itself as the
 * callback. The task then calls back into onShowProgress, onHidProgress, onDataReady or onError,
 * and each of these forwards straight to the view. The lifecycle hooks do nothing, so the
 * presenter holds no state beyond the view and context given at construction.
 */
package com.brasabex.clovia.shop.login.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.common.contracts.PresenterContract;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.login.task.LoginAsynTask;

public class LoginCheckUserPresenter implements PresenterContract<LoginWrapper> {
    private ViewContract      mView;
    private Context           mContext;
    public LoginCheckUserPresenter(Context context, ViewContract view) {
        mView = view;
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
    public void startProcess(Object isEmail, Object request) {
        // Unboxing requires a Boolean: a null argument throws NullPointerException and any other
        // type throws ClassCastException, both before any task starts.
        boolean emailSelected = (boolean) isEmail;
        new LoginAsynTask(mContext,
                          LoginCheckUserPresenter.this,
                          emailSelected,
                          (CheckEligilbleRequest) request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    @Override
    public void onDataReady(LoginWrapper object) {
        mView.showData(object);
    }

    @Override
    public void onError(Exception e, Object errorCode) {
        mView.onError(e, errorCode);
    }

}
