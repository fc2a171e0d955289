package com.brasabex.clovia.shop.editprofile.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.brasabex.clovia.shop.common.contracts.PresenterContract;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.common.retrofitcore.NetworkSource;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.editprofile.model.UserObjectRequest;
import com.brasabex.clovia.shop.editprofile.model.UserObjectWraper;

import java.io.IOException;

/**
 * Presenter for the profile edit screens (name, birthday, gender, mobile and email with their OTP
 * steps). It sends each UserObjectRequest and relays progress, the reply and errors to its view;
 * the lifecycle hooks are empty.
 */
public class EditProfilePresenter implements PresenterContract<UserObjectWraper> {

    private final ViewContract mView;
    private final Context mContext;

    public EditProfilePresenter(ViewContract view, Context context) {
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
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onShowProgress() {
        mView.showProgress();
    }

    @Override
    public void onHidProgress() {
        mView.hideProgress();
    }

    /**
     * The request must be a UserObjectRequest or the cast throws; args is not read. Each call
     * runs its own task on the shared thread pool.
     */
    @Override
    public void startProcess(Object request, Object args) {
        new EditProfileTask(mContext, this, (UserObjectRequest) request)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDataReady(UserObjectWraper data) {
        mView.showData(data);
    }

    @Override
    public void onError(Exception e, Object args) {
        mView.onError(e, args);
    }

    /**
     * The profile update request; its hooks forward to the presenter.
     */
    private static class EditProfileTask extends NetworkSource<UserObjectWraper> {
        private final Context context;
        private final EditProfilePresenter presenter;
        private final UserObjectRequest request;

        EditProfileTask(Context context, EditProfilePresenter presenter, UserObjectRequest request) {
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
        public UserObjectWraper doWebRequest() throws IOException {
            return UserAgent.getInstance(context).updateProfile(request);
        }

        @Override
        public void onAfterRequestCompletes() {
            presenter.onHidProgress();
        }

        @Override
        public void onResponseSuccess(UserObjectWraper response) {
            presenter.onDataReady(response);
        }

        @Override
        public void onResponseFailed(Exception e) {
            // The views show args as the snackbar text.
            presenter.onError(e, e.getMessage());
        }
    }
}
