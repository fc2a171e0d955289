/*
 * Collects the phone number to verify and submits it through a VerifyPresenter, whose task calls
 * back showProgress, hideProgress, showData or onError here. As soon as the view exists it sends a
 * request with process "0"; an action-11 reply can fill the field with the returned number. Verify
 * sends the typed number with process "0" after validation, and Proceed sends it with process "1".
 * showData branches on the reply's action code: show the message, switch to the second panel, or
 * replace this fragment with VerifyOTPFragment on action 5.
 */
package com.brasabex.clovia.shop.verify.view;

import android.app.ProgressDialog;
import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.verify.model.VerifyMobileRequest;
import com.brasabex.clovia.shop.verify.model.VerifyWrapper;
import com.brasabex.clovia.shop.verify.presenter.VerifyPresenter;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;

import java.util.HashMap;

public class VerifyMobileFragment extends BaseFragment implements View.OnClickListener, ViewContract<VerifyWrapper> {

    public static final String TAG = "VerifyMobileFragment";
    private EditText edtMobile;
    private Button btnVerify;
    private ProgressDialog progressDialog;
    private VerifyPresenter verifyPresenter;
    /**
     * Last number taken from an action-11 reply or from a click on the input field. The click
     * handlers compare it with the trimmed field text to choose which value to send.
     */
    private String mobileNumber;
    private Button btnProceed, btnChange;
    /**
     * Two alternative panels; every place that changes them shows one and hides the other.
     */
    private LinearLayout verifyLayout, multipleEmailLayout;

    public VerifyMobileFragment() {
    }

    public static VerifyMobileFragment newInstance() {
        return new VerifyMobileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_mobile_number, container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);

        // A new presenter per view, bound to this fragment; the context goes on to UserAgent for
        // the network call.
        verifyPresenter = new VerifyPresenter(this, getContext());
        btnVerify = (Button) view.findViewById(R.id.btn_verify);
        edtMobile = (EditText) view.findViewById(R.id.edt_mobile_number);
        verifyLayout = view.findViewById(R.id.layout_verify_mobile);
        multipleEmailLayout = view.findViewById(R.id.layout_multiple_account);
        btnProceed = view.findViewById(R.id.btn_proceed);
        btnProceed.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnChange = view.findViewById(R.id.btn_change);
        btnChange.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnChange.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        verifyLayout.setVisibility(View.VISIBLE);
        multipleEmailLayout.setVisibility(View.GONE);
        edtMobile.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        // A click on the input itself copies its untrimmed text into mobileNumber.
        edtMobile.setOnClickListener(this);
        btnVerify.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnVerify.setOnClickListener(this);

        // Sends the first request before onCreateView returns, so the progress callbacks may
        // arrive while the view is still being attached.
        getMobile();

