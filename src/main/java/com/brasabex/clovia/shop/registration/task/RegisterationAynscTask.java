/*
 * Submits the registration form as a NetworkSource task for RegisterationFormPresenter.
 * doWebRequest sends the request held since construction through the UserAgent for the given
 * context. The remaining hooks pass progress, success and failure to the presenter.
 */
package com.brasabex.clovia.shop.registration.task;

import android.content.Context;

import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.registration.model.RegisterationFormResponse;
import com.brasabex.clovia.shop.registration.presenter.RegisterationFormPresenter;

import java.io.IOException;

public class RegisterationAynscTask extends NetworkSource<RegisterationFormResponse> {

    private final RegisterationFormPresenter presenter;
    private final Context context;
    private final RegisterationFormRequest request;

    public RegisterationAynscTask(Context context,
                                  RegisterationFormPresenter presenter,
                                  final RegisterationFormRequest request) {
        super();
        this.context = context;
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

    /**
     * An IOException from the submission is not caught here and is left to NetworkSource.
     */
    @Override
    public RegisterationFormResponse doWebRequest() throws IOException {

        return UserAgent.getInstance(context).submitRegisterationForm(request);

    }

    @Override
    public void onResponseSuccess(RegisterationFormResponse response) {
        presenter.onDataReady(response);
    }

    /**
     * The exception's message is passed to the presenter as args, so args is null when the
     * exception carries no message.
     */
    @Override
    public void onResponseFailed(Exception e) {
        presenter.onError(e, e.getMessage());
    }

}
