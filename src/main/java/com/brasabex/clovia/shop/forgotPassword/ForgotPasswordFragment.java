/*
 * First forgot-password step: takes an email or mobile number, validates it, and asks
 * ForgotPassPresenter to check the account. The reply comes back through the ViewContract
 * callbacks. On status 200, showData stores the response and the trimmed input in
 * ForgotPasswordActivity. It then switches to step 1 when the response lists emails, otherwise to
 * OTP verification. The field is prefilled from the activity's inputNumber.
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
import com.brasabex.clovia.shop.view.util.TextValidator;

import java.util.HashMap;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener, ViewContract<ForgotPassword> {

    public static final String TAG = "ForgotPasswordFragment";
    private ForgotPassPresenter mPresenter;
    private ProgressDialog progressDialog;
    private Button btContinueForgot;
    private EditText etForgotEmail;

    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment fr = new ForgotPasswordFragment();
        return fr;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        mPresenter = new ForgotPassPresenter(this, getContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        btContinueForgot = v.findViewById(R.id.bt_continue_forgot);
        etForgotEmail = v.findViewById(R.id.et_forgot_email);
        btContinueForgot.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        etForgotEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btContinueForgot.setOnClickListener(this);

        // The cast assumes the host is ForgotPasswordActivity; the value there comes from the
        // intent that opened it.
        String inputNumber = ((ForgotPasswordActivity) getActivity()).inputNumber;

        // The cursor goes after the prefilled text, e.g. a ten-digit number leaves it at index 10.
        if (!TextUtils.isEmpty(inputNumber)) {
            etForgotEmail.setText(inputNumber);
            etForgotEmail.setSelection(inputNumber.length());
        }


        return v;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_continue_forgot:
                if (TextUtils.isEmpty(etForgotEmail.getText().toString().trim())) {
                    etForgotEmail.setError("Please enter email or mobile number");
                    etForgotEmail.requestFocus();
                } else {
                    // The first check picks the email branch. That input must then also pass
                    // TextValidator's email rule, and any other input must pass its phone rule, or
                    // the same error is shown either way.
                    if (AppUtils.isEmailValid(etForgotEmail.getText().toString().trim())) {
                        if (TextValidator.isEmailValid(etForgotEmail.getText().toString().trim())) {
                            checkExistingUser(etForgotEmail.getText().toString().trim(), true);
                        } else {
                            etForgotEmail.setError("Please enter valid email or mobile number");
                            etForgotEmail.requestFocus();
                        }
                    } else {
                        if (TextValidator.isPhoneValid(etForgotEmail.getText().toString().trim())) {
                            checkExistingUser(etForgotEmail.getText().toString().trim(), false);
                        } else {
                            etForgotEmail.setError("Please enter valid email or mobile number");
                            etForgotEmail.requestFocus();
                        }
                    }
                }
                break;
        }
    }


    //Method to check existing User via email and Phone number
    private void checkExistingUser(String value, boolean isEmail) {
        // Exactly one of email or phone is set, depending on which branch of onClick matched.
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        if (isEmail) {
            request.setEmail(value);
        } else {
            request.setPhone(value);
        }
        AppUtils.hideKeyboard(getActivity());
        mPresenter.startProcess(request, null);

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
    public void showData(ForgotPassword data) {
        if (data != null) {
            // Any other status keeps the user on this step and only shows the server's message; a
            // null response shows nothing.
            if (data.getStatus() == 200) {
                ((ForgotPasswordActivity) getActivity()).forgotResponse = data;
                ((ForgotPasswordActivity) getActivity()).inputNumber = etForgotEmail.getText().toString().trim();
                // A non-empty emails list leads to step 1 first; a null or empty list goes
                // straight to OTP verification.
                if (data.getEmails() != null && data.getEmails().size() > 0) {
                    ((ForgotPasswordActivity) getActivity()).onFragmentSelected(1, FragmentTransaction.TRANSIT_NONE);
                } else {
                    ((ForgotPasswordActivity) getActivity()).onFragmentSelected(2, FragmentTransaction.TRANSIT_NONE);
                }
                ((ForgotPasswordActivity) getActivity()).showSnackBar(data.getMessage());
            } else {
                ((ForgotPasswordActivity) getActivity()).showSnackBar(data.getMessage());

            }
        }


    }

    /**
     * Only the exception's string form is shown; msg is ignored, and a null exception displays the
     * text "null".
     */
    @Override
    public void onError(Exception errorData, Object msg) {
        ((ForgotPasswordActivity) getActivity()).showSnackBar(errorData + "");
    }

    /**
     * Returns null; this screen supplies no validation texts to the contract.
     */
    @Override
    public HashMap<String, String> validationText() {
        return null;
    }
}