        return view;
    }

    private void getMobile() {
        getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("phoneKey", "");

        // Built with a blank phone, process "0" and no OTP; only an action-11 reply acts on the
        // phone it returns.
        VerifyMobileRequest verifyMobileRequest = new VerifyMobileRequest();
        verifyMobileRequest.setPhone("");
        verifyMobileRequest.setProcess("0");
        verifyMobileRequest.setOtp(null);
        verifyPresenter.startProcess(verifyMobileRequest, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Proceed does not run the phone validation that Verify does: whatever the field
            // holds, even blank, is sent with process "1".
            case R.id.btn_proceed:
                AppUtils.hideKeyboard(getActivity());
                // Sends the stored mobileNumber when it matches the trimmed field text ignoring
                // case; otherwise sends the trimmed field text.
                if (mobileNumber != null && mobileNumber.equalsIgnoreCase(edtMobile.getText().toString().trim())) {
                    VerifyMobileRequest request = new VerifyMobileRequest();
                    request.setPhone(mobileNumber);
                    request.setProcess("1");
                    request.setOtp(null);
                    verifyPresenter.startProcess(request, null);
                } else {
                    VerifyMobileRequest request = new VerifyMobileRequest();
                    request.setPhone(edtMobile.getText().toString().trim());
                    request.setProcess("1");
                    request.setOtp(null);
                    verifyPresenter.startProcess(request, null);
                }

                break;
            case R.id.edt_mobile_number:
                mobileNumber = edtMobile.getText().toString();
                break;
            case R.id.btn_verify:
                AppUtils.hideKeyboard(getActivity());
                // The trimmed text must be non-empty and pass TextValidator.isPhoneValid.
                // Otherwise only a snackbar is shown and no request is sent.
                if (!TextUtils.isEmpty(edtMobile.getText().toString().trim()) && TextValidator.isPhoneValid(edtMobile.getText().toString().trim())) {
                    if (mobileNumber != null && mobileNumber.equalsIgnoreCase(edtMobile.getText().toString().trim())) {
                        VerifyMobileRequest request = new VerifyMobileRequest();
                        request.setPhone(mobileNumber);
                        request.setProcess("0");
                        request.setOtp(null);
                        verifyPresenter.startProcess(request, null);
                    } else {
                        VerifyMobileRequest request = new VerifyMobileRequest();
                        request.setPhone(edtMobile.getText().toString().trim());
                        request.setProcess("0");
                        request.setOtp(null);
                        verifyPresenter.startProcess(request, null);
                    }
                } else {

                    ((VerifyMobileActivity) getActivity()).showSnackBar("Please enter valid mobile number");
                }
                break;

            case R.id.btn_change:
                AppUtils.hideKeyboard(getActivity());
                // Change only returns to the input panel; no request is made.
                verifyLayout.setVisibility(View.VISIBLE);
                multipleEmailLayout.setVisibility(View.GONE);

                break;
        }
    }


    @Override
    public void showData(VerifyWrapper verifyWrapper) {
        // A null reply is ignored: no message, no panel change.
        if (verifyWrapper != null) {
            // Action 11: a non-null phone replaces both mobileNumber and the field text, then an
            // analytics event is sent. Any exception from that event is only printed, so the
            // action checks below still run.
            if (verifyWrapper.getAction() == 11) {
                String phone = verifyWrapper.getPhone();
                if (phone != null) {
                    mobileNumber = phone;
                    edtMobile.setText(mobileNumber);
                }
                try {
                    QGEventManager qgEvent = new QGEventManager(getActivity());
                    qgEvent.webEngageNumberVerification("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The branches below cast the host and use its fragment manager, so they need the
            // fragment to still be attached when the reply arrives.
            if (getActivity() == null) {
                return;
            }
            // Actions 12 and 1 both put the returned phone in the field and show the server
            // message. 13 switches to the second panel, and 5 moves on to OTP entry. Other codes,
            // including 11, change nothing more here.
            if (verifyWrapper.getAction() == 12) {
                edtMobile.setText(verifyWrapper.getPhone());
                ((VerifyMobileActivity) getActivity()).showSnackBar(verifyWrapper.getMessage());
            } else if (verifyWrapper.getAction() == 13) {
                showdialog();
            } else if (verifyWrapper.getAction() == 5) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                // The OTP fragment gets the whole reply and reads the phone from it.
                // addToBackStack lets back, or its change link, return to this fragment.
                // commitAllowingStateLoss lets the swap go ahead even if the reply arrives after
                // the host saved its state.
                fragmentTransaction.replace(R.id.container_verify,
                        VerifyOTPFragment.newInstance(verifyWrapper),
                        VerifyOTPFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();

            } else if (verifyWrapper.getAction() == 1) {
                edtMobile.setText(verifyWrapper.getPhone());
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

    private void showdialog() {
        verifyLayout.setVisibility(View.GONE);
        multipleEmailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // A null host passes the cast, so this only checks that the fragment is still attached
        // before showing the message.
        if ((VerifyMobileActivity) getActivity() != null) {
            ((VerifyMobileActivity) getActivity()).showSnackBar(message);
        }
    }

    @Override
    public void onError(Exception e, Object args) {
        // args carries the exception message from VerifyMobileTask. Nothing is shown when it is
        // null or the fragment is detached.
        if ((VerifyMobileActivity) getActivity() != null && args != null) {
            ((VerifyMobileActivity) getActivity()).showSnackBar(args.toString());
        }
    }
}
