/*
 * OTP step of forgot password. When its view is built, it copies the input, selected email and
 * last response from ForgotPasswordActivity, shows the input and starts the resend countdown on
 * the resend label. Verify sends the entered OTP and resend repeats the account request, both
 * through the same presenter. The isResendApi flag tells showData which request a reply belongs
 * to. A verified OTP (status 200) stores the response in the activity and moves to step 3, and the
 * login link leaves via navigateToLogin.
 */
package com.brasabex.clovia.shop.forgotPassword;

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
import androidx.fragment.app.FragmentTransaction;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.forgotPassword.model.request.ForgotPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.forgotPassword.presenter.ForgotPassPresenter;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;

import java.util.HashMap;

public class ForgotVerificationFragment extends BaseFragment implements View.OnClickListener, ViewContract<ForgotPassword> {
    public static final String TAG = "ForgotVerificationFragment";
    private ForgotPassPresenter mPresenter;
    private ProgressDialog progressDialog;
    private EditText etForgotOtp;
    private Button btForgotVerify;
    private TextView tvNumber, tvResendOtp;
    private String inputNumber, selectedEmail;
    private ForgotPassword forgotResponse;
    /**
     * True only between a resend request and its reply. It is cleared by showData when data is
     * non-null, and by onError.
     */
    private boolean isResendApi = false;

    public static ForgotVerificationFragment newInstance() {
        ForgotVerificationFragment fr = new ForgotVerificationFragment();
        return fr;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forgot_verification, container, false);

        mPresenter = new ForgotPassPresenter(this, getContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        etForgotOtp = v.findViewById(R.id.et_forgot_otp);
        tvNumber = v.findViewById(R.id.tv_number_forgot);
        btForgotVerify = v.findViewById(R.id.bt_continue_forgot_verify);
        tvResendOtp = v.findViewById(R.id.tv_resend_otp);

        // The login link is routed into this fragment's own onClick, so all clicks go through one
        // switch.
        v.findViewById(R.id.tv_login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotVerificationFragment.this.onClick(view);
            }
        });
        etForgotOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btForgotVerify.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));


        // Read once here: later changes to the activity's fields are not seen, so a step must set
        // them before showing this one.
        inputNumber = ((ForgotPasswordActivity) getActivity()).inputNumber;
        selectedEmail = ((ForgotPasswordActivity) getActivity()).selectedEmail;
        forgotResponse = ((ForgotPasswordActivity) getActivity()).forgotResponse;

        tvNumber.setText(inputNumber);

        AppUtils.startTimer(tvResendOtp, getActivity());
        tvResendOtp.setOnClickListener(this);
        btForgotVerify.setOnClickListener(this);

        return v;
    }


    // Sends the otp with the email, or with the phone number and the selected email
    private void makeApiCall(String otp) {
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        // An email input is sent alone; a phone input is sent together with the activity's
        // selectedEmail.
        if (AppUtils.isEmailValid(inputNumber)) {
            request.setEmail(inputNumber);
        } else {
            request.setEmail(selectedEmail);
            request.setPhone(inputNumber);
        }
        request.setOtp(otp);
        AppUtils.hideKeyboard(getActivity());
        mPresenter.startProcess(request, null);

    }

    @Override
    public void showData(ForgotPassword data) {
        if (data != null) {
            // Resend replies skip the status check: the flag is cleared, the countdown restarted
            // and the message shown whatever the status.
            if (isResendApi) {
                isResendApi = false;
                forgotResponse = data;
                AppUtils.startTimer(tvResendOtp, getActivity());
                ((ForgotPasswordActivity) getActivity()).showSnackBar(data.getMessage());
            } else {
                // For a verify reply, any status other than 200 keeps the OTP screen and shows the
                // server message.
                if (data.getStatus() == 200) {
                    ((ForgotPasswordActivity) getActivity()).forgotResponse = data;
                    ((ForgotPasswordActivity) getActivity()).onFragmentSelected(3, FragmentTransaction.TRANSIT_NONE);
                } else {
                    ((ForgotPasswordActivity) getActivity()).showSnackBar(data.getMessage());
                }
            }
        }
    }

    @Override
    public HashMap<String, String> validationText() {
        return null;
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
    public void showMessage(String msg) {
        ((ForgotPasswordActivity) getActivity()).showSnackBar(msg);
    }

    @Override
    public void onError(Exception errorData, Object msg) {
        // Cleared here too, so that a failed resend does not make the next verify reply be treated
        // as a resend.
        isResendApi = false;
        ((ForgotPasswordActivity) getActivity()).showSnackBar(errorData + "");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bt_continue_forgot_verify:
                // An empty OTP is rejected locally; otherwise the trimmed value is sent with no
                // length or digit check.
                if (TextUtils.isEmpty(etForgotOtp.getText().toString().trim())) {
                    etForgotOtp.setError("Please enter otp");
                    etForgotOtp.requestFocus();
                } else {
                    makeApiCall(etForgotOtp.getText().toString().trim());
                }
                break;
            case R.id.tv_resend_otp:
                // Taps count only while the trimmed label reads "Resend OTP" in any letter case,
                // so any other label text blocks a new request.
                if (tvResendOtp.getText().toString().trim().equalsIgnoreCase("Resend OTP")) {
                    if (AppUtils.isEmailValid(inputNumber)) {
                        callResendApi(inputNumber, true);
                    } else {
                        callResendApi(inputNumber, false);
                    }
                }
                break;
            case R.id.tv_login_forgot:
                ((ForgotPasswordActivity) getActivity()).navigateToLogin();
                break;
        }

    }


    /**
     * Same request shape as the first step: only email or only phone, with no OTP. The flag is set
     * before startProcess so the reply is routed to the resend branch.
     */
    private void callResendApi(String number, boolean isEmail) {
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        if (isEmail) {
            request.setEmail(number);
        } else {
            request.setPhone(number);
        }
        AppUtils.hideKeyboard(getActivity());
        isResendApi = true;
        mPresenter.startProcess(request, null);
    }

}
