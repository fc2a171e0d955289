/*
 * Second login step, where the user types a one-time code sent to the email or phone held in
 * LoginActivity.inputField. A tap on continue or resend builds a LoginPasswordRequest and passes
 * it to LoginPasswordPresenter, which calls back into showData. The purpose is "1" to verify the
 * typed code or "2" to send a new code. The isResendOtp flag is set before each request so
 * showData knows which kind of reply it is handling. A reply with an access token completes login
 * and then posts the WhatsApp opt-in state through ApiManager, with this fragment as the listener.
 */
package com.brasabex.clovia.shop.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.model.request.LoginPasswordRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.presenter.LoginPasswordPresenter;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.WhatsAppOptRequest;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.HashMap;
import java.util.Map;

public class LoginOtpVerificationFragment extends BaseFragment implements View.OnClickListener, ViewContract<LoginPasswordResponse>, ResponseProgressListener {
    public static final String TAG = LoginOtpVerificationFragment.class.getSimpleName();
    private Button btContinueLoginOtp;
    private LoginPasswordPresenter loginPasswordPresenter;
    private EditText etLoginOtp;
    private TextView tvChangeNumber;
    private ProgressDialog progressDialog;
    private TextView tvResendOtp;
    private String inputField;
    private MySharedPrefrence sharedPrefrence;
    /**
     * True while the pending request is a resend. showData reads it to route the reply and clears
     * it after a resend reply, so a later verify reply is not taken for a resend.
     */
    private boolean isResendOtp = false;
    private TextView tvNumber;


    public static LoginOtpVerificationFragment newInstance() {
        return new LoginOtpVerificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_verification, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        loginPasswordPresenter = new LoginPasswordPresenter(this, getContext());
        btContinueLoginOtp = view.findViewById(R.id.bt_continue_login_otp);
        etLoginOtp = view.findViewById(R.id.et_login_otp);
        tvChangeNumber = view.findViewById(R.id.tv_change_number);
        tvResendOtp = view.findViewById(R.id.tv_resend_otp_login);
        view.findViewById(R.id.ll_change_number).setOnClickListener(this);
        etLoginOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btContinueLoginOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btContinueLoginOtp.setOnClickListener(this);
        tvChangeNumber.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
        sharedPrefrence = new MySharedPrefrence();
        // AppUtils.startTimer drives the label of tvResendOtp. onClick accepts a resend only when
        // that label reads "Resend OTP", and showData restarts the same timer after each resend
        // reply.
        AppUtils.startTimer(tvResendOtp,getActivity());
        return view;


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The identifier is read here, not in onCreateView, and makeApiCall uses this field, so
        // every request carries what LoginActivity held when the view was created. The cast
        // assumes the host activity is LoginActivity.
        inputField = ((LoginActivity) getActivity()).inputField;
        if (!TextUtils.isEmpty(inputField)) {
            tvChangeNumber.setText(inputField);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend_otp_login:
                // The check matches the label text instead of an enabled flag. A tap while the
                // label shows any other text does nothing.
                if (tvResendOtp.getText().toString().trim().equalsIgnoreCase("Resend OTP")) {
                    isResendOtp = true;
                    makeApiCall(true);
                }

                break;
            case R.id.bt_continue_login_otp:
                // Verification needs a non-empty trimmed code. isResendOtp is cleared here so
                // showData treats the reply as a verification.
                if (!TextUtils.isEmpty(etLoginOtp.getText().toString().trim())) {
                    isResendOtp = false;
                    makeApiCall(false);
                } else {
                    etLoginOtp.setError("Please enter otp");
                    etLoginOtp.requestFocus();
                }
                break;
            // Changing the number returns to fragment 0 of LoginActivity.
            case R.id.ll_change_number:
                ((LoginActivity) getActivity()).onFragmentSelected(0, 0);
                break;
        }
    }

    /**
     * AppUtils.isEmailValid decides email or phone, and the other field is sent as an empty
     * string. For example, an email-shaped input is sent as email with phone "", while
     * "9876543210" is sent as phone with email "".
     */
    private void makeApiCall(boolean isResend) {

        LoginPasswordRequest request = new LoginPasswordRequest();
        if (AppUtils.isEmailValid(inputField)) {
            request.setPhone("");
            request.setEmail(inputField);
        } else {
            request.setPhone(inputField);
            request.setEmail("");
        }
        // Purpose "2" asks for a new code and carries no OTP, while purpose "1" submits the typed
        // code. onClick only reaches the verify path with a non-empty code, so the inner check
        // always passes from there.
        if (isResend) {
            request.setPurpose("2");
        } else {
            request.setPurpose("1");
            if (!TextUtils.isEmpty(etLoginOtp.getText().toString().trim())) {
                request.setOtp(etLoginOtp.getText().toString().trim());
            }
        }

        AppUtils.hideKeyboard(getActivity());
        // The second argument is null. The result arrives in showData, and progress arrives in
        // showProgress and hideProgress.
        loginPasswordPresenter.startProcess(request, null);
    }

