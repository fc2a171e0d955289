/*
 * First login step after the user enters an email or phone. The screen shows that identifier and
 * lets the user sign in with a password or ask for a one-time code. It can also open
 * forgot-password or go back to change the input. In onViewCreated it reads inputField,
 * hidePassWord and unverifiedNumber from LoginActivity, and these decide whether a code is
 * requested at once and whether the password section is shown. Each request is a
 * LoginPasswordRequest sent through LoginPasswordPresenter. The flags isOtpCall and
 * isUnverifiedCall, set before a request, tell showData how to treat the reply. An access token
 * completes login, records an AppsFlyer event and posts the WhatsApp opt-in state.
 */
package com.brasabex.clovia.shop.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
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

public class LoginPasswordFragment extends BaseFragment implements View.OnClickListener, ViewContract<LoginPasswordResponse>, ResponseProgressListener {

    public static final String TAG = LoginPasswordFragment.class.getSimpleName();
    private Button btLoginOtp;
    private Button btPasswordLogin;
    private LoginPasswordPresenter loginPasswordPresenter;
    private TextView tvLoginField;
    private EditText etPassword;
    private ProgressDialog progressDialog;
    private MySharedPrefrence sharedPrefrence;
    private RelativeLayout rlPassword;
    private LinearLayout llOr;
    /**
     * Set in onViewCreated from AppUtils.isEmailValid(inputField). It stays false when inputField
     * is empty or when an unverified identifier starts the automatic code request.
     */
    private boolean isEmail;

