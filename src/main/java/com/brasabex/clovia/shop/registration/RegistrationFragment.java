/*
 * Runs the sign-up screen, which offers three ways in: a typed email or phone number, a Google or
 * Facebook account, or a profile shared through TruecallerSDK. A typed value is validated and then
 * sent through checkExistingUser to LoginCheckUserPresenter, which answers through the
 * ViewContract methods. Social accounts become a UserRequestObject for
 * userService.socialSignupAsync, and the reply arrives in onAccessTokenFetched. onActivityResult
 * sends each returned result to Google, TruecallerSDK or the Facebook callbackManager by request
 * code. onCreate must run before onCreateView, because the Facebook callback registration needs
 * callbackManager and the sign-up calls need the injected userService.
 */
package com.brasabex.clovia.shop.registration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.common.contracts.ViewContract;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.fragment.BaseFragment;
import com.brasabex.clovia.shop.login.LoginFragment;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.login.presenter.LoginCheckUserPresenter;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.Menu;
import com.brasabex.clovia.shop.services.UserService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.FontTypefaceUtils;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;
import com.brasabex.clovia.shop.view.util.TextValidator;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter calls back through the ViewContract methods: showData, showProgress, hideProgress,
 * showMessage and onError.
 */
public class RegistrationFragment extends BaseFragment implements View.OnClickListener, ViewContract<LoginWrapper> {
    public static String TAG = "RegistrationFragment";

    /**
     * Holds either an email or a phone number; onClick decides which by checking it with
     * AppUtils.isEmailValid.
     */
    private EditText etInputSignup;
    private Button btSignUp;
    private View rootView;

    /**
     * Built in onCreate; both the permission path and the settings snackbar use it to start the
     * Google sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to hand the result
     * to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * This field is static, so each inject call replaces it for every RegistrationFragment.
     * RegistrationFragmentInjector sets it during onCreate, and both social sign-up paths use it.
     */
    @InjectService
    public static UserService userService;

    private ProgressDialog progressDialog;
    private FirebaseAnalytics analytics;
    private NetworkManager networkManager;

    /**
     * Created in onCreateView, so checkExistingUser works only after the view exists.
     */
    private LoginCheckUserPresenter mPresenter;
    /**
     * The last value sent to the eligibility check; showData copies it back to the activity when
     * it moves on.
     */
    private String inputParam;

    /***
     *  FaceBook callBackManager
     */
    public CallbackManager callbackManager;
    /**
     * The SDK's login button does the actual Facebook login; the layout's own facebookButton
     * forwards its clicks to it with performClick.
     */
    private LoginButton fbLoginButton;
    private Button facebookButton;
    private static final int RC_FB = 64201;
    private MySharedPrefrence sharedPrefrence;
    /**
     * Request code that onActivityResult uses to hand results to
     * TruecallerSDK.onActivityResultObtained.
     */
    private static final int RC_TRUECALLER = 100;

