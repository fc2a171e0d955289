/*
 * Wraps one mobile-verification call so NetworkSource can run it. doWebRequest asks the UserAgent
 * singleton, built from the stored context, to send the stored request. The other hooks relay
 * progress, the returned VerifyWrapper or the exception to the presenter.
 */
package com.brasabex.clovia.shop.verify.task;

import android.content.Context;

import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.verify.model.VerifyMobileRequest;
import com.brasabex.clovia.shop.verify.model.VerifyWrapper;
import com.brasabex.clovia.shop.verify.presenter.VerifyPresenter;

import java.io.IOException;

public class VerifyMobileTask extends NetworkSource<VerifyWrapper> {
    /**
     * Fixed at construction, so a task carries exactly one request; a new one needs a new task.
     */
    private final VerifyMobileRequest request;
    private final VerifyPresenter presenter;
    private final Context mContext;

    public VerifyMobileTask(Context context, VerifyPresenter presenter,
                            VerifyMobileRequest request) {
        super();
        this.presenter = presenter;
        this.request = request;
        this.mContext = context;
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
    public VerifyWrapper doWebRequest() throws IOException {
        return UserAgent.getInstance(mContext)
                .getMobileforVerify(request);
    }

    @Override
    public void onResponseSuccess(VerifyWrapper data) {
        presenter.onDataReady(data);
    }

    @Override
    public void onResponseFailed(Exception ex) {
        // The exception's message becomes the args the fragments put in a snackbar; both fragments
        // show nothing when that message is null.
        presenter.onError(ex, ex.getMessage());
    }
}
