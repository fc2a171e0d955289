/*
 * Final step of password recovery. The user enters and confirms a new password, which is checked
 * locally and then sent asynchronously through EditProfileService with the OTP from the host
 * activity's forgotResponse. The service is injected in onCreate. Results return as @OnMessage
 * calls for success, bad request, no network, server error or unauthorized, and each hides the
 * progress overlay and reports through the activity's snackbar; success also navigates to login.
 * onCreateView reads the activity's inputNumber, selectedEmail and forgotResponse, which the
 * earlier steps must have set.
 */
package com.brasabex.clovia.shop.forgotPassword;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.forgotPassword.model.request.ResetPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.forgotPassword.model.response.ResetPasswordResponse;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.services.EditProfileService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ForgotPassChangeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ForgotPassChangeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ForgotPassChangeFragment";
    private Button btnSubmit;
    private EditText edtNewPassword, edtConfirmPassword;
    private RelativeLayout progressLayout;
    /**
     * Filled during AsyncService.inject; ForgotPassChangeFragmentInjector assigns an
     * EditProfileServiceImpl built with this fragment.
     */
    @InjectService
    EditProfileService editProfileService;
    private String inputNumber;
    private ForgotPassword forgotResponse;
    private String selectedEmail;

    public static ForgotPassChangeFragment newInstance() {
        ForgotPassChangeFragment fragment = new ForgotPassChangeFragment();

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any submit tap, because onClick calls the editProfileService that this
        // injection sets.
        AsyncService.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_reset_password, container, false);

        progressLayout = (RelativeLayout) v.findViewById(R.id.progress_container);
        edtNewPassword = (EditText) v.findViewById(R.id.edtNewPassword);
        edtConfirmPassword = (EditText) v.findViewById(R.id.edtConfirmPassword);
        btnSubmit = (Button) v.findViewById(R.id.btnSubmit);

        // Copied once when the view is built, so later changes on the activity are not seen here.
        inputNumber = ((ForgotPasswordActivity) getActivity()).inputNumber;
        selectedEmail = ((ForgotPasswordActivity) getActivity()).selectedEmail;
        forgotResponse =((ForgotPasswordActivity) getActivity()).forgotResponse;

        CheckBox cbPassword = (CheckBox)v.findViewById(R.id.cb_password);
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the new password as plain text; unchecked masks it again.
                if (isChecked) {
                    edtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the transformation change. The trimmed
                // length never exceeds the text length, so the index stays in range.
                edtNewPassword.setSelection(edtNewPassword.getText().toString().trim().length());
            }
        });


        btnSubmit.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {

        if (view == btnSubmit) {
            if (valid()) {
                NetworkManager networkManager = new NetworkManager(getActivity());

                if (networkManager.isNetworkAvaialble()) {
                    ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
                    // An email address typed in the first step identifies the account by itself.
                    // Any other input is sent as the phone number together with the email chosen
                    // in the previous step.
                    if(AppUtils.isEmailValid(inputNumber)) {
                        resetPasswordRequest.setEmail(inputNumber);
                    } else {
                        resetPasswordRequest.setEmail(selectedEmail);
                        resetPasswordRequest.setPhone(inputNumber);
                    }
                    // The OTP comes from the response stored by the earlier step and is converted
                    // to a string.
                    resetPasswordRequest.setOtp(String.valueOf(forgotResponse.getOtp()));
                    // Sends the confirm field trimmed of surrounding spaces; valid() has already
                    // required it to equal the new password.
                    resetPasswordRequest.setPassword(edtConfirmPassword.getText().toString().trim());
                    // Returns at once; the outcome arrives later in one of the @OnMessage
                    // handlers.
                    editProfileService.doResetPasswordAsync(resetPasswordRequest);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.bringToFront();
                    // setOnClickListener marks the overlay clickable even with a null listener, so
                    // it absorbs taps meant for the form while the request runs.
                    progressLayout.setOnClickListener(null);
                    AppUtils.hideKeyboard(getActivity());
                    progressLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                } else {
                    ((ForgotPasswordActivity) getActivity()).showSnackBar(getActivity().getString(R.string.nointernet));
                }
            }
        }
    }

    /**
     * Validation for text.
     */
    private boolean valid() {
        // Checks run in a fixed order and only the first failure is reported, with an error and
        // focus on that field. The order is both fields filled, each passing
        // TextValidator.isPasswordValid, then exact equality. For example, two valid but different
        // passwords fail only at the last check, on the confirm field.
        boolean isValid = false;
        String newPassword = edtNewPassword.getText().toString();
        String confirmNewPassword = edtConfirmPassword.getText().toString();

        if (!TextValidator.isTextValid(newPassword)) {
            edtNewPassword.setError(getString(R.string.error_field_new_password));
            edtNewPassword.requestFocus();
        } else if (!TextValidator.isTextValid(confirmNewPassword)) {
            edtConfirmPassword.setError(getString(R.string.error_field_confirm_password));
            edtConfirmPassword.requestFocus();
        } else if (!TextValidator.isPasswordValid(newPassword)) {
            edtNewPassword.setError(getString(R.string.error_field_password_digit));
            edtNewPassword.requestFocus();
        } else if (!TextValidator.isPasswordValid(confirmNewPassword)) {
            edtConfirmPassword.setError(getString(R.string.error_field_password_digit));
            edtConfirmPassword.requestFocus();
        } else if (!newPassword.equals(confirmNewPassword)) {
            edtConfirmPassword.setError(getString(R.string.error_field_confirm_new_password_not_match));
            edtConfirmPassword.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }


    @OnMessage
    void onSuccess(ResetPasswordResponse response) {
        // Every handler checks isAdded() first, because a response can arrive after the fragment
        // has left its activity, when getActivity() returns null.
        if(isAdded()) {
            // Only a non-null response hides the overlay, shows its message and goes to login.
            if (response != null) {
                ((ForgotPasswordActivity) getActivity()).showSnackBar(response.getMessage());
                progressLayout.setVisibility(View.GONE);
                ((ForgotPasswordActivity)getActivity()).navigateToLogin();
            }
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
        if(isAdded()) {
            progressLayout.setVisibility(View.GONE);
            ((ForgotPasswordActivity) getActivity()).showSnackBar("Bad Request");
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if(isAdded()) {
            progressLayout.setVisibility(View.GONE);
            // Any exception while reading the string or showing the snackbar is printed and
            // ignored, so the handler cannot crash.
            try {
                ((ForgotPasswordActivity) getActivity()).showSnackBar(getActivity().getString(R.string.nointernet));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if(isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                ((ForgotPasswordActivity) getActivity()).showSnackBar(getActivity().getString(R.string.serverinternalirror));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onUnAuthorizedError(UnAuthorizedError error) {
        if(isAdded()) {
            progressLayout.setVisibility(View.GONE);
            ((ForgotPasswordActivity) getActivity()).showSnackBar("auth failed");
        }
    }

}