    /**
     * Used both for the runtime permission request and for the app-settings screen at the snackbar
     * action. A result coming back from settings with this code falls through to callbackManager
     * in onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 109;

    /**
     * Receives the outcome of getUserProfile started in initTruecallerSDK. Only a shared profile
     * leads anywhere; the failure and verification callbacks do nothing, so the user stays on the
     * screen and can type a value instead.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile trueProfile) {
            // Kept in the static AppUtils.trueProfile, which outlives this fragment.
            AppUtils.trueProfile = trueProfile;
            // Drop the 3-character country prefix from the shared number
            checkExistingUser(trueProfile.phoneNumber.substring(3, trueProfile.phoneNumber.length()), true);
        }

        // A failed share shows nothing and leaves the form as it was.
        @Override
        public void onFailureProfileShared(@NonNull final TrueError trueError) {
        }

        // Left empty, so no further verification step starts from this screen.
        @Override
        public void onVerificationRequired() {
        }
    };

    /**
     * Takes no arguments; the prefilled text comes from the host activity in onViewCreated.
     */
    public static RegistrationFragment newInstance() {

        return new RegistrationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // callbackManager must exist before onCreateView registers the Facebook callback with it.
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // Runs RegistrationFragmentInjector, which sets the static userService and
        // notificationService; the @OnMessage handlers are dispatched through it too.
        AsyncService.inject(this);
        // Checked before the Facebook sign-up request is sent.
        networkManager = new NetworkManager(getActivity());

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);

    }

    /**
     * Wires every button to onClick, ends any old Facebook session and sets up TruecallerSDK. It
     * also registers the Facebook callback, shows the menu's offer text and creates
     * sharedPrefrence last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_registration, container, false);

        // The fragment passes itself as the view, so results return to showData and the other
        // ViewContract methods.
        mPresenter = new LoginCheckUserPresenter(getContext(), this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch closes the dialog; only the progress-hiding
        // calls do.
        progressDialog.setCancelable(false);

        etInputSignup = rootView.findViewById(R.id.et_input_signup);
        btSignUp = rootView.findViewById(R.id.bt_signup);
        // The login link hands over to the activity's navigateToLogin.
        rootView.findViewById(R.id.ll_login).setOnClickListener(this);

        facebookButton = rootView.findViewById(R.id.fb);

        rootView.findViewById(R.id.google).setOnClickListener(this);

        // An existing, unexpired Facebook session is logged out. A tap on the login button then
        // always goes through a new login and reaches onSuccess.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LoginManager.getInstance().logOut();
        }
        fbLoginButton = rootView.findViewById(R.id.login_button);
        // The SDK setup is marked @RequiresApi LOLLIPOP, so on older devices only the typed and
        // Google/Facebook paths are offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initTruecallerSDK();
        }
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile, email"));
        facebookButton.setOnClickListener(this);
        // Makes the SDK start its login from this fragment, so the result comes back to this
        // fragment's onActivityResult and on to callbackManager.
        fbLoginButton.setFragment(this);
        fbLoginButton.setOnClickListener(this);
        TextView tvOffer = rootView.findViewById(R.id.tv_offer);
        // Casts the host to RegisterationActivity, which every ViewContract method here also does;
        // any other host throws ClassCastException. The offer text is hidden when the menu is null
        // or its header is empty.
        Menu menu = ((RegisterationActivity) getActivity()).menu;
        if (menu != null && !TextUtils.isEmpty(menu.getHeaderContent())) {
            tvOffer.setVisibility(View.VISIBLE);
            tvOffer.setText(menu.getHeaderContent());
        } else {
            tvOffer.setVisibility(View.GONE);
        }

        etInputSignup.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        btSignUp.setTypeface(FontTypefaceUtils.getNotoSansRegular(getActivity()));
        btSignUp.setOnClickListener(this);
        // On a successful login, a Graph "me" request is sent. Its callback turns the returned
        // JSON into a social sign-up request.
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.e(TAG, "onSuccess: " + loginResult.getAccessToken());
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // This hit is logged on every Graph completion, before the result
                                // is checked.
                                measureHit("registration", "fb_click", "");
                                Log.e(TAG, "onCompleted: " + response);
                                UserRequestObject userRequestObject = new UserRequestObject();
                                // A null JSON object, as on a failed Graph call, is skipped
                                // without any message.
                                if (object != null) {
                                    try {
                                        // An account that gives no email is logged out again and
                                        // refused with a toast; nothing is sent to the server.
                                        if (!object.has("email")) {
                                            LoginManager.getInstance().logOut();
                                            if (getContext() != null) {
                                                Toast.makeText(getContext(), R.string.social_signup_not_allow, Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        } else {
                                            // The Facebook id is used as the password and as the
                                            // order value. For example, id "123" gives password
                                            // "123" and order "123". The email and password fields
                                            // are what onAccessTokenFetched passes on later.
                                            email = object.getString("email");
                                            password = object.getString("id");
                                            userRequestObject.setEmail(object.getString("email"));
                                            userRequestObject.setPassword(object.getString("id"));
                                            // If "name" is missing, getString throws here; email
                                            // and password are already set, but the request is
                                            // never sent.
                                            userRequestObject.setFirstName(object.getString("name"));
                                            userRequestObject.setOrder(password);
                                            Log.e(TAG, "onCompleted: " + email);
                                            // When offline, nothing is sent and no progress or
                                            // message is shown from this branch.
                                            if (networkManager != null && NetworkManager.isNetworkAvaialble()) {
                                                measureHit("registration", "fb_success", "");
                                                // The second argument is true on this Facebook path
                                                // and false on the Google path in updateUI; the
                                                // reply arrives in onAccessTokenFetched.
                                                userService.socialSignupAsync(userRequestObject, true);
                                                showProgressBar();
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        // Reached when any field read with getString is absent,
                                        // for example "id" or "name".
                                        Toast.makeText(getContext(), R.string.serverinternalirror,
                                                Toast.LENGTH_SHORT).show();
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Of these fields only email, id and name are read in onCompleted.
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                // Runs off the calling thread; onCompleted receives the result.
                request.executeAsync();

            }

            // A cancelled login leaves the screen unchanged.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                // Errors are only logged; the user sees no message.
                Log.e(TAG, "onError: " + exception.toString());

            }

        });
        // Must exist before onAccessTokenFetched reads the cart count from it.
        sharedPrefrence = new MySharedPrefrence();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Prefills the field with the activity's inputField, the same value that showData stores
        // before it switches screens.
        String phoneNumber = ((RegisterationActivity) getActivity()).inputField;
        etInputSignup.setText(phoneNumber);
    }

    /**
     * The injector calls this on the main thread only for FIRST-priority messages emitted by this
     * fragment; isAdded prevents a toast after detaching.
     */
    @OnMessage
    void onNetworkError(NoNetworkError error) {
        if (isAdded()) {
            try {
                Toast.makeText(getActivity(), R.string.nointernet, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Any exception thrown while showing the snackbar, such as a null activity, is caught and
     * printed.
     */
    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        if (isAdded()) {
            try {
                ((RegisterationActivity) getActivity()).showSnackBar(getActivity().getString(R.string.serverinternalirror));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Routes each click: Google, Facebook, the typed sign-up or the login link.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.google:
                // An account already signed in to Google skips the sign-in screen and goes
                // straight to updateUI; the Branch registration event is logged only for a new
                // sign-in.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getContext());
                if (account == null) {
                    BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                            .setCanonicalIdentifier("clovia")
                            .setCanonicalUrl("https://www.clovia.com")
                            .setContentMetadata(new ContentMetadata());
                    new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                            .setDescription("User created an account using G+")
                            .addContentItems(branchUniversalObject)
                            .logEvent(getActivity());
                    signIn();
                } else {
                    updateUI(account);
                }
                break;
            case R.id.fb:
                // The Branch event is logged right after the login starts, whatever its outcome.
                fbLoginButton.performClick();
                BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                        .setCanonicalIdentifier("clovia")
                        .setCanonicalUrl("https://www.clovia.com")
                        .setContentMetadata(new ContentMetadata());
                new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                        .setDescription("User created an account using Facebook")
                        .addContentItems(branchUniversalObject)
                        .logEvent(getActivity());
                break;
            case R.id.bt_signup:
                // All checks use the trimmed text, so an input of only spaces counts as empty.
                if (TextUtils.isEmpty(etInputSignup.getText().toString().trim())) {
                    etInputSignup.setError("Please enter email or mobile number");
                    etInputSignup.requestFocus();
                } else if (AppUtils.isEmailValid(etInputSignup.getText().toString().trim())) {
                    if (TextValidator.isEmailValid(etInputSignup.getText().toString().trim())) {
                        BranchUniversalObject branchUniversalObject1 = new BranchUniversalObject()
                                .setCanonicalIdentifier("clovia")
                                .setCanonicalUrl("https://www.clovia.com")
                                .setContentMetadata(new ContentMetadata());
                        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                                .setDescription("User created an account using emailId")
                                .addCustomDataProperty("emailId", etInputSignup.getText().toString().trim())
                                .addContentItems(branchUniversalObject1)
                                .logEvent(getActivity());
                        // The email flag makes checkExistingUser send the value as an email.
                        checkExistingUser(etInputSignup.getText().toString().trim(), true);
                    } else {
                        etInputSignup.setError("Please enter valid email or mobile number");
                        etInputSignup.requestFocus();

                    }
                } else {
                    if (TextValidator.isPhoneValid(etInputSignup.getText().toString().trim())) {
                        BranchUniversalObject branchUniversalObject1 = new BranchUniversalObject()
                                .setCanonicalIdentifier("clovia")
                                .setCanonicalUrl("https://www.clovia.com")
                                .setContentMetadata(new ContentMetadata());
                        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                                .setDescription("User created an account using phoneNumber")
                                .addCustomDataProperty("PhoneNumber", etInputSignup.getText().toString().trim())
                                .addContentItems(branchUniversalObject1)
                                .logEvent(getActivity());
                        // The false flag sends the value as a phone number.
                        checkExistingUser(etInputSignup.getText().toString().trim(), false);
                    } else {
                        etInputSignup.setError("Please enter valid email or mobile number");
                        etInputSignup.requestFocus();
                    }
                }
                break;
            case R.id.ll_login:
                ((RegisterationActivity) getActivity()).navigateToLogin();
                break;

        }
    }

    /**
     * On API 23 and above, GET_ACCOUNTS is requested first and the sign-in intent starts only from
     * onRequestPermissionsResult. Below 23 it starts at once.
     */
    private void signIn() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                    MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
        } else {

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Only the GET_ACCOUNTS request code is handled; other codes just reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When granted, the Google sign-in screen opens, and its result returns with
                    // RC_SIGN_IN.
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                } else {
                    // When denied, a snackbar offers an ENABLE action. If the action is not
                    // tapped, nothing else happens.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please grant permissions to Sign Up",
                            Snackbar.LENGTH_LONG).setAction("ENABLE",
                            new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                @Override
                                public void onClick(View v) {
                                    // When no rationale should be shown, for example after the
                                    // user ticks "don't ask again", the app settings screen opens.
                                    // Otherwise Google sign-in starts without asking for the
                                    // permission again.
                                    if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        // Coming back from settings does not restart sign-in,
                                        // because this code reaches the callbackManager branch of
                                        // onActivityResult.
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
    }

    /**
     * Turns a Google account into a social sign-up request, with the name, the email and the
     * account id as the order value. The id also becomes the password used in
     * onAccessTokenFetched. A null account is only logged, and any exception is caught and
     * printed.
     */
    private void updateUI(GoogleSignInAccount account) {

        try {
            if (account != null) {
                String personName = account.getDisplayName();
                UserRequestObject userRequestObject = new UserRequestObject();
                userRequestObject.setFirstName(personName);
                userRequestObject.setEmail(account.getEmail());
                userRequestObject.setOrder(account.getId());
                email = account.getEmail();
                password = account.getId();
                measureHit("signup", "google_success", "");
                Log.w(LoginFragment.TAG, account.getEmail());
                showProgressBar();
                userService.socialSignupAsync(userRequestObject, false);
            } else {
                Log.w(LoginFragment.TAG, "null person");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Stores the value for showData and sets the request's email or phone by the flag. The request
     * is marked as a sign-up and handed to the presenter, whose reply comes back through the
     * ViewContract methods.
     */
    private void checkExistingUser(String param, boolean isEmail) {
        inputParam = param;
        AppUtils.hideKeyboard(getActivity());
        CheckEligilbleRequest request = new CheckEligilbleRequest();
        if (isEmail) {
            request.setEmail(param);
        } else {
            request.setPhone(param);
        }
        request.setIsSignUp(true);
        mPresenter.startProcess(isEmail, request);
    }

    /**
     * A null wrapper is ignored. Action 3 saves inputParam on the activity and switches with
     * onFragmentSelected(1, 0). Any other action, or a null one, shows the wrapper's message in a
     * snackbar.
     */
    @Override
    public void showData(LoginWrapper wrapper) {
        if (wrapper != null) {
            if (wrapper.getAction() != null && wrapper.getAction() == 3) {
                ((RegisterationActivity) getActivity()).inputField = inputParam;
                ((RegisterationActivity) getActivity()).onFragmentSelected(1, 0 );
            } else {
                ((RegisterationActivity) getActivity()).showSnackBar(wrapper.getMessage());
            }
        }
    }

    /**
     * getResult throws ApiException when the sign-in did not succeed; updateUI(null) then only
     * logs.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    @Override
    public void showProgress() {
        // Called by the presenter; it delegates to BaseFragment's progress helpers.
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String message) {
        ((RegisterationActivity) getActivity()).showSnackBar(message);
    }

    /**
     * The snackbar shows the exception's toString text; the second argument is not used.
     */
    @Override
    public void onError(Exception e, Object o) {
        ((RegisterationActivity) getActivity()).showSnackBar(e + "");
    }

    /**
     * Runs on the main thread through the injector when the server returns a token after a social
     * sign-up. Token fields are copied into a LoginPasswordResponse. The wallet is parsed only
     * when non-empty, and Double.valueOf throws NumberFormatException on non-numeric text; for
     * example, "150.5" becomes 150.5.
     */
    @OnMessage
    public void onAccessTokenFetched(com.brasabex.clovia.shop.model.response.AccessToken token) {
        if (isAdded() && getActivity() != null) {
            hideProgressBar();
            LoginPasswordResponse loginResponse = new LoginPasswordResponse();
            loginResponse.setAccessToken(token.getAccessToken());
            loginResponse.setCustomerId(token.getCustomer_id());
            loginResponse.setEmail(token.getEmail());
            loginResponse.setFirstName(token.getFirstName());
            loginResponse.setLastName(token.getLastName());
            loginResponse.setGender(token.getGender());
            loginResponse.setPhone(token.getPhone());
            loginResponse.setUserCppMember(token.is_user_cpp_member());
            if (!TextUtils.isEmpty(token.getWallet())) {
                loginResponse.setWallet(Double.valueOf(token.getWallet()));
            }

            // With items in the saved cart, afterUserProcessing gets true as its last argument,
            // and putLoginDetails is sent with the cart id and a new OrderId. Otherwise that
            // argument is false.
            if (sharedPrefrence.getCartCount(getContext()).getCart_item_count() > 0) {
                OrderId orderId = new OrderId();
                // password still holds the Facebook or Google id stored when the sign-up request
                // was built.
                afterUserProcessing(true, token.getEmail(), password, loginResponse, true);
                userService.putLoginDetails(sharedPrefrence.getCartCount(getActivity()).getCart_id(), orderId);
            } else {
                afterUserProcessing(true, token.getEmail(), password, loginResponse, false);
            }
            measureHit("header", "signup_success", "");
        }
    }

    /**
     * Registers sdkCallback with the SDK. The profile request starts only when isUsable is true;
     * otherwise nothing visible happens.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initTruecallerSDK() {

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
        if (TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().getUserProfile(getActivity());
        }
    }

    /**
     * Google results go to handleSignInResult and TruecallerSDK results to the SDK. Every other
     * code, including Facebook's and the settings-screen return, goes to callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == RC_TRUECALLER) {
            TruecallerSDK.getInstance().onActivityResultObtained(getActivity(), resultCode, data);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null, so this fragment supplies no validation message map.
     */
    @Override
    public HashMap<String, String> validationText() {
        return null;
    }

}
