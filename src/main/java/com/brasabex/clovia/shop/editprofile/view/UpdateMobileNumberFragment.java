/*
 * Lets the user enter a new mobile number, sends it through EditProfilePresenter and reacts to the
 * presenter's replies in showData. Verify and Proceed each build a UserObjectRequest with the
 * trimmed number, a null OTP and a process code of "0" or "1", then pass it to startProcess. Only
 * Verify checks the number first. A reply with action 5 replaces the container with
 * VerifyMobilePOTPFragment and hands that reply over. Action 15 and the Change button switch
 * between the verify layout and the multiple-account layout, and the starting number comes from
 * the static mobile field set by newInstance.
 */
package com.brasabex.clovia.shop.editprofile.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.brasabex.clovia.shop.verify.view.VerifyMobileFragment;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;

import java.util.HashMap;

public class UpdateMobileNumberFragment extends BaseFragment implements View.OnClickListener, ViewContract<UserObjectWraper> {
    public static final String TAG = VerifyMobileFragment.class.getSimpleName();
    /**
     * Static, so every instance shares one value, and the most recent newInstance call decides
     * what onCreateView puts into the field.
     */
    private static String mobile;
    private EditProfilePresenter editProfilePresenter;
    private Button btnVerify;
    private EditText edtMobile;
    private Button btnProceed;
    private Button btnChange;
    private LinearLayout verifyLayout;
    private LinearLayout multipleEmailLayout;
    private ProgressDialog progressDialog;
    /**
     * Holds the field text captured on a tap of the field, or the phone from an action 11 reply;
     * both requests read the EditText directly instead.
     */
    private String mobileNumber;


    /**
     * The assignment goes through the instance reference, but mobile is static, so this sets the
     * one shared value; no arguments Bundle is attached.
     */
    public static UpdateMobileNumberFragment newInstance(String mobileNumber) {
        UpdateMobileNumberFragment fragment = new UpdateMobileNumberFragment();
        fragment.mobile = mobileNumber;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_mobile_number, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The presenter gets this fragment as its ViewContract, so its replies come back through
        // showData, showProgress, hideProgress, onError and showMessage.
        editProfilePresenter = new EditProfilePresenter(this, getContext());
        btnVerify = view.findViewById(R.id.btn_verify);
        edtMobile = (EditText) view.findViewById(R.id.edt_mobile_number);
        edtMobile.setText(mobile);
        verifyLayout = (LinearLayout) view.findViewById(R.id.layout_verify_mobile);
        multipleEmailLayout = (LinearLayout) view.findViewById(R.id.layout_multiple_account);
        btnProceed = (Button) view.findViewById(R.id.btn_proceed);
        btnProceed.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnChange = (Button) view.findViewById(R.id.btn_change);
        btnChange.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnChange.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        // The screen starts with the verify layout shown and the multiple-account layout hidden;
        // showdialog and btn_change switch between these two states.
        verifyLayout.setVisibility(View.VISIBLE);
        multipleEmailLayout.setVisibility(View.GONE);
        edtMobile.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        // A tap on the field only copies its current text into mobileNumber and sends nothing.
        edtMobile.setOnClickListener(this);
        btnVerify.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnVerify.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_proceed:
                AppUtils.hideKeyboard(getActivity());
                UserObjectRequest requestProceed = new UserObjectRequest();
                // No emptiness or format check runs here, unlike btn_verify; the trimmed text is
                // sent as it is with process "1".
                requestProceed.setPhone(edtMobile.getText().toString().trim());
                requestProceed.setProcess("1");
                requestProceed.setOtp(null);
                editProfilePresenter.startProcess(requestProceed, null);
                break;
            case R.id.edt_mobile_number:
                mobileNumber = edtMobile.getText().toString();
                break;
            case R.id.btn_verify:
                AppUtils.hideKeyboard(getActivity());
                // Leading and trailing spaces are stripped before both checks and before sending,
                // so only the trimmed value has to pass TextValidator.isPhoneValid.
                if (!TextUtils.isEmpty(edtMobile.getText().toString().trim()) && TextValidator.isPhoneValid(edtMobile.getText().toString().trim())) {
                    UserObjectRequest request = new UserObjectRequest();
                    request.setPhone(edtMobile.getText().toString().trim());
                    request.setProcess("0");
                    request.setOtp(null);
                    editProfilePresenter.startProcess(request, null);
                } else {
                    ((SettingViewActivity) getActivity()).showSnackBar("Please enter valid mobile number");
                }
                break;
            case R.id.btn_change:
                // This restores the starting layout state and undoes showdialog.
                verifyLayout.setVisibility(View.VISIBLE);
                multipleEmailLayout.setVisibility(View.GONE);

                break;


        }
    }

    @Override
    public void showData(UserObjectWraper e) {
        // A null reply is ignored.
        if (e != null) {
            // Action 11 is tested outside the else-if chain below, and it refreshes the field and
            // mobileNumber only when the reply carries a phone.
            if (e.getAction() == 11) {
                String mobileNumber = e.getPhone();
                if (mobileNumber != null) {
                    this.mobileNumber = mobileNumber;
                    edtMobile.setText(this.mobileNumber);
                }
            }
            // Actions 12 and 1 are handled the same way: the reply's phone goes into the field and
            // its message into a snackbar.
            if (e.getAction() == 12) {
                edtMobile.setText(e.getPhone());
                ((SettingViewActivity) getActivity()).showSnackBar(e.getMessage());
            } else if (e.getAction() == 15) {//change button
                showdialog();
            } else if (e.getAction() == 5) {
                // The whole reply goes to the OTP screen so it can read the phone from it, and
                // addToBackStack lets the back button return to this screen.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, VerifyMobilePOTPFragment.newInstance(e), VerifyMobilePOTPFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (e.getAction() == 1) {
                edtMobile.setText(e.getPhone());
                ((SettingViewActivity) getActivity()).showSnackBar(e.getMessage());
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
        // This screen supplies no field messages to the presenter.
        return null;
    }


    /**
     * No dialog is created; only the two layouts change visibility.
     */
    private void showdialog() {
        verifyLayout.setVisibility(View.GONE);
        multipleEmailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String res) {
        ((SettingViewActivity) getActivity()).showSnackBar(res);
    }

    @Override
    public void onError(Exception e, Object errorData) {
        // Nothing is shown when errorData is null.
        if (errorData != null) {
            ((SettingViewActivity) getActivity()).showSnackBar(errorData.toString());
        }
    }
}
