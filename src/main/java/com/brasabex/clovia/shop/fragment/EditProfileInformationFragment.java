/*
 * Shows the signed-in user's profile (name, email, birth date, phone, gender) and lets each field
 * be changed. onCreateView wires the views and, when the network is up, asks the injected
 * EditProfileService for the profile. The result arrives through the AsyncService @OnMessage
 * method onProfileInfoFetched, which fills the views and copies them into shared preferences.
 * Name, birth date and gender changes go through EditProfilePresenter, whose reply in showData
 * leaves edit mode and refills the form. Email and mobile changes start an OTP exchange through
 * ApiManager, and onResponseCompleted drives it using the shared isvalidEmail flag and the
 * otpDialog field.
 */
package com.brasabex.clovia.shop.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.SettingViewActivity;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.editprofile.model.UserObjectRequest;
import com.brasabex.clovia.shop.editprofile.model.UserObjectWraper;
import com.brasabex.clovia.shop.editprofile.presenter.EditProfilePresenter;
import com.brasabex.clovia.shop.editprofile.view.UpdateEmailFragment;
import com.brasabex.clovia.shop.editprofile.view.UpdateMobileNumberFragment;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.interfac.IFragmentSettingCallbacks;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.request.VerifyEmailPhoneRequest;
import com.brasabex.clovia.shop.model.response.VerifyMobileEmailResponse;
import com.brasabex.clovia.shop.services.EditProfileService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the view for three callback sources at once: Android click events, the presenter's
 * ViewContract calls, and ApiManager's ResponseProgressListener calls for the OTP requests.
 */
public class EditProfileInformationFragment extends BaseProductFragment implements View.OnClickListener, ViewContract<UserObjectWraper>, ResponseProgressListener {
    public static String TAG = "EditProfileInformationFragment";
    /**
     * Assigned in onAttach; used to ask the host to switch to the change-password screen.
     */
    IFragmentSettingCallbacks callbacks;
    /**
     * Filled by AsyncService.inject in onCreate, which has to run before onCreateView calls
     * getProfileDetailAsync on it.
     */
    @InjectService
    EditProfileService editProfileService;
    //Profile Details
    private RadioButton rButtonMale, rButtonFemale,rButtonNotToSay;
    /**
     * Read-only labels despite the prefix. Their current text is what saveProfileToShared and
     * valid() read. The gender label's text ("Female", "Male" or anything else) also decides which
     * radio button is preselected when gender editing opens.
     */
    private TextView edtFirstName, edtEmail, edtDOB, edtPhone, edtGender;
    private EditText editName;
    private Button btnSubmit, btnEditPassword, btnEditDOB, btnEditName, btnEditEmailid, btnEditGender,btnEditMobile;
    private Button btnSaveGender;
    /**
     * Makes btnEditName a two-step toggle: the first tap opens the editable field, the next tap
     * saves. showData resets it to false after a successful update.
     */
    private boolean isNameEdit = false;
    /**
     * Created in onCreateView with this fragment as its view, so its results come back through
     * showData, showMessage and onError.
     */
    private EditProfilePresenter profilePresenter;
    public static EditProfileInformationFragment newInstance() {

        EditProfileInformationFragment fragment = new EditProfileInformationFragment();
        return fragment;
    }

