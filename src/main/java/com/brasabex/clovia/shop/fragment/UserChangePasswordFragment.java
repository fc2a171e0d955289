/*
 * Lets the user change their password from the settings screen. onCreateView builds a form for the
 * old, new and confirmation passwords. onClick runs valid() and, when the device is online, sends
 * a ChangePassword request through the injected EditProfileService while a progress overlay covers
 * the form. Replies come back as @OnMessage calls, either a String or one of four error types, and
 * each one acts only while the fragment is still added. A reply that matches the expected success
 * text, ignoring case, clears the stored password entry and asks the host activity to show the
 * user information screen.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.model.request.ChangePassword;
import com.brasabex.clovia.shop.services.EditProfileService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class UserChangePasswordFragment extends BaseProductFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach. onSuccess uses it to switch to another settings screen.
     */
    IFragmentSettingCallbacks callbacks;
    private EditText edtOldPassword;
    private EditText edtNewPassword;
    private EditText edtConfirmPassword;
    private Button btnSubmit;
    /**
     * Null until AsyncService.inject runs in onCreate. The matching injector's inject sets it to
     * an EditProfileServiceImpl built with this fragment.
     */
    @InjectService
    EditProfileService editProfileService;
    /**
     * Overlay shown while a request is pending. Each result handler hides it if the fragment is
     * still added.
     */
    private RelativeLayout progressLayout;
    public static String TAG = UserChangePasswordFragment.class.getSimpleName();
    private ProgressBar progressBar;


    public static UserChangePasswordFragment newInstance() {
        UserChangePasswordFragment fragment = new UserChangePasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any click reaches onClick, which calls editProfileService.
        AsyncService.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a readable message, if the host does not implement
            // IFragmentSettingCallbacks.
            callbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    /**
     * The title cast assumes the host is a SettingViewActivity. Any other host throws
     * ClassCastException here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SettingViewActivity) getActivity()).setTitle("Change Password");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        edtOldPassword = (EditText) view.findViewById(R.id.edtOldPassword);
        edtNewPassword = (EditText) view.findViewById(R.id.edtNewPassword);
        edtConfirmPassword = (EditText) view.findViewById(R.id.edtConfirmPassword);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_password);
        // Only the new-password field toggles between plain and masked text. The old and
        // confirmation fields are not touched here.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the caret at the trimmed text length once the transformation changes, so it
                // lands before any trailing spaces.
                edtNewPassword.setSelection(edtNewPassword.getText().toString().trim().length());
            }
        });
        btnSubmit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener; the check keeps any other view from
        // starting a request.
        if (v == btnSubmit) {
            if (valid()) {
                NetworkManager networkUtil = new NetworkManager(getActivity());
                // When offline, only a toast is shown: no request is sent and the overlay stays
                // hidden.
                if (NetworkManager.isNetworkAvaialble()) {
                    ChangePassword changePassword = new ChangePassword();
                    // The confirmation text is not sent, because valid() has already required it
                    // to equal the new password.
                    changePassword.setOld_password(edtOldPassword.getText().toString());
                    changePassword.setPassword(edtNewPassword.getText().toString());
                    editProfileService.doChangePasswordAsync(changePassword);
                    // Setting a null click listener still makes the overlay clickable, so it
                    // absorbs taps. Blocking descendant focus does the same for focus, so the form
                    // can't be edited or resubmitted mid-request.
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.bringToFront();
                    progressLayout.setOnClickListener(null);
                    progressLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                } else {
                    Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which gets an error and focus on
     * its field. First all three fields must pass isTextValid, then all three must pass
     * isPasswordValid, then new must equal confirmation. Example: if the old field fails
     * isTextValid and the new one fails isPasswordValid, only the old field is flagged.
     */
    private boolean valid() {
        String oldPassword = edtOldPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();
        if (!TextValidator.isTextValid(oldPassword)) {
            edtOldPassword.setError(getString(R.string.error_field_old_password));
            edtOldPassword.requestFocus();
            return false;
        } else if (!TextValidator.isTextValid(newPassword)) {
            edtNewPassword.setError(getString(R.string.error_field_new_password));
            edtNewPassword.requestFocus();
            return false;
        } else if (!TextValidator.isTextValid(confirmPassword)) {
            edtConfirmPassword.setError(getString(R.string.error_field_confirm_password));
            edtConfirmPassword.requestFocus();
            return false;
        } else if (!TextValidator.isPasswordValid(oldPassword)) {
            edtOldPassword.setError(getString(R.string.error_field_password_digit));
            edtOldPassword.requestFocus();
            return false;
        } else if (!TextValidator.isPasswordValid(newPassword)) {
            edtNewPassword.setError(getString(R.string.error_field_password_digit));
            edtNewPassword.requestFocus();
            return false;
        } else if (!TextValidator.isPasswordValid(confirmPassword)) {
            edtConfirmPassword.setError(getString(R.string.error_field_password_digit));
            edtConfirmPassword.requestFocus();
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            edtConfirmPassword.setError(getString(R.string.error_field_confirm_new_password_not_match));
            edtConfirmPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Called through the injector's main-thread Handler. The dialog shows whatever text the
     * service returned, whether or not it signals success.
     */
    @OnMessage
    void onSuccess(String response) {
        // A fragment detached while the request was in flight skips all UI work, since
        // getActivity() may then be null.
        if (isAdded()) {
            ((SettingViewActivity) getActivity()).showDialog(getActivity(), response);
            progressLayout.setVisibility(View.GONE);
            // Success is recognised only by this exact message, compared ignoring case. Any other
            // text leaves the stored data and the current screen as they are.
            if (response.equalsIgnoreCase("password change successfully.")) {
                // Removes the saved password key from the preferences held by
                // NavigationDrawerFragment. It then asks the host to show the user-information
                // screen with no arguments.
                SharedPreferences.Editor editor = NavigationDrawerFragment.sharedpreferences.edit();
                editor.remove("passwordKey");
                editor.commit();
                editor.apply();
                callbacks.onFragmentSelected(SettingViewActivity.USER_CHANGE_INFORMATION, null);

            }
        }
    }

    /**
     * Each error handler hides the overlay and shows a toast. Like onSuccess, they do nothing once
     * the fragment is detached.
     */
    @OnMessage
    void onError(BadRequestError badRequestError) {
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Bad Request", Toast.LENGTH_LONG).show();
        }
    }


    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError serverInternalError) {
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            try {
                Toast.makeText(getActivity(), R.string.serverinternalirror, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnMessage
    void onUnAuthorizedError(UnAuthorizedError unAuthorizedError) {
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "auth failed", Toast.LENGTH_LONG).show();

        }
    }
}
