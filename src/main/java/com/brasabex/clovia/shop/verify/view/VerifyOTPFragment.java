/*
 * Takes the one-time code for the number chosen in VerifyMobileFragment. The VerifyWrapper given
 * to newInstance supplies the phone, which is shown and reused by every request. Verify sends the
 * typed code with process "0". The resend link sends process "1", but only when its text reads
 * "Resend OTP". Replies come back through the same presenter callbacks. Action 1 marks the user
 * verified and starts MainActivity as a fresh task, action 7 shows the message, and an action-5
 * reply to a resend restarts the timer.
 */
package com.brasabex.clovia.shop.verify.view;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.verify.model.VerifyMobileRequest;
import com.brasabex.clovia.shop.verify.model.VerifyWrapper;
import com.brasabex.clovia.shop.verify.presenter.VerifyPresenter;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.HashMap;

public class VerifyOTPFragment extends BaseFragment implements View.OnClickListener, ViewContract<VerifyWrapper> {
    public static final String TAG = VerifyMobileFragment.class.getSimpleName();
    /**
     * Must be set before onViewCreated, which reads the phone from it; newInstance sets it. A
     * resend reply replaces it.
     */
    VerifyWrapper verifyWrapper;
    private String mobileNumber;
    private Button btVerifyOtp;
    private TextView tvResendOtp;
    private EditText etOtp;
    private ProgressDialog progressDialog;
    private VerifyPresenter verifyPresenter;
    private TextView tvMobile, tvChange;
    private MySharedPrefrence sharedPrefrence;
    /**
     * Set just before a resend request and cleared when an action-5 reply arrives. An action 5
     * that comes while it is false is ignored.
     */
    private boolean isResendApi = false;

    public static VerifyOTPFragment newInstance(VerifyWrapper wrapper) {
        VerifyOTPFragment verifyOTPFragment = new VerifyOTPFragment();
        verifyOTPFragment.setVerifyWrapper(wrapper);
        return verifyOTPFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_verifymobile_enter_otp, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);

        verifyPresenter = new VerifyPresenter(this, getContext());
        btVerifyOtp = (Button) view.findViewById(R.id.otp_verify);
        tvResendOtp = (TextView) view.findViewById(R.id.txt_resend_otp);
        etOtp = (EditText) view.findViewById(R.id.et_verify_otp);
        btVerifyOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        etOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btVerifyOtp.setOnClickListener(this);
        tvMobile = view.findViewById(R.id.mobile_number);
        tvChange = view.findViewById(R.id.txtedit);
        tvChange.setOnClickListener(this);
        // Starts AppUtils's countdown on the resend link. A click resends only while the link's
        // text equals "Resend OTP" ignoring case.
        AppUtils.startTimer(tvResendOtp, getActivity());
        tvResendOtp.setOnClickListener(this);
        sharedPrefrence = new MySharedPrefrence();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Every request this fragment builds uses this phone, so it is fixed here once per view.
        mobileNumber = verifyWrapper.getPhone();

        // A null or empty phone leaves the label unchanged, but later requests still send it as
        // is.
        if (!TextUtils.isEmpty(mobileNumber)) {
            tvMobile.setText("you mobile number " + mobileNumber);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtedit:
                // Back pops this fragment off the back stack entry that VerifyMobileFragment
                // added, bringing back the number entry.
                getActivity().onBackPressed();
                break;
            case R.id.otp_verify:
                AppUtils.hideKeyboard(getActivity());
                // Only a blank code is rejected here; length and format are not checked before
                // sending.
                if (!TextUtils.isEmpty(etOtp.getText().toString().trim())) {
                    // making an api call
                    makeApiCall();
                } else {
                    ((VerifyMobileActivity) getActivity()).showSnackBar("Please enter OTP");
                }
                break;
            case R.id.txt_resend_otp:
                if (tvResendOtp.getText().toString().trim().equalsIgnoreCase("Resend OTP")) {
                    callResendApi(mobileNumber);
                }
                break;

        }
    }

    private void makeApiCall() {

        VerifyMobileRequest request = new VerifyMobileRequest();
        request.setPhone(mobileNumber);
        request.setProcess("0");
        // Same process "0" as Verify on the number screen, but with the trimmed code filled in.
        request.setOtp(etOtp.getText().toString().trim());
        verifyPresenter.startProcess(request, null);
    }

    private void callResendApi(String mobile) {
        AppUtils.hideKeyboard(getActivity());
        VerifyMobileRequest request = new VerifyMobileRequest();
        request.setPhone(mobileNumber);
        request.setProcess("1");
        request.setOtp(null);
        // Lets showData accept the action-5 reply. If the reply carries another action, the flag
        // stays set and the next action 5 is taken as the resend reply.
        isResendApi = true;
        verifyPresenter.startProcess(request, null);

    }

    @Override
    public void showData(VerifyWrapper verifyWrapper) {
        if (verifyWrapper != null) {
            // The verified flag is saved before MainActivity starts. NEW_TASK together with
            // CLEAR_TASK removes this activity and the rest of its task, so back cannot return to
            // verification.
            if (verifyWrapper.getAction() == 1) {
                MySharedPrefrence sPref = new MySharedPrefrence();
                sPref.setUserVerified(true, getActivity());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else if (verifyWrapper.getAction() == 7) {
                ((VerifyMobileActivity) getActivity()).showSnackBar(verifyWrapper.getMessage());

            } else if (verifyWrapper.getAction() == 5 && isResendApi) {
                isResendApi = false;
                // Keeps the newest reply as the wrapper; mobileNumber is not read from it again.
                this.verifyWrapper = verifyWrapper;
                AppUtils.startTimer(tvResendOtp, getActivity());
                ((VerifyMobileActivity) getActivity()).showSnackBar(verifyWrapper.getMessage());

            }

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
    public HashMap<String, String> validationText() {
        return null;
    }

    @Override
    public void showMessage(String message) {
        ((VerifyMobileActivity) getActivity()).showSnackBar(message);
    }

    public void setVerifyWrapper(VerifyWrapper verifyWrapper) {
        this.verifyWrapper = verifyWrapper;
    }


    @Override
    public void onError(Exception e, Object args) {
        // args is the exception message passed on by VerifyMobileTask; nothing is shown when it is
        // null.
        if (args != null) {
            ((VerifyMobileActivity) getActivity()).showSnackBar(args.toString());
        }
    }

}
