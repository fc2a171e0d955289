/*
 * Shows an account-editing form whose fields are bound in onCreateView, so save() and valid() only
 * work once the view exists. A checkbox switches both password fields between masked and plain
 * text together. save() runs valid(), which clears old errors, flags the first failing text field
 * and separately checks the gender choice. Only if everything passes does it start
 * EditUserAccountTask, which shows a progress overlay, waits on a worker thread and hides the
 * overlay again. A separate LoadUserTask starts once the host activity is created.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.TextValidator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UserAccountFragment extends Fragment {
    public static String TAG = "UserAccountFragment";
    public static final String DATE_PICKER_TAG = "datepicker";
    /**
     * These views are null until onCreateView runs, and valid() and the checkbox listener read
     * them directly.
     */
    private EditText etxtFirstName, etxtLastName, etxtEmail, etxtNewPassword, etxtOldPassword,
            dateOfBirth;
    private CheckBox checkBox;
    private RadioGroup radioGroup;
    private RelativeLayout progressLayout;
    /**
     * Formats dates as day-month-year, e.g. 05-03-1990. Locale.US keeps the digits ASCII whatever
     * the device locale is.
     */
    private SimpleDateFormat dateFormatter;

    public static UserAccountFragment newInstance() {
        return new UserAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment adds options-menu items, so the menu callbacks reach
        // it.
        setHasOptionsMenu(true);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user_account, container, false);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_container);
        TextView headerText = (TextView) rootView.findViewById(R.id.txt_edit_user_account_header);
        headerText.setTypeface(FontTypefaceUtils.getNotoSansBold(getActivity()));
        checkBox = (CheckBox) rootView.findViewById(R.id.chk_show_password);
        etxtFirstName = (EditText) rootView.findViewById(R.id.etxt_first_name);
        etxtLastName = (EditText) rootView.findViewById(R.id.etxt_last_name);
        etxtEmail = (EditText) rootView.findViewById(R.id.etxt_email);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGender);
        etxtNewPassword = (EditText) rootView.findViewById(R.id.etxt_new_password);
        etxtOldPassword = (EditText) rootView.findViewById(R.id.etxt_old_password);
        dateOfBirth = (EditText) rootView.findViewById(R.id.etxt_date_of_birth);
        // When checked, HideReturnsTransformationMethod shows both passwords as plain text. When
        // unchecked, PasswordTransformationMethod masks them again. Both fields always change
        // together.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    etxtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etxtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etxtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etxtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the host activity exists, so the task starts with the fragment's views
        // already inflated.
        new LoadUserTask().execute();
    }

    /**
     * onPreExecute does nothing, and doInBackground blocks a worker thread for 5000 ms and returns
     * null, so nothing on screen changes.
     */
    class LoadUserTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            SystemClock.sleep(5000);
            return null;
        }
    }


    /**
     * valid() marks any errors itself, so save() only decides whether the task starts.
     */
    private void save() {
        if (valid()) {
            new EditUserAccountTask().execute();
        }

    }

    class EditUserAccountTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The overlay is shown on the UI thread before the background wait begins.
            progressLayout.setVisibility(View.VISIBLE);
            // bringToFront draws the overlay above the form fields inside the same parent.
            progressLayout.bringToFront();
            // Setting a click listener, even a null one, makes the view clickable, so the overlay
            // takes in touches instead of passing them to the form beneath it.
            progressLayout.setOnClickListener(null);
            // The overlay group takes focus only when none of its descendants wants it.
            progressLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SystemClock.sleep(5000);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
            progressLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Errors from the last attempt are cleared first so that only current problems show. The
     * else-if chain stops at the first failing text field in this order: first name, last name,
     * birth date, email, new password, old password. The gender check sits outside the chain and
     * always runs. So with an empty first name and no gender chosen, the first-name error is set
     * and the warning dialog also appears, and the method returns false.
     */
    private boolean valid() {
        boolean value = true;
        etxtFirstName.setError(null);
        etxtLastName.setError(null);
        etxtEmail.setError(null);
        etxtNewPassword.setError(null);
        etxtOldPassword.setError(null);
        dateOfBirth.setError(null);
        String firstName = etxtFirstName.getText().toString();
        String lastName = etxtLastName.getText().toString();
        String email = etxtEmail.getText().toString();
        String newPassword = etxtNewPassword.getText().toString();
        String oldPassword = etxtOldPassword.getText().toString();
        String birthDay = dateOfBirth.getText().toString();
        if (!TextValidator.isTextValid(firstName)) {
            // Every text field failure shows the same error_field_required string, whichever
            // validator rejected it.
            etxtFirstName.setError(getString(R.string.error_field_required));
            etxtFirstName.requestFocus();
            value = false;
        } else if (!TextValidator.isTextValid(lastName)) {
            etxtLastName.setError(getString(R.string.error_field_required));
            etxtLastName.requestFocus();
            value = false;
        } else if (!TextValidator.isDateValid(birthDay)) {
            dateOfBirth.setError(getString(R.string.error_field_required));
            dateOfBirth.requestFocus();
            value = false;
        } else if (!TextValidator.isEmailValid(email)) {
            etxtEmail.setError(getString(R.string.error_field_required));
            etxtEmail.requestFocus();
            value = false;
        } else if (!TextValidator.isPasswordValid(newPassword)) {
            etxtNewPassword.setError(getString(R.string.error_field_required));
            etxtNewPassword.requestFocus();
            value = false;
        } else if (!TextValidator.isPasswordValid(oldPassword)) {
            etxtOldPassword.setError(getString(R.string.error_field_required));
            etxtOldPassword.requestFocus();
            value = false;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither id, so
        // an unchosen gender fails here.
        if (radioGroup.getCheckedRadioButtonId() != R.id.radioMale
                && radioGroup.getCheckedRadioButtonId() != R.id.radioFemale) {
            showWarning("Please select gender!!");
            value = false;
        }
        return value;
    }

    private void showWarning(String message) {
        // getActivity() must be non-null here, so this is only valid while the fragment is
        // attached. Bold and regular Noto Sans faces are passed to the dialog builder.
        new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.ic_warning_black)
                .title("Warning")
                .content(message)
                .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()),
                        FontTypefaceUtils.getNotoSansRegular(getActivity()))
                .positiveText("Ok")
                .show();
    }
}
