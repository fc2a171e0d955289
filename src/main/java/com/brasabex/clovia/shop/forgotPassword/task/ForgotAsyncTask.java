/*
 * Runs the forgot-password web call as a NetworkSource task and relays each stage to the
 * ForgotPassPresenter that created it. The presenter hands in the context and the request.
 * doWebRequest sends the request's email, phone and OTP through UserAgent and returns the parsed
 * ForgotPassword. The other overrides forward progress start, progress end, the result or the
 * exception to the presenter, which passes them on to its view.
 */
package com.brasabex.clovia.shop.forgotPassword.task;

import android.content.Context;

import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.forgotPassword.model.request.ForgotPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.forgotPassword.presenter.ForgotPassPresenter;

import java.io.IOException;

public class ForgotAsyncTask extends NetworkSource<ForgotPassword> {
    private final Context mContext;
    private final ForgotPassPresenter presenter;
    private final ForgotPasswordRequest request;

    public ForgotAsyncTask(Context mContext, ForgotPassPresenter presenter, ForgotPasswordRequest request) {
        super();
        this.mContext = mContext;
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onBeforeRequest(String taskName) {
        presenter.onShowProgress();
    }

    @Override
    public void onAfterRequestCompletes() {
        presenter.onHidProgress();
    }

    @Override
    public ForgotPassword doWebRequest() throws IOException {
        // UserAgent is looked up for each request from the context given at construction, so the
        // task holds no client of its own.
        UserAgent userAgent = UserAgent.getInstance(mContext);
        ForgotPassword forgotModel = userAgent.forgotPassword
                (request.getEmail(), request.getPhone(), request.getOtp());
        return forgotModel;
    }

    @Override
    public void onResponseSuccess(ForgotPassword forgotModel) {
        presenter.onDataReady(forgotModel);
    }

    @Override
    public void onResponseFailed(Exception e) {
        // The exception's message doubles as the error tag, so the tag is null when the exception
        // carries no message.
        presenter.onError(e, e.getMessage());
    }
}
