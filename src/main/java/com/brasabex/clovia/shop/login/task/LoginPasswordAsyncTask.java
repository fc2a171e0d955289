/*
 * Performs one of two account calls for LoginPasswordPresenter. doWebRequest sends the password
 * request to UserAgent.passwordLogin if it is set, and otherwise sends the multiple-email request
 * to resetPhoneApi. Progress is shown before the call and hidden after it, and the response or
 * exception goes back to the presenter, which forwards it to the view.
 */
package com.brasabex.clovia.shop.login.task;

import android.content.Context;

import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.login.model.request.LoginMultipleEmailRequest;
import com.brasabex.clovia.shop.login.model.request.LoginPasswordRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.presenter.LoginPasswordPresenter;

import java.io.IOException;

public class LoginPasswordAsyncTask extends NetworkSource<LoginPasswordResponse> {

    private final Context mContext;
    private final LoginPasswordPresenter presenter;
    private final LoginPasswordRequest request;
    private final LoginMultipleEmailRequest disassosiateRequest;

    public LoginPasswordAsyncTask(Context mContext, LoginPasswordPresenter presenter,
                         LoginPasswordRequest request, LoginMultipleEmailRequest disassosiateRequest) {
        this.presenter = presenter;
        this.request = request;
        this.mContext = mContext;
        this.disassosiateRequest = disassosiateRequest;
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
    public LoginPasswordResponse doWebRequest() throws IOException {
        // The password request wins if both are set. LoginPasswordPresenter always passes exactly
        // one non-null request, since its instanceof checks exclude null, so the final null return
        // is reached only when a caller passes both as null.
        if (request != null)
            return UserAgent.getInstance(mContext).passwordLogin(request);
        else if (disassosiateRequest != null)
            return UserAgent.getInstance(mContext).resetPhoneApi(disassosiateRequest);
        else
            return null;

    }

    @Override
    public void onResponseSuccess(LoginPasswordResponse loginPasswordResponse) {
        presenter.onDataReady(loginPasswordResponse);
    }

    @Override
    public void onResponseFailed(Exception e) {
        // As in the eligibility task, the exception message, possibly null, is passed as the error
        // code alongside the exception.
        presenter.onError(e, e.getMessage());
    }
}
