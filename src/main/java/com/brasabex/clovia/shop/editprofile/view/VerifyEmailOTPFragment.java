/*
 * Second step of changing the account email: the user types the OTP sent for the email held in the
 * static mEmailId, and the screen submits it through EditProfilePresenter. Verify sends the email,
 * the trimmed OTP and process "0". Resend sends the email with process "1" and a null OTP, and it
 * sets isResendApi so the matching reply can be recognised. In showData, a null action ends the
 * flow: it clears the back stack and asks the host activity, through IFragmentSettingCallbacks, to
 * show USER_CHANGE_INFORMATION. Action 7 shows the message, and action 16 restarts the resend
 * timer only after a resend.
 */
package com.brasabex.clovia.shop.editprofile.view;

import android.app.Activity;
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
import androidx.fragment.app.FragmentManager;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.editprofile.model.UserObjectRequest;
import com.brasabex.clovia.shop.editprofile.model.UserObjectWraper;
import com.brasabex.clovia.shop.editprofile.presenter.EditProfilePresenter;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.verify.view.VerifyMobileFragment;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.util.HashMap;

public class VerifyEmailOTPFragment extends BaseFragment implements View.OnClickListener, ViewContract<UserObjectWraper> {
    public static final String TAG = VerifyMobileFragment.class.getSimpleName();
    private static String mEmailId;
    /**
     * Set in onAttach and used only on success, to switch the settings screen.
     */
    IFragmentSettingCallbacks callbacks;
    /**
     * Set by newInstance and replaced by each resend reply; nothing else in this class reads it.
     */
    UserObjectWraper verifyWrapper;
    private Button btVerifyOtp;
    private EditText etOtp;
    private TextView tvMobile;
    private TextView tvChange;
    private EditProfilePresenter editProfilePresenter;
    private ProgressDialog progressDialog;
    private TextView mOTPMessage;
    private TextView tvResendOtp;
    private MySharedPrefrence sharedPrefrence;
    /**
     * True from a resend request until its action 16 reply arrives, so showData can tell a resend
     * reply apart from other replies.
     */
    private boolean isResendApi = false;

    /**
     * emailId is stored in the static mEmailId, so the latest call sets it for every instance;
     * mewVerify is kept per instance as verifyWrapper.
     */
    public static VerifyEmailOTPFragment newInstance(UserObjectWraper mewVerify, String emailId) {
        VerifyEmailOTPFragment fragment = new VerifyEmailOTPFragment();
        fragment.setVerifyWrapper(mewVerify);
        mEmailId = emailId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the mobile OTP layout, so the mobile_number text view shows the email instead
        // (set in onViewCreated).
        View view = inflater.inflate(R.layout.fragment_verifymobile_enter_otp, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        editProfilePresenter = new EditProfilePresenter(this, getContext());
        btVerifyOtp = (Button) view.findViewById(R.id.otp_verify);
        etOtp = (EditText) view.findViewById(R.id.et_verify_otp);
        mOTPMessage = (TextView) view.findViewById(R.id.otp_message);
        tvResendOtp = (TextView) view.findViewById(R.id.txt_resend_otp);
        btVerifyOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        etOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btVerifyOtp.setOnClickListener(this);
        tvMobile = (TextView) view.findViewById(R.id.mobile_number);
        tvChange = (TextView) view.findViewById(R.id.txtedit);
        // The countdown runs on tvResendOtp from the moment the view exists; a Resend tap counts
        // only once this label reads "Resend OTP".
        AppUtils.startTimer(tvResendOtp, getActivity());
        tvResendOtp.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        sharedPrefrence = new MySharedPrefrence();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast happens here so that a host without IFragmentSettingCallbacks fails at
            // attach time with a clear message.
            callbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The label is set only when mEmailId is not empty; otherwise the layout's default text
        // stays.
        if (!TextUtils.isEmpty(mEmailId)) {
            tvMobile.setText("your emailId " + mEmailId);
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtedit:
                // Edit just goes back to the previous screen.
                getActivity().onBackPressed();
                break;
            case R.id.otp_verify:
                // Only an empty trimmed OTP is rejected; any other text goes to the server as
                // typed.
                if (!TextUtils.isEmpty(etOtp.getText().toString().trim())) {
                    AppUtils.hideKeyboard(getActivity());
                    makeApiCall();
                } else {
                    ((SettingViewActivity) getActivity()).showSnackBar("Please enter OTP");
                }
                break;
            case R.id.txt_resend_otp:
                // The label text serves as the timer state: a tap is ignored unless the label
                // reads "Resend OTP", compared without case and without surrounding spaces.
                if (tvResendOtp.getText().toString().trim().equalsIgnoreCase("Resend OTP")) {
                    callResendApi(mEmailId);
                }
                break;
        }
    }

    private void callResendApi(String emailId) {
        UserObjectRequest request = new UserObjectRequest();
        request.setEmail(emailId);
        request.setProcess("1");
        request.setOtp(null);
        // The flag is set before the request starts, so a reply reaching showData already sees it.
        isResendApi = true;
        AppUtils.hideKeyboard(getActivity());
        editProfilePresenter.startProcess(request, null);
    }

    private void makeApiCall() {
        AppUtils.hideKeyboard(getActivity());
        UserObjectRequest request = new UserObjectRequest();
        request.setEmail(mEmailId);
        request.setProcess("0");
        request.setOtp(etOtp.getText().toString().trim());
        editProfilePresenter.startProcess(request, null);
    }

    @Override
    public void showData(UserObjectWraper e) {
        if (e != null) {

            // The null check has to come first because the later comparisons with 7 and 16 unbox
            // the action.
            if (e.getAction() == null) {
                ((SettingViewActivity) getActivity()).showSnackBar("EmailId updated successfully.");
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, so
                // the whole edit flow is cleared before the host opens USER_CHANGE_INFORMATION.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                callbacks.onFragmentSelected(SettingViewActivity.USER_CHANGE_INFORMATION, null);
            } else if (e.getAction() == 7) {

                ((SettingViewActivity) getActivity()).showSnackBar(e.getMessage());
            } else if (e.getAction() == 16) {
                // An action 16 reply is acted on only once per resend: the flag is cleared, the
                // reply is kept and the countdown restarts.
                if (isResendApi) {
                    isResendApi = false;
                    this.verifyWrapper = e;
                    AppUtils.startTimer(tvResendOtp, getActivity());
                    ((SettingViewActivity) getActivity()).showSnackBar(e.getMessage());
                }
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
    public void showMessage(String res) {
        ((SettingViewActivity) getActivity()).showSnackBar(res);
    }

    /**
     * Falls back to R.string.error_message when errorData is null, whereas
     * UpdateMobileNumberFragment shows nothing in that case.
     */
    @Override
    public void onError(Exception e, Object errorData) {
        ((SettingViewActivity) getActivity()).showSnackBar(errorData != null ? errorData.toString() : getString(R.string.error_message));
    }

    public void setVerifyWrapper(UserObjectWraper verifyWrapper) {
        this.verifyWrapper = verifyWrapper;
    }
}
