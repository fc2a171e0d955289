/*
 * Runs the OTP step of sign-up. It reads the pending registration request, phone number and
 * optional header text from the hosting RegisterationActivity, then lets the user submit the OTP,
 * ask for a resend, switch to login, or go back to change the number. Submit and resend both pass
 * the same request object to the presenter. The isResendOtp flag tells showData which of the two
 * calls a response answers. A response carrying an access token is copied into a
 * LoginPasswordResponse and handed to afterUserProcessing. Every cast assumes the host activity is
 * a RegisterationActivity.
 */
package com.brasabex.clovia.shop.registration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.registration.model.RegisterationFormResponse;
import com.brasabex.clovia.shop.registration.presenter.RegisterationFormPresenter;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.HashMap;

/**
 * Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterationOtpVerificationFragment extends BaseFragment implements View
        .OnClickListener, ViewContract<RegisterationFormResponse> {

    public static final String TAG = RegisterationOtpVerificationFragment.class.getSimpleName();
    private MySharedPrefrence sharedPrefrence;
    private String otpSignup;
    private ProgressDialog progressDialog;
    private Button btSubmitOtp;
    private EditText etOtpSignup;
    private LinearLayout llChangeNumber;
    private LinearLayout llLogin;
    private RegisterationFormPresenter formPresenter;
    private RegisterationFormRequest registerRequest;
    /**
     * Set just before a resend request and cleared in showData, so the next presenter response is
     * read as a resend result rather than a sign-up result.
     */
    private boolean isResendOtp = false;
    private TextView tvResendOtp;


    public static RegisterationOtpVerificationFragment newInstance() {
        RegisterationOtpVerificationFragment fragment = new RegisterationOtpVerificationFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_signup_verification, container, false);
        formPresenter = new RegisterationFormPresenter(this, getContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        btSubmitOtp = (Button) view.findViewById(R.id.bt_submit_otp);
        etOtpSignup = (EditText) view.findViewById(R.id.et_signup_otp);
        TextView tvOfferText = (TextView) view.findViewById(R.id.tv_offer_text);
        TextView tvNumberEdit = (TextView) view.findViewById(R.id.tv_number_edit);
        tvResendOtp = (TextView) view.findViewById(R.id.tv_resend_otp_signup);
        llChangeNumber = (LinearLayout) view.findViewById(R.id.ll_change_number);
        llLogin = (LinearLayout) view.findViewById(R.id.ll_login_sign);
        etOtpSignup.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btSubmitOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btSubmitOtp.setOnClickListener(this);
        llChangeNumber.setOnClickListener(this);
        llLogin.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
        // These values are read once when the view is created. The activity must already hold a
        // non-null registerRequest, because its phone number is shown on the next lines.
        otpSignup = ((RegisterationActivity) getActivity()).otpSignup;
        registerRequest = ((RegisterationActivity) getActivity()).registerRequest;
        tvNumberEdit.setText(registerRequest.getPhone());
        Menu menu = ((RegisterationActivity) getActivity()).menu;
        // The offer banner is shown only when a menu exists and its header text is non-empty. For
        // example, a null menu or blank header hides the banner with GONE.
        if (menu != null && !TextUtils.isEmpty(menu.getHeaderContent())) {
            tvOfferText.setVisibility(View.VISIBLE);
            tvOfferText.setText(menu.getHeaderContent());
        } else
            tvOfferText.setVisibility(View.GONE);
        sharedPrefrence = new MySharedPrefrence();
        // Starts the resend countdown on the resend label as soon as the screen appears.
        AppUtils.startTimer(tvResendOtp, getActivity());
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit_otp:
                // Input is trimmed before checking, so a whitespace-only entry counts as empty and
                // shows the inline error instead of calling the server.
                if (!TextUtils.isEmpty(etOtpSignup.getText().toString().trim())) {
                    makeApiCall(etOtpSignup.getText().toString().trim());
                } else {
                    etOtpSignup.setError("Please enter otp");
                    etOtpSignup.requestFocus();
                }
                break;
            case R.id.tv_resend_otp_signup:
                // The click acts only when the label reads "Resend OTP", ignoring case and
                // surrounding spaces. Any other label text makes the click do nothing. The resend
                // sends registerRequest as it stands, including any OTP stored by an earlier
                // submit.
                if (tvResendOtp.getText().toString().trim().equalsIgnoreCase("Resend OTP")) {
                    isResendOtp = true;
                    formPresenter.startProcess(registerRequest, null);
                }
                break;
            case R.id.ll_login_sign:
                ((RegisterationActivity) getActivity()).navigateToLogin();
                break;
            case R.id.ll_change_number:
                ((RegisterationActivity) getActivity()).onBackPressed();
                break;
        }
    }

    /**
     * Stores the OTP on the shared request object before handing it to the presenter, so the same
     * request that started registration now carries the code.
     */
    private void makeApiCall(String otp) {
        registerRequest.setOtp(otp);
        AppUtils.hideKeyboard(getActivity());
        formPresenter.startProcess(registerRequest, null);
    }

    /**
     * Maps the registration response field by field onto a login response, so the regular
     * post-login handling can be reused. Any exception is printed and swallowed, leaving the user
     * on this screen.
     */
    private void onAccessTokenFetched(RegisterationFormResponse response) {
        try {
            measureHit("header", "signup_success", "");
            LoginPasswordResponse loginPasswordResponse = new LoginPasswordResponse();
            loginPasswordResponse.setStatus(response.getStatus());
            loginPasswordResponse.setProfilePicture(response.getProfilePicture());
            loginPasswordResponse.setWallet(response.getWallet());
            loginPasswordResponse.setUserCppMember(response.getUserCppMember());
            loginPasswordResponse.setPhone(response.getPhone());
            loginPasswordResponse.setGender(response.getGender());
            loginPasswordResponse.setLastName(response.getLastName());
            loginPasswordResponse.setFirstName(response.getFirstName());
            loginPasswordResponse.setEmail(response.getEmail());
            loginPasswordResponse.setAccessToken(response.getAccessToken());
            loginPasswordResponse.setCustomerId(response.getCustomerId());
            loginPasswordResponse.setRoleId(response.getRoleId());
            // The stored cart count decides the last argument. For example, a count of 2 passes
            // true and then sends the stored cart id with a new OrderId. A count of 0 passes false
            // and skips that call.
            if (sharedPrefrence.getCartCount(getContext()).getCart_item_count() > 0) {
                OrderId orderId = new OrderId();
                afterUserProcessing(true, response.getEmail(), password, loginPasswordResponse, true);
                userService.putLoginDetails(sharedPrefrence.getCartCount(getActivity()).getCart_id(), orderId);
            } else
                afterUserProcessing(true, response.getEmail(), password, loginPasswordResponse, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null response is ignored. On a resend, the new OTP replaces otpSignup and the countdown
     * restarts. Otherwise, a non-empty access token completes sign-up, and anything else shows the
     * server's message in a snackbar.
     */
    @Override
    public void showData(RegisterationFormResponse registerResponse) {
        if (registerResponse != null) {
            if (isResendOtp) {
                otpSignup = registerResponse.getOtp();
                isResendOtp = false;
                AppUtils.startTimer(tvResendOtp, getActivity());
            } else if (!TextUtils.isEmpty(registerResponse.getAccessToken())) {
                onAccessTokenFetched(registerResponse);
            } else {
                ((RegisterationActivity) getActivity()).showSnackBar(registerResponse.getMessage());
            }
        }
    }

    /**
     * Returns null, so no validation text map is supplied.
     */
    @Override
    public HashMap<String, String> validationText() {
        return null;
    }

    /**
     * Delegates to the progress display from BaseFragment, not the ProgressDialog built in
     * onCreateView.
     */
    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String error) {
        ((RegisterationActivity) getActivity()).showSnackBar(error);
    }

    /**
     * String concatenation shows the exception's toString text, or "null" when no exception is
     * passed.
     */
    @Override
    public void onError(Exception exception, Object payload) {
        ((RegisterationActivity) getActivity()).showSnackBar(exception + "");
    }
}
