/*
 * Runs the login screen, where a user types an email or mobile number, or signs in through
 * Facebook, Google Sign-In or the TruecallerSDK. Typed input goes to LoginCheckUserPresenter, and
 * its answer comes back through showData, which picks the next LoginActivity screen from an action
 * code. Facebook and Google results go to userService.socialSignupAsync and return through the
 * @OnMessage handlers. The Truecaller profile goes to ApiManager and returns through
 * onResponseCompleted. onActivityResult hands each result to the right SDK by request code. The
 * fragment shares state through static BaseFragment.email and password, AppUtils.whatsappOpt and
 * fields of the host, which must be a LoginActivity because every path casts getActivity() to it.
 */
package com.brasabex.clovia.shop.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.api.ApiManager;
import com.brasabex.clovia.shop.campign.AppsFlyerTracking;
import com.brasabex.clovia.shop.campign.QGEventManager;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.request.LoginTruecallerRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.login.presenter.LoginCheckUserPresenter;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.request.WhatsAppOptRequest;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
import com.rey.material.widget.CheckBox;
import com.obromex.android.sdk.ITrueCallback;
import com.obromex.android.sdk.TrueError;
import com.obromex.android.sdk.TrueProfile;
import com.obromex.android.sdk.TruecallerSDK;
import com.obromex.android.sdk.TruecallerSdkScope;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener, ViewContract<LoginWrapper>, ResponseProgressListener {
    public static String TAG = "LoginFragment";
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult to route the result
     * to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Used both to request GET_ACCOUNTS and as the request code when opening app settings. A
     * result with this code reaches the final else branch of onActivityResult and goes to
     * callbackManager.
     */
    private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 109;
    /**
     * Created in onCreate, before onCreateView registers the Facebook callback on it. It only sees
     * results that onActivityResult or facebookLogin pass to it.
     */
    public CallbackManager callbackManager;
    private EditText etLoginField;
    private Button btContinue;
    private LoginButton fbLoginButton;
    /**
     * Clicks on this view go through onClick, which calls performClick on fbLoginButton, so the
     * Facebook callback registered below handles the login.
     */
    private Button facebookButton;
    private LoginCheckUserPresenter mPresenter;
    private MySharedPrefrence sharedPrefrence;
    private static final int RC_TRUECALLER = 100;

    private static final int RC_FB = 64201;
    /**
     * Checked by default in onCreateView. It sets AppUtils.whatsappOpt on the phone path and the
     * opt-in state sent by hitWhatsappOpt.
     */
    private CheckBox checkBox;

    ProgressDialog dialog;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    private static final int LOADER_LAYOUT = 3;

    /**
     * Created in onCreate and checked only in the Facebook Graph callback. With no network there,
     * the social signup is skipped without any message.
     */
    private NetworkManager networkManager;


    // Listener to get profile
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile trueProfile) {
            // The progress bar shown here is hidden in onResponseCompleted or onResponseFailed,
            // because this fragment is the listener passed to ApiManager.
            showProgressBar();
            LoginTruecallerRequest loginTruecallerRequest = new LoginTruecallerRequest();
            // Only the phone number is taken from the profile. After the first three characters
            // are cut, a 13-character value keeps its last 10 characters. Password, OTP and email
            // go out empty, and truecaller_validated is "true".
            String trunCallerNumber = trueProfile.phoneNumber;
            // Drop the country code prefix
            loginTruecallerRequest.setPhone(trunCallerNumber.substring(3,trunCallerNumber.length()));
            loginTruecallerRequest.setPassword("");
            loginTruecallerRequest.setOtp("");
            loginTruecallerRequest.setPurpose("1");
            loginTruecallerRequest.setEmail("");
            loginTruecallerRequest.setTruecaller_validated("true");
            ApiManager.hitLoginWithTruecallerApi(getActivity(),loginTruecallerRequest,LoginFragment.this);
        }

        // Profile failures and verification requests produce no UI change, so the user stays on
        // manual entry.
        @Override
        public void onFailureProfileShared(@NonNull final TrueError trueError) {

        }

        @Override
        public void onVerificationRequired() {

        }
    };
    /**
     * Built in onCreate. It is used by signIn, by the permission-result paths and by signOut on
     * every onResume, so it must exist before the fragment resumes.
     */
    private GoogleSignInClient mGoogleSignInClient;
    ProgressDialog progressDialog;
    /**
     * Holds the last value passed to checkExistingUser. showData copies it into
     * LoginActivity.inputField so the next screen and a later onCreateView can prefill it.
     */
    private String inputParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // Registers the fragment with AsyncService so the @OnMessage methods below receive results
        // posted by userService.
        AsyncService.inject(this);
        networkManager = new NetworkManager(getActivity());

        // Asks for the email scope because updateUI copies account.getEmail() into the signup
        // request and into BaseFragment.email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Focusing the root view keeps focus off the edit field when the view is created.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        mPresenter = new LoginCheckUserPresenter(getContext(), this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        etLoginField = (EditText) view.findViewById(R.id.et_login_field);
        view.findViewById(R.id.ll_register).setOnClickListener(this);
        btContinue = (Button) view.findViewById(R.id.bt_continue);

        facebookButton=view.findViewById(R.id.fb_login);
        view.findViewById(R.id.google).setOnClickListener(this);
        // An unexpired Facebook token is cleared, so a tap on the Facebook button starts a new
        // login rather than reusing the old session.
        AccessToken token=AccessToken.getCurrentAccessToken();
        if (token!=null&&!token.isExpired()){
            LoginManager.getInstance().logOut();
        }

        // Truecaller initialization is done within the if block

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Called only on Lollipop and above, which matches the @RequiresApi on
            // initTruecallerSDK. Earlier versions get no Truecaller flow.
            initTruecallerSDK();
        }

        fbLoginButton = (LoginButton) view.findViewById(R.id.login_button);
        // Email must be requested here: the Graph callback rejects any profile without an email
        // field.
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Binding the button to this fragment sends the login result to this fragment's
        // onActivityResult. That method falls through to callbackManager for Facebook's request
        // code.
        fbLoginButton.setFragment(this);
        fbLoginButton.setOnClickListener(this);
        btContinue.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        btContinue.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        etLoginField.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        checkBox = view.findViewById(R.id.whatsapp_checkbox);
        checkBox.setTypeface(FontTypefaceUtils.getNotoSansRegular(getContext()));
        // Checked by default, so the WhatsApp opt-in is sent as ACTIVE unless the user unchecks
        // the box.
        checkBox.setChecked(true);

        // Success leads to a Graph "me" request. Signup only starts once that request completes,
        // has an email and the network is up.
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                Log.e(TAG, "onSuccess: " + loginResult.getAccessToken());
                // The callback below runs after executeAsync further down, on the Graph response,
                // not at this point.
                GraphRequest request = GraphRequest.newMeRequest((loginResult.getAccessToken()),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                measureHit("login", "fb_click", "");
                                Log.e(TAG, "onCompleted: " + response);
                                new QGEventManager(getActivity()).webEngageLoginVia("Facebook");

                                BranchUniversalObject buo = new BranchUniversalObject()
                                        .setCanonicalIdentifier("shop")
                                        .setCanonicalUrl("https://www.shop.example")
                                        .setContentMetadata(new ContentMetadata());
                                new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                                        .setDescription("login successfully through Facebook")
                                        .addContentItems(buo)
                                        .logEvent(getActivity());

                                UserRequestObject userRequestObject = new UserRequestObject();
                                // A null profile object ends the flow quietly: no signup, no
                                // progress bar and no message.
                                if (object != null) {
                                    try {
                                        // A profile without an email is rejected. The Facebook
                                        // session is logged out so the next attempt starts fresh,
                                        // and a toast explains the refusal.
                                        if (object.has("email")){
                                            BaseFragment.email = object.getString("email");
                                            // The Facebook id is stored as the static password.
                                            // The static email and password are later passed to
                                            // afterUserProcessing in both onAccessTokenFetched
                                            // methods.
                                            BaseFragment.password = object.getString("id");
                                            userRequestObject.setEmail(object.getString("email"));
                                            userRequestObject.setPassword(object.getString("id"));
                                            userRequestObject.setFirstName(object.getString("name"));
                                            // password was set to the Facebook id two lines above,
                                            // so setOrder receives that same id.
                                            userRequestObject.setOrder(password);
                                            Log.e(TAG, "onCompleted: " + BaseFragment.email);
                                            if (networkManager != null && networkManager.isNetworkAvaialble()) {
                                                measureHit("login", "fb_success", "");
                                                // Passes true on this Facebook path, whereas the
                                                // Google path in updateUI passes false. The result
                                                // comes back to the @OnMessage handlers, which hide
                                                // the progress bar shown next.
                                                userService.socialSignupAsync(userRequestObject, true);
                                                showProgressBar();
                                            }

                                        }else {
                                            LoginManager.getInstance().logOut();
                                            Toast.makeText(getContext(), R.string.social_login_not_allow, Toast.LENGTH_LONG).show();
                                        }


                                    } catch (JSONException e) {
                                        // Any field read with getString that is absent, for
                                        // example "name", throws JSONException and shows this
                                        // toast instead of starting signup.
                                        Toast.makeText(getContext(), R.string.serverinternalirror, Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                // Profile fields requested from the Graph API
                Bundle parameters = new Bundle();
                // Of these fields, the callback reads only id, name and email.
                parameters.putString("fields", "id,name,email,gender, birthday");

                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Facebook errors are only logged. Cancel and error both leave the screen
                // unchanged.
                Log.e(TAG, "onError: " + exception.toString());
            }
        });


        // Created here, after the view exists. Both onAccessTokenFetched methods read the cart
        // count from it.
        sharedPrefrence = new MySharedPrefrence();

        // Prefills the field from LoginActivity.inputField, which showData sets before switching
        // screens, so a value the user already entered comes back on return.
        String inputFeild = ((LoginActivity) getActivity()).inputField;
        if (!TextUtils.isEmpty(inputFeild)) {
            etLoginField.setText(inputFeild);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume signs the Google client out. On completion it calls updateUI(null), which
        // only logs.
        signOut();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_register:
                ((LoginActivity) getActivity()).navigateToRegister();
                break;
            case R.id.bt_continue:
                // Input is trimmed before every check, so input made only of spaces counts as
                // empty.
                if (TextUtils.isEmpty(etLoginField.getText().toString().trim())) {
                    etLoginField.setError("Please enter email or mobile number");
                    etLoginField.requestFocus();
                } else {
                    // AppUtils.isEmailValid only decides which branch runs. TextValidator then
                    // does the actual check, and any input not classed as an email is validated as
                    // a phone number.
                    if (AppUtils.isEmailValid(etLoginField.getText().toString().trim())) {
                        if (!TextValidator.isEmailValid(etLoginField.getText().toString().trim())) {
                            etLoginField.setError("Please enter valid email or mobile number");
                            etLoginField.requestFocus();
                        } else {
                            new QGEventManager(getActivity()).webEngageLoginVia("EmailId");

                            BranchUniversalObject buo = new BranchUniversalObject()
                                    .setCanonicalIdentifier("shop")
                                    .setCanonicalUrl("https://www.shop.example")
                                    .setContentMetadata(new ContentMetadata());
                            new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                                    .setDescription("login successfully through emailId")
                                    .addContentItems(buo)
                                    .logEvent(getActivity());
                            // true marks the value as an email, so checkExistingUser sets it as
                            // the email on the request.
                            checkExistingUser(etLoginField.getText().toString().trim(),true);
                        }

                    } else {
                        if (!TextValidator.isPhoneValid(etLoginField.getText().toString().trim())) {
                            etLoginField.setError("Please enter valid email or mobile number");
                            etLoginField.requestFocus();
                        } else {
                            new QGEventManager(getActivity()).webEngageLoginVia("Phone Number");

                            BranchUniversalObject buo = new BranchUniversalObject()
                                    .setCanonicalIdentifier("shop")
                                    .setCanonicalUrl("https://www.shop.example")
                                    .setContentMetadata(new ContentMetadata());
                            new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                                    .setDescription("login successfully through phone Number")
                                    .addContentItems(buo)
                                    .logEvent(getActivity());
                            // The check request is sent before the WhatsApp flag is stored. Only
                            // the phone path writes AppUtils.whatsappOpt; the email path leaves
                            // its previous value unchanged.
                            checkExistingUser(etLoginField.getText().toString().trim(),false);
                            if(checkBox.isChecked()){
                                AppUtils.whatsappOpt =true;
                            }
                            else {
                                AppUtils.whatsappOpt =false;
                            }


                        }
                    }
                }
                break;
            case R.id.fb_login:
                // Forwards the custom button's click to the Facebook LoginButton, which starts the
                // login its registered callback handles.
                fbLoginButton.performClick();
                break;
            case R.id.google:
                measureHit("login", "google_click", "");
                new QGEventManager(getActivity()).webEngageLoginVia("G+");

                BranchUniversalObject buo = new BranchUniversalObject()
                        .setCanonicalIdentifier("shop")
                        .setCanonicalUrl("https://www.shop.example")
                        .setContentMetadata(new ContentMetadata());
                new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
                        .setDescription("login successfully through G+")
                        .addContentItems(buo)
                        .logEvent(getActivity());
                // A cached Google account skips the sign-in intent and goes straight to updateUI.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
                if (account == null)
                    signIn();
                else
                    updateUI(account);

                break;

        }
    }

    /**
     * From Marshmallow on, the sign-in intent is never launched here. Only GET_ACCOUNTS is
     * requested, and the intent starts in onRequestPermissionsResult once permission is granted.
     * Older versions launch it at once.
     */
    private void signIn() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull  String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            // Request for accounts permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);

            } else {
                // permission was not granted, update the UI
                Snackbar sacckbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Please grant permissions to login", Snackbar.LENGTH_LONG)
                        .setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            public void onClick(View view) {
                                // If no rationale should be shown after a denial, the user is sent
                                // to the app details settings. Otherwise the sign-in intent is
                                // launched without requesting the permission again.
                                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS);
                                if (!showRationale) {
                                    Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    myAppSettings.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    // The settings screen returns with request code 109, which
                                    // onActivityResult passes to callbackManager.
                                    startActivityForResult(myAppSettings, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                                } else {
                                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                                    startActivityForResult(signInIntent, RC_SIGN_IN);
                                }

                            }
                        });
                sacckbar.show();
            }
        }
    }

    /**
     * Builds the Google signup request from the account and records the account email and id in
     * the static fields. A null account, from a failed sign-in or from signOut, only logs.
     */
    private void updateUI(GoogleSignInAccount account) {

        try {

            if (account != null) {
                String personName = account.getDisplayName();
                UserRequestObject userRequestObject = new UserRequestObject();
                userRequestObject.setFirstName(personName);
                userRequestObject.setEmail(account.getEmail());
                // The account id goes into setOrder and into BaseFragment.password, mirroring how
                // the Facebook path uses its id.
                userRequestObject.setOrder(account.getId());

                BaseFragment.email = account.getEmail();
                BaseFragment.password = account.getId();
                measureHit("login", "google_success", "");
                Log.w(TAG, account.getEmail());
                showProgressBar();

                // false marks this as the non-Facebook signup. The answer arrives through the
                // @OnMessage handlers.
                userService.socialSignupAsync(userRequestObject, false);
            } else {
                Log.w(TAG, "null person");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Clears the host's hidePassWord and unverifiedNumber flags before each check, so showData
     * sets only the flags for the current answer. It stores the input for showData, then asks the
     * presenter, which replies through showData, showMessage or the progress callbacks.
     */
    private void checkExistingUser(String email_phone,boolean emailSelected) {
        ((LoginActivity) getActivity()).hidePassWord = false;
        ((LoginActivity) getActivity()).unverifiedNumber = false;
        inputParam = email_phone;
        measureHit("login", "login_continue", "");
        AppUtils.hideKeyboard(getActivity());
        CheckEligilbleRequest checkEligilbleRequest = new CheckEligilbleRequest();
        if(emailSelected) {
            checkEligilbleRequest.setEmail(email_phone);
        }else {
            checkEligilbleRequest.setPhone(email_phone);
        }
        // Always false here, because this screen only checks existing users.
        checkEligilbleRequest.setIsSignUp(false);
        mPresenter.startProcess(emailSelected, checkEligilbleRequest);
    }

    /**
     * Routes results by request code: RC_SIGN_IN goes to Google and RC_TRUECALLER to the
     * TruecallerSDK. Every other code, including Facebook's and the settings return, goes to
     * callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == RC_TRUECALLER) {
            TruecallerSDK.getInstance().onActivityResultObtained(getActivity(), resultCode, data);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A failed Google sign-in logs the status code and calls updateUI(null), which only logs, so
     * the user sees no message.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    private void signOut() {
        // Passing the activity ties the completion listener to the activity's lifecycle.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updateUI(null);
                    }
                });
    }

    @Override
    public void showData(LoginWrapper loginWrapper) {
        // A null wrapper is ignored.
        if (loginWrapper != null) {
            // Codes 18, 2, 4 and 1 each store inputParam and select screen (1,0). Code 18 also
            // sets hidePassWord, and code 2 also sets unverifiedNumber. Code 17 and any other code
            // only show the wrapper's message.
            if (loginWrapper.getAction() == 18) {
                ((LoginActivity) getActivity()).hidePassWord = true;
                ((LoginActivity) getActivity()).inputField = inputParam;
                ((LoginActivity) getActivity()).onFragmentSelected(1,0);

            } else if (loginWrapper.getAction() == 17) {
                ((LoginActivity) getActivity()).showSnackBar(loginWrapper.getMessage());


            } else if (loginWrapper.getAction() == 2) {
                ((LoginActivity) getActivity()).inputField = inputParam;
                ((LoginActivity) getActivity()).unverifiedNumber = true;
                ((LoginActivity) getActivity()).onFragmentSelected(1,0);
            } else if (loginWrapper.getAction() == 4||loginWrapper.getAction()==1) {
                ((LoginActivity) getActivity()).inputField = inputParam;
                ((LoginActivity) getActivity()).onFragmentSelected(1,0);
            } else {
                ((LoginActivity) getActivity()).showSnackBar(loginWrapper.getMessage());
            }

        }
    }

    private void onAccessTokenFetched(LoginPasswordResponse loginPasswordResponse) {
        // isAdded and getActivity are checked because the response can arrive after the fragment
        // has been detached.
        if (isAdded()) {
            if (getActivity() != null) {
               // With items in the cart, for example a count of 2, the last argument to
               // afterUserProcessing is true, and the stored cart id is sent with an empty
               // OrderId. A count of 0 takes the else branch.
               if (sharedPrefrence.getCartCount(getContext()).getCart_item_count()>0) {
                   OrderId orderId = new OrderId();
                   // This path never sets the static password, so afterUserProcessing gets
                   // whatever BaseFragment.password holds at that moment.
                   afterUserProcessing(true, loginPasswordResponse.getEmail(), password, loginPasswordResponse, true);
                   userService.putLoginDetails(sharedPrefrence.getCartCount(getActivity()).getCart_id() ,orderId);
                }

                else {
                   afterUserProcessing (true, loginPasswordResponse.getEmail(), password, loginPasswordResponse, false);
               }
                hitWhatsappOpt();
                loginAppsFlyerEvent(loginPasswordResponse);
                measureHit("login", "login_success", "");
            }
        }
    }

    /**
     * Reads the opt-in phone number from the edit field, not from the Truecaller profile. If the
     * field holds an email or is empty, isPhoneValid fails and no request is sent.
     */
    private void hitWhatsappOpt() {
        WhatsAppOptRequest request = new WhatsAppOptRequest();
        String mobileNumber =  etLoginField.getText().toString().trim();
        if (TextValidator.isPhoneValid(mobileNumber)) {
            request.setPhone(mobileNumber);
            request.setOptOutSource("Android");
            // The checkbox state at call time picks ACTIVE or INACTIVE, independent of
            // AppUtils.whatsappOpt.
            if (checkBox.isChecked()) {
                request.setCurrentOptInState("ACTIVE");
            } else {
                request.setCurrentOptInState("INACTIVE");
            }
            ApiManager.hitWhatsappCheck(getActivity(),request,this);
        }
    }

    /**
     * Receives the social signup result from userService. It copies the fields into a
     * LoginPasswordResponse so afterUserProcessing and the AppsFlyer event get the same shape as
     * on the Truecaller path.
     */
    @OnMessage
    public void onAccessTokenFetched(com.brasabex.clovia.shop.model.response.AccessToken accessToken) {
        if (isAdded()) {
            if (getActivity() != null) {
                // Hides the progress bar shown before socialSignupAsync was called.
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
                // TextUtils.isEmpty also treats a null wallet as empty, so the wallet is set only
                // when text is present.
                if(!TextUtils.isEmpty(accessToken.getWallet()))
                    loginPasswordResponse.setWallet(Double.valueOf(accessToken.getWallet()));
                // Same cart rule as the Truecaller path, with the email taken from the access
                // token. No WhatsApp opt-in is sent here.
                if (sharedPrefrence.getCartCount(getContext()).getCart_item_count()>0) {
                    OrderId orderId = new OrderId();
                    afterUserProcessing(true, accessToken.getEmail(), password, loginPasswordResponse, true);
                    userService.putLoginDetails(sharedPrefrence.getCartCount(getActivity()).getCart_id() ,orderId);

                } else {
                    afterUserProcessing(true, accessToken.getEmail(), password, loginPasswordResponse, false);
                }


                loginAppsFlyerEvent(loginPasswordResponse);
                measureHit("login", "login_success", "");
            }
        }
    }

    /**
     * Logs an "af_login" event with the response email as the value of "af_login_success". A null
     * email is put into the map as is.
     */
    private void loginAppsFlyerEvent(LoginPasswordResponse loginPasswordResponse) {
        AppsFlyerTracking appsFlyerTracking = new AppsFlyerTracking(getContext());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_login_success", loginPasswordResponse.getEmail());
        appsFlyerTracking.trackEvent("af_login", eventValue);
    }

    /**
     * Shows the exception's toString text directly in the host's snackbar.
     */
    @Override
    public void onError(Exception e, Object original) {
         ((LoginActivity) getActivity()).showSnackBar(e + "");

    }

    /**
     * Presenter messages go to the host activity's snackbar.
     */
    @Override
    public void showMessage(String s) {
        ((LoginActivity) getActivity()).showSnackBar(s);
    }

    @Override
    public void onResponseInProgress() {

    }


    /**
     * Progress callbacks from the presenter use the same BaseFragment progress bar as the social
     * and Truecaller flows.
     */
    @Override
    public void showProgress() {
        showProgressBar();

    }

    @Override
    public void hideProgress() {
        hideProgressBar();

    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        // Messages can arrive after the fragment is detached, so isAdded guards the UI work. Any
        // exception while showing the snackbar is only printed.
        if (isAdded()) {
            hideProgressBar();
            try {
                ((LoginActivity) getActivity()).showSnackBar(getActivity().getString(R.string.nointernet));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        // Uses the same guard as onNetworkError and always hides the progress bar before showing
        // the server error text.
        if (isAdded()) {
            hideProgressBar();
            try {
                ((LoginActivity) getActivity()).showSnackBar(getActivity().getString(R.string.serverinternalirror));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* on wrong credentials error message is shown on screen via snackbar*/
    @OnMessage
    public void onError(BadRequestError badRequestError) {
        // A bad request hides the progress bar and shows the invalid-credentials text, whatever
        // the request was.
        if (isAdded()) {
                hideProgressBar();
                ((LoginActivity) getActivity()).showSnackBar(getActivity().getString(R.string.invalid_credentials));
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initTruecallerSDK() {
        // sdkCallback receives the shared profile. The remaining builder values configure the
        // SDK's consent screen and are passed as given.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(getActivity(), sdkCallback)
                .consentMode(4)
                .buttonColor(Color.parseColor("#555299"))
                .buttonTextColor(Color.parseColor("#ffffff"))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl(null)
                .termsOfServiceUrl(null)
                .footerType(2)
                .consentTitleOption(0)
                .sdkOptions(16)
                .build();
        TruecallerSDK.init(trueScope);
        // When the SDK is usable, the profile is requested as soon as the view is created. The
        // outcome arrives through sdkCallback, and an activity result with RC_TRUECALLER is
        // forwarded in onActivityResult.
        if (TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().getUserProfile(getActivity());
        }
    }

    /**
     * ApiManager calls this for the Truecaller login and for the WhatsApp opt-in request. Only
     * task 5 is handled; other Integer tasks and non-Integer tasks just hide the progress bar.
     */
    @Override
    public void onResponseCompleted(Object response, Object apiTask) {
        hideProgressBar();
        if (apiTask instanceof Integer)
            switch ((int) apiTask) {
                // User login task
                case 5:
                    LoginPasswordResponse loginPasswordResponse = (LoginPasswordResponse) response;
                    // A non-empty access token means success. Without one, only status "404" shows
                    // the server message, and any other status is silent.
                    if (!TextUtils.isEmpty(loginPasswordResponse.getAccessToken())) {
                        measureHit("login", "login_success", "");
                        onAccessTokenFetched(loginPasswordResponse);
                    } else if (loginPasswordResponse.getStatus().equalsIgnoreCase("404")) {
                        Toast.makeText(getActivity(), loginPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

    }

    /**
     * On failure the progress bar is hidden and no message is shown.
     */
    @Override
    public void onResponseFailed(FailureCodes code) {
        hideProgressBar();

    }
    /**
     * Lets a caller outside this fragment pass activity results straight to callbackManager for
     * Facebook handling.
     */
    public void facebookLogin(int requestCode, int resultCode,Intent data){
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns null, so this screen supplies no validation messages through this method.
     */
    @Override
    public HashMap<String, String> validationText() {
        return null;
    }
}