    @Override
    public void showData(LoginPasswordResponse response) {
        // The order of checks matters. An OTP block or a multi-user reply wins over everything
        // else. isResendOtp is tested before the access token, so a resend reply is never handled
        // as a finished login. A null response is ignored.
        if (response != null) {
            if (response.isOtp_block()) {
                ((LoginActivity) getActivity()).onFragmentSelected(0, 0);
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());

            }else if (response.isMultiUser()){
                ((LoginActivity) getActivity()).multiEmail = response;
                ((LoginActivity) getActivity()).onFragmentSelected(3,0);
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
            } else if (isResendOtp) {
                // The flag is cleared before the timer restarts, so the next reply, which comes
                // from a verify, reaches the token check.
                isResendOtp = false;
                AppUtils.startTimer(tvResendOtp,getActivity());
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
            } else if (!TextUtils.isEmpty(response.getAccessToken())) {
                onAccessTokenFetched(response);
            } else {
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
            }
        }
    }

    /**
     * This method does nothing when the fragment is detached or has no activity, so a reply that
     * arrives late cannot touch a screen that is gone.
     */
    private void onAccessTokenFetched(LoginPasswordResponse response) {
        if (isAdded() && getActivity() != null) {
            // When the saved cart is not empty, afterUserProcessing (with true as its last argument)
            // first stores the access token that putLoginDetails then sends with its cart id.
            if (sharedPrefrence.getCartCount(getContext()).getCart_item_count() > 0) {
                OrderId orderId = new OrderId();
                afterUserProcessing(true, response.getEmail(), password, response, true);
                userService.putLoginDetails(sharedPrefrence.getCartCount(getActivity()).getCart_id(), orderId);

            } else {

                afterUserProcessing(true, response.getEmail(), password, response, false);
            }
            // The WhatsApp opt-in post and the login_success hit run in both cart branches.
            hitWhatsappOpt(response);
            measureHit("login", "login_success", "");
        }

    }

    /**
     * Sends the phone from the login reply with state ACTIVE or INACTIVE, taken from the static
     * AppUtils.whatsappOpt flag. Callbacks come back to this fragment's ResponseProgressListener
     * methods.
     */
    private void hitWhatsappOpt(LoginPasswordResponse response) {
        WhatsAppOptRequest request = new WhatsAppOptRequest();
        request.setPhone(response.getPhone());
        request.setOptOutSource("Android");
        if (AppUtils.whatsappOpt) {
            request.setCurrentOptInState("ACTIVE");
        } else {
            request.setCurrentOptInState("INACTIVE");
        }

        ApiManager.hitWhatsappCheck(getActivity(), request, this);

    }

    /**
     * Builds a one-entry map with key af_login_success and the user's email, and sends it as the
     * af_login event through AppsFlyerTracking.
     */
    private void loginAppsFlyerEvent(LoginPasswordResponse response) {
        AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getContext());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_login_success", response.getEmail());
        appsFlyerTracking.trackEvent("af_login", eventValue);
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
    public void showMessage(String s) {
        ((LoginActivity) getActivity()).showSnackBar(s);
    }

    @Override
    public HashMap<String, String> validationText() {
        // Returns null, so this fragment supplies no validation messages.
        return null;
    }

    /**
     * Shows the exception's string form in a snackbar. If e is null, e + "" yields the text
     * "null".
     */
    @Override
    public void onError(Exception e, Object o) {
        ((LoginActivity) getActivity()).showSnackBar(e + "");
    }

    @Override
    public void onResponseCompleted(Object o, Object o2) {
        // Reads a service id only when the second argument is an Integer, and no branch acts on
        // it.
        if (o2 instanceof Integer) {
            int serviceId = (Integer) o2;

        }
    }

    @Override
    public void onResponseFailed(FailureCodes failureCodes) {

    }

    @Override
    public void onResponseInProgress() {

    }

}