    public static LoginPasswordFragment newInstance() {
        return new LoginPasswordFragment();
    }
    /**
     * Marks that the pending request came from makeUnverifiedCall. showData clears it when
     * handling an OTP reply.
     */
    private boolean isUnverifiedCall = false;
    /**
     * Marks a pending code request, set by the OTP button and by the unverified-identifier path. A
     * reply without a token is routed to the OTP branch of showData, where status "200" moves on
     * to fragment 2.
     */
    private boolean isOtpCall = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_password, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        loginPasswordPresenter = new LoginPasswordPresenter(this, getContext());
        btLoginOtp = view.findViewById(R.id.bt_login_otp);
        btPasswordLogin = view.findViewById(R.id.bt_password_login);
        etPassword = view.findViewById(R.id.et_password);
        tvLoginField = view.findViewById(R.id.tv_login_field);
        rlPassword = view.findViewById(R.id.rl_password);
        llOr = view.findViewById(R.id.ll_or);
        CheckBox cbPassword = view.findViewById(R.id.cb_password);
        // Switches between plain and masked password text, then places the cursor at the length of
        // the trimmed text.
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// show pass
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// hide pass
                }
                etPassword.setSelection(etPassword.getText().
                        toString().trim().length());// cursor at end
            }
        });
        btLoginOtp.setOnClickListener(this);
        btLoginOtp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        etPassword.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btPasswordLogin.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btPasswordLogin.setOnClickListener(this);
        view.findViewById(R.id.tv_forgot_password).setOnClickListener(this);
        view.findViewById(R.id.ll_change_input).setOnClickListener(this);
        sharedPrefrence = new MySharedPrefrence();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // All three values are read from the host LoginActivity, so this fragment only works
        // inside that activity.
        String inputField = ((LoginActivity) getActivity()).inputField;
        boolean hidePassWord = ((LoginActivity) getActivity()).hidePassWord;
        boolean unverifiedNumber = ((LoginActivity) getActivity()).unverifiedNumber;

        tvLoginField.setText(inputField);
        // An unverified identifier skips the password choice and asks for a code right away.
        // isOtpCall is set first so that the reply is handled as a code request.
        if (unverifiedNumber) {
            isOtpCall = true;
            makeUnverifiedCall(inputField);
        } else {
            if (!TextUtils.isEmpty(inputField)) {
                // hidePassWord leaves only the OTP route by hiding the password box, its button
                // and the "or" divider together.
                if (hidePassWord) {
                    rlPassword.setVisibility(View.GONE);
                    btPasswordLogin.setVisibility(View.GONE);
                    llOr.setVisibility(View.GONE);
                } else {
                    llOr.setVisibility(View.VISIBLE);
                    rlPassword.setVisibility(View.VISIBLE);
                    btPasswordLogin.setVisibility(View.VISIBLE);
                }
                if (AppUtils.isEmailValid(inputField)) {
                    isEmail = true;

                } else {
                    isEmail = false;
                }
            }
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_password_login:
                // Password login needs a non-empty trimmed password. isEmail decides whether the
                // identifier goes out as email or phone. Both branches log the same "Login with
                // password" event.
                if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    if (isEmail) {
                        makeApiCallLogin(etPassword.getText().toString().trim(), true, false);
                        QGEventManager qgEventManager = new QGEventManager(getActivity());
                        qgEventManager.webEngageLoginVia("Login with password");
                    } else {
                        makeApiCallLogin(etPassword.getText().toString().trim(), false, false);
                        QGEventManager qgEventManager = new QGEventManager(getActivity());
                        qgEventManager.webEngageLoginVia("Login with password");
                    }
                } else {
                    etPassword.setError("Please enter password");
                    etPassword.requestFocus();
                }
                break;
            case R.id.bt_login_otp:
                measureHit("login", "login_with_otp", "");
                // Set before the request so that showData routes the reply to the OTP branch. The
                // empty password is never sent, because makeApiCallLogin skips setPassword when
                // isOtp is true.
                isOtpCall = true;
                makeApiCallLogin("", isEmail, true);
                QGEventManager qgEventManager = new QGEventManager(getActivity());
                qgEventManager.webEngageLoginVia("OTP");
                qgEventManager.loginViaOTP("OTP");
                break;
            // Changing the input returns to the previous screen through the activity's back
            // handling.
            case R.id.ll_change_input:
                ((LoginActivity) getActivity()).onBackPressed();
                break;
            case R.id.tv_forgot_password:
                ((LoginActivity) getActivity()).navigateToForgotPassword();
                new QGEventManager(getActivity()).webEngageForgotPassword("hit_forgot_password");
                break;
        }
    }

    /**
     * Asks for a code for inputField with purpose "2", filling only the email or only the phone.
     * isUnverifiedCall is set just before sending, so showData can tell this reply from one
     * started by a button.
     */
    private void makeUnverifiedCall(String inputField) {

        LoginPasswordRequest request = new LoginPasswordRequest();
        if (AppUtils.isEmailValid(inputField)) {
            request.setEmail(inputField);
        } else {
            request.setPhone(inputField);
        }
        request.setPurpose("2");
        AppUtils.hideKeyboard(getActivity());
        isUnverifiedCall = true;
        loginPasswordPresenter.startProcess(request, null);
    }

    /**
     * The identifier comes from the text of tvLoginField, which onViewCreated filled from
     * inputField. For a phone, email is sent as ""; for an email, phone is left unset.
     */
    private void makeApiCallLogin(String userPassword, boolean isEmail, boolean isOtp) {

        LoginPasswordRequest request = new LoginPasswordRequest();
        if (isEmail) {
            request.setEmail(tvLoginField.getText().toString().trim());
        } else {
            request.setEmail("");
            request.setPhone(tvLoginField.getText().toString().trim());

        }
        // A code request (purpose "2") sets the same identifier field again and sends no password.
        // Password login sets the password with purpose "1". For example, makeApiCallLogin("",
        // false, true) on "9876543210" sends email "", phone "9876543210" and purpose "2".
        if (isOtp) {
            if (isEmail) {
                request.setEmail(tvLoginField.getText().toString().trim());
                request.setPurpose("2");
            } else {
                request.setPhone(tvLoginField.getText().toString().trim());
                request.setPurpose("2");
            }
        } else {
            request.setPassword(userPassword);
            request.setPurpose("1");
        }
        AppUtils.hideKeyboard(getActivity());
        measureHit("login", "login click", "");
        loginPasswordPresenter.startProcess(request, null);
    }

    @Override
    public void showData(LoginPasswordResponse response) {
        // The checks run in a fixed order: an access token first, then a password block, then an
        // OTP block, then the reply to a code request. Any other reply only shows its message, and
        // a null response is ignored.
        if (response != null) {
            if (!TextUtils.isEmpty(response.getAccessToken())) {
                measureHit("login", "login_success", "");
                onAccessTokenFetched(response);
            } else if (response.isPassword_block()) {
                // A password block removes the password route but keeps the OTP button, so the
                // user can still log in with a code.
                rlPassword.setVisibility(View.GONE);
                btPasswordLogin.setVisibility(View.GONE);
                llOr.setVisibility(View.GONE);
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
            } else if (response.isOtp_block()) {
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
                ((LoginActivity) getActivity()).onBackPressed();
            } else if (isOtpCall) {
                // Both flags are cleared before the status is read, so the next reply is not taken
                // for a code request.
                if (isUnverifiedCall) {
                    isUnverifiedCall = false;
                }
                isOtpCall = false;
                // Only a status equal to "200", ignoring case, moves on to fragment 2. An empty or
                // different status shows the message and stays on this screen.
                if (!TextUtils.isEmpty(response.getStatus()) && response.getStatus().equalsIgnoreCase("200")) {
                    ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
                    ((LoginActivity) getActivity()).onFragmentSelected(2, 0);
                } else {
                    ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
                }
            } else {
                ((LoginActivity) getActivity()).showSnackBar(response.getMessage());
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or has no activity, since the reply can arrive
     * after the user has left the screen.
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
            // Runs for both cart branches: the AppsFlyer event goes first, then the WhatsApp post.
            loginAppsFlyerEvent(response);
            hitWhatsappOpt(response);
        }

    }

    /**
     * Sends the phone from the login reply with state ACTIVE or INACTIVE, taken from the static
     * AppUtils.whatsappOpt flag. Callbacks return to this fragment's ResponseProgressListener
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
     * Sends the af_login event with a single entry, af_login_success, holding the email from the
     * login reply.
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
