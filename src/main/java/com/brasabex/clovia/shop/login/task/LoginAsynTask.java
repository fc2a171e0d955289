package com.brasabex.clovia.shop.login.task;

import android.content.Context;

import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.login.presenter.LoginCheckUserPresenter;

import java.io.IOException;

/**
 * Sends the eligibility check for one request and reports success or failure back to its
 * presenter.
 */
public class LoginAsynTask extends NetworkSource<LoginWrapper> {

    private final Context mContext;
    private LoginCheckUserPresenter mCallBack;
    private boolean isValid;
    private CheckEligilbleRequest body;

    public LoginAsynTask(Context context, LoginCheckUserPresenter mPresenter, boolean isInternetAvailbale,
                         CheckEligilbleRequest phoneNumber) {
        mContext = context;
        mCallBack = mPresenter;
        this.body = phoneNumber;
        this.isValid = isInternetAvailbale;
    }

    @Override
    public void onBeforeRequest(String selectedAddress) {
        mCallBack.onShowProgress();
    }

    @Override
    public void onAfterRequestCompletes() {
        mCallBack.onHidProgress();
    }

    @Override
    public LoginWrapper doWebRequest() throws IOException {
        // The connectivity flag only selects the first argument to checkEligible; the same body is
        // sent either way.
        if (this.isValid)
            return UserAgent.getInstance(mContext).checkEligible(true, body);
        else
            return UserAgent.getInstance(mContext).checkEligible(false, body);
    }

    @Override
    public void onResponseSuccess(LoginWrapper categoryResponse) {
        mCallBack.onDataReady(categoryResponse);
    }

    @Override
    public void onResponseFailed(Exception e) {
        // The exception message serves as the error code, so it can be null.
        mCallBack.onError(e, e.getMessage());
    }
}
