/*
 * Shows the sign-up form and offers three ways to register: the typed form, a Facebook login and a
 * Google sign-in. The typed path checks fields in valid(), builds a RegisterationFormRequest in
 * makeApicall() and hands it to RegisterationFormPresenter, which reports back through the
 * ViewContract methods at the end of the class. Both social paths fill a UserRequestObject, put
 * the email and the account id into the static BaseFragment.email and BaseFragment.password, and
 * call userService.socialSignupAsync. The resulting AccessToken, network error or server error
 * comes back through the @OnMessage methods. onCreate must run before onCreateView, because it
 * creates the Facebook callback manager and the Google client and injects userService, and
 * onCreateView uses all three.
 */
package com.brasabex.clovia.shop.registration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.login.LoginFragment;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.registration.model.RegisterationFormResponse;
import com.brasabex.clovia.shop.registration.presenter.RegisterationFormPresenter;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.rey.material.widget.CheckBox;
import com.obromex.android.sdk.TrueProfile;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterationFormFragment extends BaseFragment implements View.OnClickListener, ViewContract<RegisterationFormResponse> {

  public static final String TAG = "RegisterationFormFragment";

  private Button btSignUpForm;
  private EditText etxtFirstName, etxtPassword, etxtEmail, etxtPhone;
  private RegisterationFormPresenter formPresenter;
  private ProgressDialog progressDialog;
  private RadioGroup radioGender;
  private Button facebookButton;
  private NetworkManager networkManager;
  /**
   * Registered with fbLoginButton in onCreateView; onActivityResult passes it every result whose
   * request code is not RC_SIGN_IN.
   */
  private CallbackManager callbackManager;
  private TextView offerText;
  private MySharedPrefrence sharedPrefrence;
  private LoginButton fbLoginButton;
  /**
   * Request code that links the Google sign-in intent to its result in onActivityResult.
   */
  private static final int RC_SIGN_IN = 9001;
  private GoogleSignInClient mGoogleSignInClient;
  /**
   * Request code for the GET_ACCOUNTS permission prompt, reused when the app's settings page is
   * opened from the snackbar action.
   */
  private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 109;
  private CheckBox checkBox;

  public static RegisterationFormFragment newInstance() {
    return new RegisterationFormFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    callbackManager = CallbackManager.Factory.create();
    // Fills userService and notificationService through RegisterationFormFragmentInjector and
    // routes @OnMessage callbacks here; both social paths need userService to be set.
    AsyncService.inject(this);
    networkManager = new NetworkManager(getActivity());
    // Asks for the email scope, so that updateUI can read account.getEmail().
    GoogleSignInOptions gso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
  }

  @Override public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_signup_form, container, false);
    // The presenter receives this fragment as its view and calls back into showData, showProgress,
    // hideProgress, showMessage and onError.
    formPresenter = new RegisterationFormPresenter(this, getContext());

    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage("Please wait..");
    // Neither an outside touch nor back dismisses this dialog.
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);

    etxtPhone = (EditText) rootView.findViewById(R.id.etxt_phone);
    etxtEmail = (EditText) rootView.findViewById(R.id.etxt_email);
    etxtFirstName = (EditText) rootView.findViewById(R.id.etxt_first_name);
    etxtPassword = (EditText) rootView.findViewById(R.id.etxt_password);
    radioGender = (RadioGroup) rootView.findViewById(R.id.radioGender);
    btSignUpForm = (Button) rootView.findViewById(R.id.bt_signup_form);
    offerText = (TextView) rootView.findViewById(R.id.offer_text);
    facebookButton = (Button) rootView.findViewById(R.id.fb);
    checkBox = rootView.findViewById(R.id.whatsapp_checkbox);
    checkBox.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
    // The WhatsApp checkbox starts ticked.
    checkBox.setChecked(true);

    rootView.findViewById(R.id.google).setOnClickListener(this);

    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // A token counts as a live session only if it exists and has not expired; such a session is
    // logged out, so the next tap starts a new Facebook login.
    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
    if (isLoggedIn) {
      LoginManager.getInstance().logOut();
    }
    fbLoginButton = (LoginButton) rootView.findViewById(R.id.login_button);
    fbLoginButton.setReadPermissions(Arrays.asList("public_profile, email"));
    facebookButton.setOnClickListener(this);
    // Sends the login activity result to this fragment, where onActivityResult passes it on to
    // callbackManager.
    fbLoginButton.setFragment(this);

    fbLoginButton.setOnClickListener(this);
    android.widget.CheckBox cbPassword = (android.widget.CheckBox) rootView.findViewById(R.id.cb_password);
    cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          etxtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          etxtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor at the length of the trimmed text after the swap; for "abc" the cursor
        // lands at 3.
        etxtPassword.setSelection(etxtPassword.getText().toString().trim().length());
      }
    });

    btSignUpForm.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
    etxtEmail.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
    etxtFirstName.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
    etxtPassword.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
    etxtPhone.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
    btSignUpForm.setOnClickListener(this);
    rootView.findViewById(R.id.google).setOnClickListener(this);
    rootView.findViewById(R.id.ll_login).setOnClickListener(this);
    // Both values come from the host activity, so this cast ties the fragment to
    // RegisterationActivity.
    Menu menu = ((RegisterationActivity) getActivity()).menu;
    String loginTextField = ((RegisterationActivity) getActivity()).inputField;
    // Pre-fills one field only: input shaped like an email goes into the email field, and anything
    // else goes into the phone field.
    if (AppUtils.isEmailValid(loginTextField)) {
      etxtEmail.setText(loginTextField);
    } else {
      etxtPhone.setText(loginTextField);
    }
    // The offer banner shows only when the menu has non-empty header content; otherwise it takes
    // no space.
    if (menu != null && !TextUtils.isEmpty(menu.getHeaderContent())) {
      offerText.setVisibility(View.VISIBLE);
      offerText.setText(menu.getHeaderContent());
    } else {
      offerText.setVisibility(View.GONE);
    }
    fillDetails();
    fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override public void onSuccess(LoginResult loginResult) {

        Log.e(TAG, "onSuccess");

        // After the Facebook login succeeds, asks the Graph API for the user's profile and
        // registers with it in the callback.
        GraphRequest request =
            GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
              @Override public void onCompleted(JSONObject object, GraphResponse response) {
                measureHit("login", "fb_click", "");
                Log.e(TAG, "onCompleted: " + response);
                QGEventManager eventManager = new QGEventManager(getActivity());
                eventManager.webEngageLoginVia("Facebook");
                UserRequestObject userRequestObject = new UserRequestObject();
                if (object != null) {
                  try {
                    // A Facebook account that shares no email cannot register here; the session is
                    // logged out, so a retry prompts for login again.
                    if (!object.has("email")) {
                      LoginManager.getInstance().logOut();
                      Toast.makeText(getContext(), R.string.social_signup_not_allow, Toast.LENGTH_LONG).show();
                    } else {
                      // The Facebook user id acts as the password, both in the static fields read
                      // later by onAccessTokenFetched and in the request.
                      BaseFragment.email = object.getString("email");
                      BaseFragment.password = object.getString("id");
                      userRequestObject.setEmail(object.getString("email"));
                      userRequestObject.setPassword(object.getString("id"));
                      userRequestObject.setFirstName(object.getString("name"));
                      // password is the inherited static that was just assigned, so the order
                      // field also carries the Facebook id.
                      userRequestObject.setOrder(password);
                      Log.e(TAG, "onCompleted: " + email);
                      // With no network, nothing is sent and no message is shown.
                      if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                        measureHit("login", "fb_success", "");
                        // Facebook passes true here and the Google path in updateUI passes false;
                        // the reply arrives later as an AccessToken message.
                        userService.socialSignupAsync(userRequestObject, true);
                        showProgressBar();
                      }
                    }
                  } catch (JSONException e) {
                    Toast.makeText(getContext(), R.string.serverinternalirror, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                  }
                }
              }
            });

        Bundle parameters = new Bundle();
        // Profile fields requested from the Graph API; only email, id and name are read above.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
      }

      @Override public void onCancel() {
      }

      @Override public void onError(FacebookException exception) {
        Log.e(TAG, "onError: " + exception.toString());
      }
    });
    sharedPrefrence = new MySharedPrefrence();
    return rootView;
  }

  TrueProfile trueProfile;

  /**
   * Copies email and first name from AppUtils.trueProfile when it is set, which overwrites an
   * email pre-filled from the login screen.
   */
  private void fillDetails() {
    trueProfile = AppUtils.trueProfile;
    if (trueProfile != null) {
      etxtEmail.setText(trueProfile.email);
      etxtFirstName.setText(trueProfile.firstName);
    }
  }

  /**
   * The injector posts this to the main thread, and isAdded skips the toast when the fragment is
   * no longer attached.
   */
  @OnMessage   void onNetworkError(NoNetworkError error) {
    if (isAdded()) {
      try {
        Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }




  /**
   * Shows the server error as a snackbar on the host activity, but only while the fragment is
   * attached.
   */
  @OnMessage   void onServerInternalError(ServerInternalError error) {
    if (isAdded()) {
      try {
        ((RegisterationActivity) getActivity()).showSnackBar(getActivity().getString(R.string.serverinternalirror));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Checks phone, email, password, then gender, and stops at the first failure, so only one error
   * shows and focus moves to that field; the name field is not checked. Old errors are cleared
   * first, so a field that has been corrected no longer shows its message.
   */
  private boolean valid() {
    etxtEmail.setError(null);
    etxtPassword.setError(null);
    etxtPhone.setError(null);
    boolean isValid = true;
    if (!TextValidator.isPhoneValid(etxtPhone.getText().toString().trim())) {
      etxtPhone.setError(getString(R.string.spouse_phone_validation));
      isValid = false;
      etxtPhone.requestFocus();
    } else if (!TextValidator.isEmailValid(etxtEmail.getText().toString().trim())) {
      etxtEmail.setError(getString(R.string.error_field_required_email));
      isValid = false;
      etxtEmail.requestFocus();
    } else if (!TextValidator.isPasswordValid(etxtPassword.getText().toString().trim())) {
      etxtPassword.setError(getString(R.string.error_field_password));
      isValid = false;
      etxtPassword.requestFocus();
    } else if (radioGender.getCheckedRadioButtonId() == R.id.radioMale
        || radioGender.getCheckedRadioButtonId() == R.id.radioFemale
        || radioGender.getCheckedRadioButtonId() == R.id.radionotsay) {
      // A gender is selected, the form is valid
    } else {
      isValid = false;
      // A missing gender gets a dialog, not a field error, because a RadioGroup has no setError.
      showWarning("Please select gender");
    }

    return isValid;
  }

  /**
   * Modal warning dialog with bold title and regular body typefaces and a single Ok button.
   */
  private void showWarning(String error) {
    new MaterialDialog.Builder(getActivity()).iconRes(R.drawable.ic_warning_black)
        .content(error)
        .typeface(FontTypefaceUtils.getNotoSansBold(getActivity()),
            FontTypefaceUtils.getNotoSansRegular(getActivity())).positiveText("Ok")
        .show();

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fb:
        // The custom Facebook button passes its tap to the SDK LoginButton, whose registered
        // callback handles the result.
        fbLoginButton.performClick();
        break;
      case R.id.google:
        // If an account is already signed in with Google on this device, the sign-in screen is
        // skipped and sign-up starts at once.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
        if (account == null) {
          signIn();
        } else {
          updateUI(account);
        }
        break;
      case R.id.ll_login:
        ((RegisterationActivity) getActivity()).navigateToLogin();
        break;
      case R.id.bt_signup_form:
        // The form is sent only when valid() passes.
        if (valid()) {
          makeApicall();
        }
        break;
    }
  }

  private void signIn() {
    // From API 23 the GET_ACCOUNTS runtime permission is requested first, and the sign-in intent
    // then starts from onRequestPermissionsResult; older versions start it directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS }, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
    } else {
      Intent signInIntent = mGoogleSignInClient.getSignInIntent();
      startActivityForResult(signInIntent, RC_SIGN_IN);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permission, grantResults);
    if (requestCode == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
      // An empty grantResults, as when the prompt is cancelled, is handled like a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
      } else {
        Snackbar.make(getActivity().findViewById(android.R.id.content), "Please grant permissions to Sign Up",
            Snackbar.LENGTH_LONG).setAction("ENABLE", new View.OnClickListener() {
          @Override @RequiresApi(api = Build.VERSION_CODES.M) public void onClick(View v) {
            //Open the specific App Info page:
            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS);

            // After a denial, shouldShowRequestPermissionRationale returns false once the user has
            // chosen not to be asked again, so only the settings page can grant the permission;
            // otherwise sign-in starts without asking again.
            if (!showRationale) {
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
              // This result returns under MY_PERMISSIONS_REQUEST_GET_ACCOUNTS, so onActivityResult
              // hands it to callbackManager.
              startActivityForResult(intent, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
            } else {
              Intent signInIntent = mGoogleSignInClient.getSignInIntent();
              startActivityForResult(signInIntent, RC_SIGN_IN);
            }
          }
        }).show();
      }
    }
  }

  /**
   * Registers with the Google display name, email and account id, and stores the id as
   * BaseFragment.password for onAccessTokenFetched. A null account means sign-in failed, and only
   * a log line follows.
   */
  private void updateUI(GoogleSignInAccount account) {
    try {
      if (account != null) {
        String personName = account.getDisplayName();


        UserRequestObject userRequestObject = new UserRequestObject();
        userRequestObject.setFirstName(personName);
        userRequestObject.setEmail(account.getEmail());
        userRequestObject.setOrder(account.getId());


        BaseFragment.email = account.getEmail();
        BaseFragment.password = account.getId();

        measureHit("signup", "google_success", "");

        Log.w(LoginFragment.TAG, account.getEmail());
        QGEventManager eventManager = new QGEventManager(getActivity());
        eventManager.webEngageRegistration("Social Widget");
        showProgressBar();
        userService.socialSignupAsync(userRequestObject, false);
      } else {
        Log.w(LoginFragment.TAG, "null person");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // RC_SIGN_IN results go to the Google handler; every other request code is treated as a
    // Facebook result.
    if (requestCode == RC_SIGN_IN) {
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
      handleSignInResult(task);
    } else {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
    try {
      // getResult throws ApiException when sign-in failed or was cancelled, and that case ends in
      // updateUI(null).
      GoogleSignInAccount account = completedTask.getResult(ApiException.class);

      updateUI(account);
    } catch (ApiException e) {
      Log.w(RegisterationFormFragment.TAG, "signInResult:failed code=" + e.getStatusCode());
      updateUI(null);
    }
  }

  /**
   * Maps the token reply from either social sign-up into a LoginPasswordResponse and completes
   * login through afterUserProcessing. It only runs while the fragment is attached to an activity,
   * since it reads shared preferences and the host.
   */
  @OnMessage   public void onAccessTokenFetched(
      com.brasabex.clovia.shop.model.response.AccessToken accessToken) {
    if (isAdded() && getActivity() != null) {
      hideProgressBar();
      LoginPasswordResponse loginPasswordResponse = new LoginPasswordResponse();
      loginPasswordResponse.setAccessToken(accessToken.getAccessToken());
      loginPasswordResponse.setCustomerId(accessToken.getCustomer_id());
      loginPasswordResponse.setEmail(accessToken.getEmail());
      loginPasswordResponse.setFirstName(accessToken.getFirstName());
      loginPasswordResponse.setLastName(accessToken.getLastName());
      loginPasswordResponse.setGender(accessToken.getGender());
      loginPasswordResponse.setPhone(accessToken.getPhone());
      loginPasswordResponse.setUserCppMember(accessToken.is_user_cpp_member());
      // The wallet is parsed only when the server sent a non-empty string.
      if (!TextUtils.isEmpty(accessToken.getWallet())) {
        loginPasswordResponse.setWallet(Double.valueOf(accessToken.getWallet()));
      }
      // If the stored cart has items, the flag passed to afterUserProcessing is true and the cart
      // id is sent through putLoginDetails; an empty cart passes false and makes no cart call.
      if (sharedPrefrence.getCartCount(getContext()).getCart_item_count() > 0) {
        OrderId orderId = new OrderId();
        int cartId = sharedPrefrence.getCartCount(getActivity()).getCart_id();
        // password is the static set by whichever social path ran, which is the Facebook or Google
        // account id.
        afterUserProcessing(true, accessToken.getEmail(), password, loginPasswordResponse, true);
        userService.putLoginDetails(cartId, orderId);
      } else {
        afterUserProcessing(true, accessToken.getEmail(), password, loginPasswordResponse, false);
      }
      measureHit("header", "signup_success", "");
    }
  }

  private void makeApicall() {
    RegisterationFormRequest registerationFormRequest = new RegisterationFormRequest();
    registerationFormRequest.setEmail(etxtEmail.getText().toString().trim());
    registerationFormRequest.setPhone(etxtPhone.getText().toString().trim());
    registerationFormRequest.setName(etxtFirstName.getText().toString().trim());
    registerationFormRequest.setPassword(etxtPassword.getText().toString().trim());
    // The gender code comes from the checked button's label: "Male" gives M, "Female" gives F, and
    // any other label gives O. A checked button is required, or findViewById returns null, and
    // valid() ensures one is checked.
    if (((RadioButton) radioGender.findViewById(radioGender.getCheckedRadioButtonId())).getText()
        .toString()
        .equalsIgnoreCase("Male")) {
      registerationFormRequest.setGender("M");
    } else if (((RadioButton) radioGender.findViewById(radioGender.getCheckedRadioButtonId())).getText()
        .toString()
        .equalsIgnoreCase("Female")) {
      registerationFormRequest.setGender("F");
    } else {
      registerationFormRequest.setGender("O");
    }
    ((RegisterationActivity) getActivity()).registerRequest = registerationFormRequest;
    AppUtils.hideKeyboard(getActivity());
    // The presenter sends the request and reports back through the ViewContract methods below.
    formPresenter.startProcess(registerationFormRequest, null);
  }

  @Override public void showData(RegisterationFormResponse data) {
    if (data != null) {
      // When action equals 5, the OTP is stored on the activity and onFragmentSelected(2, 0) is
      // called. Every non-null response then shows its message and logs a direct-sign-up event.
      if (data.getAction() == 5) {
        ((RegisterationActivity) getActivity()).otpSignup = data.getOtp();
        ((RegisterationActivity) getActivity()).onFragmentSelected(2, 0);
      }
      ((RegisterationActivity) getActivity()).showSnackBar(data.getMessage());
      QGEventManager eventManager = new QGEventManager(getActivity());
      eventManager.webEngageRegistration("Direct Sign up");
    }
  }

  @Override public void showProgress() {
    showProgressBar();
  }

  @Override public void hideProgress() {
    hideProgressBar();
  }

  @Override public void showMessage(String message) {
    ((RegisterationActivity) getActivity()).showSnackBar(message);
  }

  /**
   * Shows the exception's toString text in a snackbar.
   */
  @Override public void onError(Exception exception, Object o) {
    ((RegisterationActivity) getActivity()).showSnackBar(exception + "");
  }

  /**
   * Returns null; this view supplies no validation texts.
   */
  @Override public HashMap<String, String> validationText() {
    return null;
  }
}
