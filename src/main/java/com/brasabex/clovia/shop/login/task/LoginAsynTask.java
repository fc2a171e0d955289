/*
 * Carries out the eligibility check for LoginCheckUserPresenter. Progress is shown before the
 * request and hidden after it, and doWebRequest calls UserAgent.checkEligible with the stored flag
 * and body. The result or the exception is handed back to the presenter. The presenter, flag and
 * body are fixed at construction.
 */
package com.brasabex.clovia.shop.login.task;

import android.content.Context;

import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.login.presenter.LoginCheckUserPresenter;

import java.io.IOException;

public class LoginAsynTask extends NetworkSource<LoginWrapper> {

    private final Context mContext;
    private LoginCheckUserPresenter mCallBack;
    private boolean isEmail;
    private CheckEligilbleRequest body;

    public LoginAsynTask(Context context, LoginCheckUserPresenter mPresenter, boolean isEmail,
                         CheckEligilbleRequest body) {
        mContext = context;
        mCallBack = mPresenter;
        this.body = body;
        this.isEmail = isEmail;
    }

    @Override
    public void onBeforeRequest(String taskName) {
        mCallBack.onShowProgress();
    }

    @Override
    public void onAfterRequestCompletes() {
        mCallBack.onHidProgress();
    }

    @Override
    public LoginWrapper doWebRequest() throws IOException {
        // The email flag only selects the first argument to checkEligible; the same body is
        // sent either way.
        if (this.isEmail)
            return UserAgent.getInstance(mContext).checkEligible(true, body);
        else
            return UserAgent.getInstance(mContext).checkEligible(false, body);
    }

    @Override
    public void onResponseSuccess(LoginWrapper response) {
        mCallBack.onDataReady(response);
    }

    @Override
    public void onResponseFailed(Exception e) {
        // The exception is passed through, and its message doubles as the error code, so the view
        // may receive null there when the exception carries no message.
        mCallBack.onError(e, e.getMessage());
    }
}