    /**
     * Holds the most recent OTP dialog so a successful verification can dismiss it.
     */
    Dialog otpDialog;
    private RadioGroup rGroupGender;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement IFragmentSettingCallbacks fails here at attach time
            // instead of later, when the password button is tapped.
            callbacks = (IFragmentSettingCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement IFragmentSettingCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu on this fragment.
        setHasOptionsMenu(true);
        AsyncService.inject(this);

    }


    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_editprofile, container, false);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);  // not cancelable
        profilePresenter = new EditProfilePresenter(this, getContext());
        /*Edit text*/
        edtFirstName = (TextView) view.findViewById(R.id.edtFirstName);
        // The form starts in display mode, with the gender label visible and the radio-button
        // selection hidden.
        layoutGender = (RelativeLayout) view.findViewById(R.id.layout_gender);
        layoutGender.setVisibility(View.VISIBLE);
        layoutGenderSelection = (RelativeLayout) view.findViewById(R.id.layout_gender_selection);
        layoutGenderSelection.setVisibility(View.GONE);
        edtEmail = (TextView) view.findViewById(R.id.edtEmail);
        edtDOB = (TextView) view.findViewById(R.id.edtDOB);
        edtPhone = (TextView) view.findViewById(R.id.edtPhone);
        edtGender = (TextView) view.findViewById(R.id.edtGender);

        rGroupGender = (RadioGroup) view.findViewById(R.id.rGroupGender);
        rButtonMale = (RadioButton) view.findViewById(R.id.rButtonMale);

        rButtonFemale = (RadioButton) view.findViewById(R.id.rButtonFemale);
        rButtonNotToSay=(RadioButton)view.findViewById(R.id.radionotsay);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnEditPassword = (Button) view.findViewById(R.id.btnEditPassword);
        btnEditDOB = (Button) view.findViewById(R.id.btn_dob);

        btnEditName = (Button) view.findViewById(R.id.btnName);
        btnSaveGender = (Button) view.findViewById(R.id.btn_edt_gender);
        btnEditName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        btnEditEmailid = (Button) view.findViewById(R.id.btn_email);
        btnEditGender = (Button) view.findViewById(R.id.btn_gender);
        btnEditMobile = (Button) view.findViewById(R.id.btn_mobile);
        editName = (EditText) view.findViewById(R.id.editName);


        // Unverified users get a pink-bordered "Verify" button instead of "Edit". Both labels lead
        // to the same OTP request in onClick.
        if (new MySharedPrefrence().isUserVerified(getActivity())){
            btnEditMobile.setText("Edit");
        }else{
            btnEditMobile.setBackgroundResource(R.drawable.round_white_pink_border);
            btnEditMobile.setTextColor(getResources().getColor(R.color.pink));
            btnEditMobile.setText("Verify");

        }

        editName.setOnClickListener(this);
        btnEditDOB.setOnKeyListener(null);

        btnEditDOB.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnEditName.setOnClickListener(this);
        btnSaveGender.setOnClickListener(this);
        btnEditEmailid.setOnClickListener(this);
        btnEditGender.setOnClickListener(this);
        btnEditMobile.setOnClickListener(this);
        btnEditPassword.setOnClickListener(this);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progress_container);
        networkManager = new NetworkManager(getActivity());
        // When offline, no fetch is started, so the fields keep their layout defaults and the
        // overlay is not shown.
        if (NetworkManager.isNetworkAvaialble()) {
            editProfileService.getProfileDetailAsync();
            // Shows the progress overlay in front of the form until a result or error handler
            // hides it.
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
            // Setting a click listener, even a null one, makes the overlay clickable, so it
            // absorbs taps meant for the form beneath it.
            progressLayout.setOnClickListener(null);
            progressLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((SettingViewActivity) getActivity()).setTitle("My Personal Information");
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by object identity, not by id.
        if (view == btnEditDOB) {
            showDatePicker();
        } else if (view == btnEditPassword) {
            callbacks.onFragmentSelected(SettingViewActivity.USER_CHANGE_PASSWORD, null);
        } else if (view == btnEditName) {
            // The first tap copies the label's text into the EditText, hides the label and puts
            // the cursor at the end of the text.
            if (!isNameEdit) {

                editName.setVisibility(View.VISIBLE);
                editName.setText(edtFirstName.getText().toString());
                edtFirstName.setVisibility(View.GONE);
                btnEditName.setText("Save");
                editName.setFocusable(true);
                editName.requestFocus();
                editName.setEnabled(true);
                editName.setSelection(editName.getText().toString().length());
                isNameEdit = true;
            } else {
                // The name is trimmed before the check, so "  abc " is saved as "abc" and
                // whitespace-only input shows the snackbar. isNameEdit stays true, so the next tap
                // tries to save again.
                if (!TextUtils.isEmpty(editName.getText().toString().trim()))
                    updateProfileName(editName.getText().toString().trim());
                else
                    ((SettingViewActivity) getActivity()).showSnackBar("Please enter name");
            }
        }else if (view==btnEditGender){
            layoutGender.setVisibility(View.GONE);
            layoutGenderSelection.setVisibility(View.VISIBLE);
            if (edtGender.getText().toString()!=null && edtGender.getText().toString().equalsIgnoreCase("Female")){
                rButtonFemale.setSelected(true);
                rButtonFemale.setChecked(true);
            }else if (edtGender.getText().toString()!=null && edtGender.getText().toString().equalsIgnoreCase("Male")){
                rButtonMale.setSelected(true);
                rButtonMale.setChecked(true);
            }else{
                rButtonNotToSay.setSelected(true);
                rButtonNotToSay.setChecked(true);
            }

        }
        else if (view==btnSaveGender){
            // Sends "F", "m" or "O". The reply is matched without regard to case in
            // onProfileInfoFetched, so "m" is shown as Male.
            if (rButtonFemale.isChecked()){
                updateProfileGender("F");
            }else if(rButtonMale.isChecked()){
                updateProfileGender("m");
            }else{
                updateProfileGender("O");
            }
        }else if(view==btnEditMobile){
            // Records which flow is running so that a verified reply opens the mobile screen
            // rather than the email screen. The first request carries an empty OTP; a reply with
            // action 3 opens the OTP popup.
            isvalidEmail=false;
            VerifyEmailPhoneRequest verifyEmailPhoneRequest=new VerifyEmailPhoneRequest();
            verifyEmailPhoneRequest.setVerify_otp("");
            ApiManager.hitVerifyOtp(getActivity(), this, verifyEmailPhoneRequest);
        }else if(view==btnEditEmailid){
            // Same handshake as the mobile flow, but marked as the email flow.
            isvalidEmail=true;
            VerifyEmailPhoneRequest verifyEmailPhoneRequest=new VerifyEmailPhoneRequest();
            verifyEmailPhoneRequest.setVerify_otp("");
            ApiManager.hitVerifyOtp(getActivity(), this, verifyEmailPhoneRequest);

        }
    }

    /**
     * Builds the OTP entry dialog. Back and outside taps don't close it, only the cancel icon or a
     * successful verify. Each call creates a new Dialog and overwrites otpDialog.
     */
    private void showPopup() {
        otpDialog = new Dialog(getActivity());
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setCancelable(false);
        otpDialog.setContentView(R.layout.popup_verify);
        ImageView ivcancel = (ImageView)
                otpDialog.findViewById(R.id.iv_cancel);
        Button btnpopup = (Button)
                otpDialog.findViewById(R.id.btn_verify);
        // The text of this field is sent as verify_otp. The reply comes back through
        // onResponseCompleted, like the initial request.
        EditText edtMobileNumber = (EditText) otpDialog.findViewById(R.id.edt_mobile_number);

        btnpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtMobileNumber.getText().toString() != null) {
                    VerifyEmailPhoneRequest verifyEmailPhoneRequest = new VerifyEmailPhoneRequest();
                    verifyEmailPhoneRequest.setVerify_otp(edtMobileNumber.getText().toString());
                    ApiManager.hitVerifyOtp(getActivity(), EditProfileInformationFragment.this, verifyEmailPhoneRequest);

                }
            }
        });
        ivcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                otpDialog.dismiss();
            }
        });
        otpDialog.show();
    }

    /**
     * Name, birth date and gender updates each send a request with just that one field set, a null
     * OTP and process "0". The presenter's result lands in showData.
     */
    private void updateProfileName(String name) {

        UserObjectRequest userObjectRequest = new UserObjectRequest();
        userObjectRequest.setName(name);
        userObjectRequest.setOtp(null);
        userObjectRequest.setProcess("0");
        profilePresenter.startProcess(userObjectRequest, null);
    }
    /**
     * Receives a yyyy-MM-dd string built in showDatePicker.
     */
    private void updateProfileDOB(String dob) {

        UserObjectRequest userObjectRequest = new UserObjectRequest();
        userObjectRequest.setDob(dob);
        userObjectRequest.setOtp(null);
        userObjectRequest.setProcess("0");
        profilePresenter.startProcess(userObjectRequest, null);
    }
    private void updateProfileGender(String gender) {

        UserObjectRequest userObjectRequest = new UserObjectRequest();
        userObjectRequest.setGender(gender);
        userObjectRequest.setOtp(null);
        userObjectRequest.setProcess("0");
        profilePresenter.startProcess(userObjectRequest, null);
    }

    /**
     * Treats the string as epoch milliseconds and formats it in the default time zone. Non-numeric
     * input throws NumberFormatException. For example, "0" with "yyyy-MM-dd" gives 1970-01-01 in
     * UTC.
     */
    public static String getDate(String milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        Date date = new Date(Long.parseLong(milliSeconds));
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(date);
    }

    /**
     * Parses inputDate with one pattern and re-formats it with another. Unparseable input returns
     * "" instead of throwing. For example, "2000-01-31", "yyyy-MM-dd", "dd MMM yyyy" gives "31 Jan
     * 2000" under an English locale.
     */
    public static String formatDate(String inputDate, String inputFormat, String outputFormat) {
        try {
            Date date = new SimpleDateFormat(inputFormat).parse(inputDate);
            return new SimpleDateFormat(outputFormat).format(date);
        } catch (ParseException e1) {
            return "";
        }
    }

    /**
     * Same body as formatDate. This is the variant onProfileInfoFetched uses to show the birth
     * date.
     */
    public static String formatDateNew(String inputDate, String inputFormat, String outputFormat) {
        try {
            Date date = new SimpleDateFormat(inputFormat).parse(inputDate);
            return new SimpleDateFormat(outputFormat).format(date);
        } catch (ParseException e1) {
            return "";
        }
    }

    private void showDatePicker() {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        int mYear = now.get(Calendar.YEAR);
        int mMonth = now.get(Calendar.MONTH);
        int mDay = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged.
                // Picking 5 March 2001 gives monthOfYear 2 and formats as "2001-03-05".
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = simpleDateFormat.format(c.getTime());
                updateProfileDOB(strDate);


            }
        }, mYear, mMonth, mDay);


        // Stops dates after now from being picked as a birth date.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }


    /**
     * Delivered by AsyncService. It shows the message in the host's dialog, hides the overlay and
     * re-saves the current field values. Any exception is swallowed, so a failure here is silent.
     */
    @OnMessage
    void onSuccess(String success) {
        try {
            if (isAdded()) {
                ((SettingViewActivity) getActivity()).showDialog(getActivity(), success);
                progressLayout.setVisibility(View.GONE);
                saveProfileToShared();

            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies what the views show, not a server object, so it must run after the views are filled.
     * Writes into the static preferences held by NavigationDrawerFragment, which must already be
     * set. The phone goes under two keys, and gender is derived from the checked radio button as
     * "F", "M" or "O".
     */
    private void saveProfileToShared() {
        SharedPreferences.Editor editor = NavigationDrawerFragment.sharedpreferences.edit();
        editor.putString("nameKey", edtFirstName.getText().toString());
        editor.putString("emailKey", edtEmail.getText().toString());
        editor.putString("phoneKey", edtPhone.getText().toString());
        editor.putString("phone_paytm", edtPhone.getText().toString());
        if (rButtonFemale.isChecked()){
            editor.putString("genderKey", "F");
        }else if (rButtonMale.isChecked()){
            editor.putString("genderKey", "M");
        }else{
            editor.putString("genderKey", "O");
        }

        editor.commit();
        editor.apply();
    }

    /**
     * Reached in two ways: as the AsyncService reply to getProfileDetailAsync, and directly from
     * showData. It returns early when the fragment is detached, because it touches views and the
     * activity.
     */
    @OnMessage
    public void onProfileInfoFetched(UserRequestObject user) {
        if (!isAdded() || getActivity() == null) return;
        progressLayout.setVisibility(View.GONE);

        edtFirstName.setText(user.getFirstName() != null ? user.getFirstName() : "");
        edtEmail.setText(user.getEmail() != null ? user.getEmail() : "");
        String dob = user.getDob();

        // A null birth date leaves the previous label text in place. An unparseable one blanks it,
        // because formatDateNew returns "".
        if (dob != null) {

            edtDOB.setText(formatDateNew(dob, "yyyy-MM-dd", "dd MMM yyyy"));
        }
        edtPhone.setText(user.getPhone() != null ? user.getPhone() : "");
        // Any value containing "f" in lower case counts as female, and only a one-letter "m"
        // counts as male. Everything else, including null or a spelled-out "Male", is shown as
        // not-to-say.
        if (user.getGender() != null && user.getGender().toLowerCase().contains("f")) {
            edtGender.setText("Female");
            rButtonFemale.setSelected(true);
            rButtonFemale.setChecked(true);
        } else if (user.getGender() != null && user.getGender().equalsIgnoreCase("m")) {
            edtGender.setText("Male");
            rButtonMale.setSelected(true);
            rButtonMale.setChecked(true);
        }else{
            edtGender.setText("I prefer not to say ");
            rButtonNotToSay.setSelected(true);
            rButtonNotToSay.setChecked(true);
        }

        // Runs after every view is filled, so the preferences get the values just displayed.
        saveProfileToShared();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each AsyncService error handler below works the same way: if still attached, it hides the
     * overlay and shows a toast for its error type.
     */
    @OnMessage
    void onError(BadRequestError error) {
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
    void onServerInternalError(ServerInternalError error) {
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
    void onUnAuthorizedError(UnAuthorizedError error) {
        if (isAdded()) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "auth failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * progressLayout is the overlay for the initial fetch. layoutGender and layoutGenderSelection
     * switch gender between display mode and choosing mode.
     */
    private RelativeLayout progressLayout, layoutGender, layoutGenderSelection;
    private NetworkManager networkManager;
    /**
     * True while the email OTP flow is running, false for the mobile flow.
     */
    private boolean isvalidEmail = false;
    /**
     * This method is for validate fields
     *
     * @return
     */
    private boolean valid() {
        // Checks run in order and stop at the first failing field. That field gets the error text
        // and the focus, so only one error shows at a time.
        String fname = edtFirstName.getText().toString();
        String email = edtEmail.getText().toString();
        String phone = edtPhone.getText().toString();

        boolean valid = true;
        if (!TextValidator.isTextValid(fname)) {
            edtFirstName.setError(getString(R.string.error_field_first_name));
            valid = false;
            edtFirstName.requestFocus();
        } else if (!TextValidator.emailValidator(email)) {
            edtEmail.setError(getString(R.string.error_field_required));
            valid = false;
            edtEmail.requestFocus();
        } else if (!TextValidator.isPhoneValid(phone)) {
            edtPhone.setError(getString(R.string.spouse_phone_validation));
            valid = false;
            edtPhone.requestFocus();
        }

        return valid;
    }


    @Override
    public HashMap<String, String> validationText() {
        // Returns null for the ViewContract validation map.
        return null;
    }

    @Override
    public void showData(UserObjectWraper response) {
        // Acts only on a non-null response whose action is null; a response with an action set is
        // ignored here.
        if (response != null && response.getAction() == null) {
            AppUtils.hideKeyboard(getActivity());
            // Copies the presenter's reply into the object onProfileInfoFetched expects, so one
            // routine redraws the fields. The last name is copied but not displayed.
            UserRequestObject user = new UserRequestObject();
            user.setFirstName(response.getFirstName());
            user.setLastName(response.getLastName());
            user.setPhone(response.getPhone());
            user.setGender(response.getGender());
            user.setDob(response.getDob());
            user.setEmail(response.getEmail());

            // Leaves name and gender edit mode so the next tap on either button starts a fresh
            // edit.
            editName.setVisibility(View.GONE);
            edtFirstName.setVisibility(View.VISIBLE);
            layoutGender.setVisibility(View.VISIBLE);
            layoutGenderSelection.setVisibility(View.GONE);
            btnEditName.setText("Edit");
            isNameEdit = false;
            onProfileInfoFetched(user);
            ((SettingViewActivity) getActivity()).showSnackBar("Profile updated successfully.");
        }
    }

    @Override
    public void showProgress() {
        // Presenter progress uses the base fragment's progress bar, not progressLayout.
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String message) {
        ((SettingViewActivity) getActivity()).showSnackBar(message);
    }

    @Override
    public void onError(Exception error, Object message) {
        ((SettingViewActivity) getActivity()).showSnackBar(message.toString());
    }

    @Override
    public void onResponseInProgress() {
        // ApiManager's OTP requests report progress through the same progress bar.
        showProgressBar();
    }

    @Override
    public void onResponseFailed(FailureCodes failureCodes) {
        hideProgressBar();
    }

    /**
     * requestCode carries the request identifier and dataObject the parsed reply for that
     * request.
     */
    @Override
    public void onResponseCompleted(Object dataObject, Object requestCode) {
        // Each completed ApiManager request hides the progress bar first. Only the OTP reply is
        // handled further.
        hideProgressBar();

        // 17 identifies the verify mobile/email OTP request
        if (requestCode instanceof Integer && (int) requestCode == 17) {
            // For request code 17 the payload is expected to be a VerifyMobileEmailResponse. Any
            // other type would throw ClassCastException here.
            VerifyMobileEmailResponse verifyResponse = (VerifyMobileEmailResponse) dataObject;
            hideProgressBar();
            if (verifyResponse != null) {
                AppUtils.hideKeyboard(getActivity());

                // Action 3 means an OTP is needed, so the entry popup opens. Action 2 only shows
                // the server message. Action 1 with status 200 means the OTP was accepted.
                if (verifyResponse.getAction() == 3) {

                    showPopup();
                    if (!TextUtils.isEmpty(verifyResponse.getMsg())) {
                        Toast.makeText(getContext(), "" + verifyResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else if (verifyResponse.getAction() == 2) {

                    if (!TextUtils.isEmpty(verifyResponse.getMsg())) {
                        Toast.makeText(getContext(), "" + verifyResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else if (verifyResponse.getAction() == 1) {
                    // An action-1 reply with any other status is ignored, and the popup stays
                    // open.
                    if (verifyResponse.getStatus() == 200) {
                        if (otpDialog != null && otpDialog.isShowing()) {
                            otpDialog.dismiss();

                        }
                        Toast.makeText(getContext(), "" + verifyResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        String email = edtEmail.getText().toString();
                        String phone = edtPhone.getText().toString();
                        // isvalidEmail, set in onClick, decides whether the mobile or email update
                        // screen opens. The value currently shown is passed to that screen.
                        if (!isvalidEmail) {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, UpdateMobileNumberFragment.newInstance(phone), UpdateMobileNumberFragment.TAG);
                            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                            // Adding the transaction to the back stack lets the back button return
                            // to this profile screen.
                            transaction.addToBackStack(null);
                            transaction.commit();

                        } else if (isvalidEmail) {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, UpdateEmailFragment.newInstance(email), UpdateEmailFragment.TAG);
                            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                            transaction.addToBackStack(null);
                            transaction.commit();


                        }
                    }

                }

            }
        }
    }
}
