/*
 * The fragment acts as both the click listener and the ViewContract of its own
 * EditProfilePresenter. A valid entry starts a task that calls showProgress, then hideProgress,
 * then showData or onError, all on the main thread. The address actually sent is kept apart from
 * the input box, so the OTP screen gets that address even if the box is edited later. The host
 * activity must be a SettingViewActivity, because each message goes through a cast to it.
 */
package com.brasabex.clovia.shop.editprofile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.editprofile.model.UserObjectRequest;
import com.brasabex.clovia.shop.editprofile.model.UserObjectWraper;
import com.brasabex.clovia.shop.editprofile.presenter.EditProfilePresenter;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;

import java.util.HashMap;

/**
 * Screen for changing the account email. btn_verify sends the typed address to
 * EditProfilePresenter with process "0"; a reply with action 16 (OTP sent) opens
 * VerifyEmailOTPFragment for that address, and any other reply shows its message.
 */
public class UpdateEmailFragment extends BaseFragment implements View.OnClickListener, ViewContract<UserObjectWraper> {
    public static final String TAG = UpdateEmailFragment.class.getSimpleName();
    /**
     * This field is static and so shared by every instance. The most recent newInstance call
     * decides what any later onCreateView shows.
     */
    private static String email;
    private EditProfilePresenter editProfilePresenter;
    private EditText edtEmail;
    private Button btnVerify;
    /**
     * This is set only when a request is sent, and showData passes it on to
     * VerifyEmailOTPFragment.
     */
    private String requestedEmail;

    /**
     * Like the mobile screen, the address goes into a static field that onCreateView copies into
     * the input box.
     */
    public static UpdateEmailFragment newInstance(String emailId) {
        UpdateEmailFragment fragment = new UpdateEmailFragment();
        email = emailId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_email, container, false);
        // A new presenter is built each time the view is created. The task it starts holds the
        // presenter, which calls back into this fragment.
        editProfilePresenter = new EditProfilePresenter(this, getContext());
        edtEmail = (EditText) view.findViewById(R.id.edt_email);
        edtEmail.setText(email);
        edtEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnVerify = (Button) view.findViewById(R.id.btn_verify);
        btnVerify.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnVerify.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_verify) {
            AppUtils.hideKeyboard(getActivity());
            String typed = edtEmail.getText().toString().trim();
            if (!TextUtils.isEmpty(typed) && TextValidator.isEmailValid(typed)) {
                requestedEmail = typed;
                UserObjectRequest request = new UserObjectRequest();
                request.setEmail(typed);
                // ApiClient's Gson does not serialize nulls, so the null otp is left out of the
                // JSON body entirely.
                request.setProcess("0");
                request.setOtp(null);
                editProfilePresenter.startProcess(request, null);
            } else {
                ((SettingViewActivity) getActivity()).showSnackBar("Please enter valid email id");
            }
        }
    }

    @Override
    public void showData(UserObjectWraper e) {
        // A null reply ends here without showing the user anything.
        if (e == null) {
            return;
        }
        // The action is an Integer; a null action has no OTP step to open.
        if (e.getAction() != null && e.getAction() == 16) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // On the back stack, so back or the OTP screen's edit link returns here.
            fragmentTransaction.replace(R.id.container, VerifyEmailOTPFragment.newInstance(e, requestedEmail), VerifyEmailOTPFragment.TAG);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            ((SettingViewActivity) getActivity()).showSnackBar(e.getMessage());
        }
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String res) {
        ((SettingViewActivity) getActivity()).showSnackBar(res);
    }

    @Override
    public void onError(Exception e, Object errorData) {
        // errorData is the exception's message from the presenter. For an HTTP failure UserAgent
        // builds it from the status code and message, for example "500 Internal Server Error". A
        // null message shows nothing.
        if (errorData != null) {
            ((SettingViewActivity) getActivity()).showSnackBar(errorData.toString());
        }
    }

    @Override
    public HashMap<String, String> validationText() {
        // Validation happens in onClick, so this screen supplies no validation map.
        return null;
    }
}
