/*
 * Enter-OTP step for a new mobile number, opened from UpdateMobileNumberFragment with the
 * presenter's reply. The phone is kept both on the instance and in the arguments Bundle, then read
 * once in onViewCreated into mobileNumber, which both requests use. Verify sends the number, the
 * trimmed OTP and process "0". Resend sends the number with process "1" and sets isResendApi, so
 * the next action 5 reply restarts the countdown. A reply with a null action logs a Branch event,
 * stores the verified flag through MySharedPrefrence, clears the back stack and asks the host
 * through IFragmentSettingCallbacks to open USER_CHANGE_INFORMATION.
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

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;

import java.util.HashMap;

public class VerifyMobilePOTPFragment extends BaseFragment implements View.OnClickListener, ViewContract<UserObjectWraper> {
    public static final String TAG = VerifyMobilePOTPFragment.class.getSimpleName();
    /**
     * The arguments key for the phone, read back in onViewCreated when verifyWrapper is null.
     */
    private static final String ARG_PHONE = "phone";
    IFragmentSettingCallbacks callbacks;
    /**
     * Set by newInstance and replaced by each resend reply.
     */
    UserObjectWraper verifyWrapper;
    private Button btVerifyOtp;
    private EditText etOtp;
    private TextView tvMobile;
    private TextView tvChange;
    private EditProfilePresenter editProfilePresenter;
    private ProgressDialog progressDialog;
    private TextView tvResendOtp;
    private MySharedPrefrence sharedPrefrence;
    /**
     * The phone used by both the verify and the resend request.
     */
    private String mobileNumber;
    /**
     * True from a resend request until its action 5 reply is handled in showData.
     */
    private boolean isResendApi = false;

    public static VerifyMobilePOTPFragment newInstance(UserObjectWraper mewVerify) {
        VerifyMobilePOTPFragment fragment = new VerifyMobilePOTPFragment();
        fragment.setVerifyWrapper(mewVerify);
        // A null reply still produces a fragment, just without an arguments Bundle.
        if (mewVerify != null) {
            Bundle args = new Bundle();
            // The phone is copied into the arguments because the FragmentManager keeps arguments
            // when it recreates the fragment, while the instance field is lost then.
            args.putString(ARG_PHONE, mewVerify.getPhone());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shares its layout with the email OTP screen.
        View view = inflater.inflate(R.layout.fragment_verifymobile_enter_otp, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        editProfilePresenter = new EditProfilePresenter(this, getContext());
        btVerifyOtp = (Button) view.findViewById(R.id.otp_verify);
        etOtp = (EditText) view.findViewById(R.id.et_verify_otp);
        tvResendOtp = (TextView) view.findViewById(R.id.txt_resend_otp);
        btVerifyOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        etOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btVerifyOtp.setOnClickListener(this);
        tvMobile = (TextView) view.findViewById(R.id.mobile_number);
        tvChange = (TextView) view.findViewById(R.id.txtedit);
        // The resend countdown starts at once; a Resend tap counts only while the label reads
        // "Resend OTP".
        AppUtils.startTimer(tvResendOtp, getActivity());
        tvResendOtp.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        sharedPrefrence = new MySharedPrefrence();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The phone comes from verifyWrapper, or from the arguments when the fragment was
        // recreated. The phone is read only once. Later wrapper replacements in showData do not
        // change the number used by verify or resend.
        mobileNumber = verifyWrapper != null ? verifyWrapper.getPhone() : getArguments().getString(ARG_PHONE);

        // For example, the phone "9876543210" gives the label "your mobile number 9876543210"; an
        // empty or null phone leaves the layout's text in place.
        if (!TextUtils.isEmpty(mobileNumber)) {
            tvMobile.setText("your mobile number " + mobileNumber);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtedit:
                getActivity().onBackPressed();
                break;
            case R.id.otp_verify:
                // Only an empty trimmed OTP is rejected; makeApiCall hides the keyboard.
                if (!TextUtils.isEmpty(etOtp.getText().toString().trim())) {
                    makeApiCall();
                } else {
                    ((SettingViewActivity) getActivity()).showSnackBar("Please enter OTP");
                }
                break;
            case R.id.txt_resend_otp:
                // The label text acts as the timer state, compared without case or surrounding
                // spaces.
                if (tvResendOtp.getText().toString().trim().equalsIgnoreCase("Resend OTP")) {
                    callResendApi(mobileNumber);
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time with a clear message when the host lacks
            // IFragmentSettingCallbacks.
            callbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    private void callResendApi(String mobileNumber) {
        AppUtils.hideKeyboard(getActivity());
        UserObjectRequest request = new UserObjectRequest();
        request.setPhone(mobileNumber);
        request.setProcess("1");
        request.setOtp(null);
        // Set before the request starts, so the reply in showData can be matched to this resend.
        isResendApi = true;
        editProfilePresenter.startProcess(request, null);

    }

    private void makeApiCall() {
        AppUtils.hideKeyboard(getActivity());
        UserObjectRequest request = new UserObjectRequest();
        // Uses the number fixed in onViewCreated, not anything typed on this screen.
        request.setPhone(mobileNumber);
        request.setProcess("0");
        request.setOtp(etOtp.getText().toString().trim());
        editProfilePresenter.startProcess(request, null);
    }

    @Override
    public void showData(UserObjectWraper e) {
        if (e != null) {


            // Null is tested first because the later comparisons with 7 and 5 unbox the action.
            if (e.getAction() == null) {
                // On success, a Branch content item with a canonical id and URL is attached to a
                // "Verify Your Phone" event, which is logged against the activity.
                BranchUniversalObject buo = new BranchUniversalObject()
                        .setCanonicalIdentifier("clovia")
                        .setCanonicalUrl("https://www.shop.example")
                        .setContentMetadata(new ContentMetadata());
                new BranchEvent("Verify Your Phone")
                        .setDescription("Verify Number")
                        .addContentItems(buo)
                        .logEvent(getActivity());
                // Marks the user as verified in shared preferences through a new
                // MySharedPrefrence, not through the sharedPrefrence field.
                new MySharedPrefrence().setUserVerified(true, getActivity());
                ((SettingViewActivity) getActivity()).showSnackBar("Mobile number updated successfully.");
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, including
                // UpdateMobileNumberFragment, before the host opens USER_CHANGE_INFORMATION.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                callbacks.onFragmentSelected(SettingViewActivity.USER_CHANGE_INFORMATION, null);
            } else if (e.getAction() == 7) {
                ((SettingViewActivity) getActivity()).showSnackBar(e.getMessage());
            } else if (e.getAction() == 5) {
                // Action 5 is also what first opened this screen; here it counts only after a
                // resend, so an action 5 reply to a verify attempt changes nothing.
                if (isResendApi) {
                    isResendApi = false;
                    this.verifyWrapper = e;
                    // The countdown restarts so that Resend is blocked again until the label
                    // returns to "Resend OTP".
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
    public void showMessage(String res) {
        ((SettingViewActivity) getActivity()).showSnackBar(res);
    }

    /**
     * Falls back to R.string.error_message when errorData is null.
     */
    @Override
    public void onError(Exception e, Object errorData) {
        ((SettingViewActivity) getActivity()).showSnackBar(errorData != null ? errorData.toString() : getString(R.string.error_message));
    }

    public void setVerifyWrapper(UserObjectWraper verifyWrapper) {
        this.verifyWrapper = verifyWrapper;
    }

    @Override
    public HashMap<String, String> validationText() {
        return null;
    }
}
