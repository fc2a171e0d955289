package com.brasabex.clovia.shop.common.retrofitcore;

import android.content.Context;

import com.brasabex.clovia.shop.editprofile.model.UserObjectRequest;
import com.brasabex.clovia.shop.editprofile.model.UserObjectWraper;
import com.brasabex.clovia.shop.forgotPassword.model.request.ForgotPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.request.LoginMultipleEmailRequest;
import com.brasabex.clovia.shop.login.model.request.LoginPasswordRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.registration.model.RegisterationFormResponse;
import com.brasabex.clovia.shop.verify.model.VerifyMobileRequest;
import com.brasabex.clovia.shop.verify.model.VerifyWrapper;
import com.brasabex.clovia.shop.view.util.GcmUtil;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request headers for the Retrofit 2 calls, and the blocking login, registration, verification,
 * forgot-password and profile-edit calls run by the NetworkSource tasks. Every blocking call throws an
 * IOException whose message the screens show when the request fails or the reply is an HTTP
 * error or empty.
 */
public class UserAgent {

    private static UserAgent instance;

    private final Context context;

    private UserAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserAgent getInstance(Context context) {
        if (instance == null)
            instance = new UserAgent(context);
        return instance;
    }

    /**
     * The headers ServiceGenerator adds to every Retrofit 1 request. The token is read on each
     * call, so one saved at login is sent from then on.
     */
    public Map<String, String> getHeader() {
        Map<String, String> headers = getHeaderForWhatsApp();
        headers.put("version", "1.4");
        headers.put("deviceId", GcmUtil.getDeviceId(context));
        headers.put("devicename", ServiceGenerator.getDeviceName());
        headers.put("appsource", "android");
        headers.put("appversion", ServiceGenerator.getAppVersion(context));
        return headers;
    }

    /**
     * Only the user's token and the app's identity and keys, without the device details.
     */
    public Map<String, String> getHeaderForWhatsApp() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("accessTokenKey", ""));
        headers.put("CLOVIAAPPID", new MySharedPrefrence().getCloviaAppId(context));
        headers.put("apiKey", "YOUR_API_KEY");
        headers.put("secretKey", "YOUR_SECRET_KEY");
        return headers;
    }

    /**
     * isEmail is the callers' choice between an email and a phone entry; the body already carries
     * the entry in the matching field.
     */
    public LoginWrapper checkEligible(boolean isEmail, CheckEligilbleRequest request) throws IOException {
        return execute(api().checkEligible(getHeader(), request));
    }

    public LoginPasswordResponse passwordLogin(LoginPasswordRequest request) throws IOException {
        return execute(api().passwordLogin(getHeader(), request));
    }

    public LoginPasswordResponse resetPhoneApi(LoginMultipleEmailRequest request) throws IOException {
        return execute(api().resetPhone(getHeader(), request));
    }

    public RegisterationFormResponse submitRegisterationForm(RegisterationFormRequest request) throws IOException {
        return execute(api().submitRegisterationForm(getHeader(), request));
    }

    public VerifyWrapper getMobileforVerify(VerifyMobileRequest request) throws IOException {
        return execute(api().verifyMobile(getHeader(), request));
    }

    public ForgotPassword forgotPassword(String email, String phone, String otp) throws IOException {
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.setEmail(email);
        request.setPhone(phone);
        request.setOtp(otp);
        return execute(api().forgotPassword(getHeader(), request));
    }

    /**
     * One step of the profile edit (details, new phone or email, OTP), named by request.process.
     */
    public UserObjectWraper updateProfile(UserObjectRequest request) throws IOException {
        return execute(api().updateProfile(getHeader(), request));
    }

    private static CloviaApiInterface api() {
        return ApiClient.getApiClient().create(CloviaApiInterface.class);
    }

    private static <T> T execute(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful() || response.body() == null)
            throw new IOException(response.code() + " " + response.message());
        return response.body();
    }
}
