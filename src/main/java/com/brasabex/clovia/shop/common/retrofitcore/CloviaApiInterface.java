/*
 * Retrofit 2 endpoint declarations for the shop app. ApiClient's single Retrofit instance builds
 * the implementation, and its Gson converter reads each reply into the declared type. Paths
 * without a scheme resolve against ApiClient.BASE_URL, while absolute URLs keep their host. Any
 * request whose host matches ApiClient's API_HOST pattern is then redirected by its interceptor
 * when the clovia.api.base property is set. UserAgent runs the login, registration, verification,
 * forgot-password and profile calls with a blocking execute() and turns an HTTP error or an empty
 * body into an IOException.
 */
package com.brasabex.clovia.shop.common.retrofitcore;

import com.google.gson.JsonObject;
import com.brasabex.clovia.shop.editprofile.model.UserObjectRequest;
import com.brasabex.clovia.shop.editprofile.model.UserObjectWraper;
import com.brasabex.clovia.shop.forgotPassword.model.request.ForgotPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ForgotPassword;
import com.brasabex.clovia.shop.login.model.request.CheckEligilbleRequest;
import com.brasabex.clovia.shop.login.model.request.LoginMultipleEmailRequest;
import com.brasabex.clovia.shop.login.model.request.LoginPasswordRequest;
import com.brasabex.clovia.shop.login.model.request.LoginTruecallerRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.login.model.response.LoginWrapper;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.lastMinuteResponse.LastMinuteDeal;
import com.brasabex.clovia.shop.model.request.BraSizeRequest;
import com.brasabex.clovia.shop.model.request.FitTestResultRequest;
import com.brasabex.clovia.shop.model.request.Step1QuationaireRequest;
import com.brasabex.clovia.shop.model.request.VerifyEmailPhoneRequest;
import com.brasabex.clovia.shop.model.request.WhatsAppOptRequest;
import com.brasabex.clovia.shop.model.response.BraSizeResponse;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.DeleteResponse;
import com.brasabex.clovia.shop.model.response.FitTestMainResponse;
import com.brasabex.clovia.shop.model.response.FitTestResultResponse;
import com.brasabex.clovia.shop.model.response.FreeGiftAdd;
import com.brasabex.clovia.shop.model.response.FreeGiftResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.QuestionaireReaponse;
import com.brasabex.clovia.shop.model.response.QuestionaireSuccessResponse;
import com.brasabex.clovia.shop.model.response.Subscription;
import com.brasabex.clovia.shop.model.response.TabOffers;
import com.brasabex.clovia.shop.model.response.TestimonialResponse;
import com.brasabex.clovia.shop.model.response.VerifyMobileEmailResponse;
import com.brasabex.clovia.shop.model.response.ViewOffersResponse;
import com.brasabex.clovia.shop.model.response.WhatsAppOptResponse;
import com.brasabex.clovia.shop.registration.model.RegisterationFormRequest;
import com.brasabex.clovia.shop.registration.model.RegisterationFormResponse;
import com.brasabex.clovia.shop.verify.model.VerifyMobileRequest;
import com.brasabex.clovia.shop.verify.model.VerifyWrapper;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit 2 calls. The first argument is always UserAgent's header map. Relative paths resolve
 * against ApiClient.BASE_URL; @Url arguments are whole URLs or paths relative to it.
 */
public interface CloviaApiInterface {

    // Home page

    @GET("https://apis.storefront.example/api/v3/homepage/testimonials/")
    Call<TestimonialResponse> testimonial(@HeaderMap Map<String, String> headers);

    @GET("https://apis.storefront.example/api/v1/home-page/")
    Call<TabOffers> homeUrl(@HeaderMap Map<String, String> headers);

    @GET("https://apis.storefront.example/api/v3/timer/get-current-datetime/")
    Call<TimerDate> timeDate(@HeaderMap Map<String, String> headers);

    /**
     * Retrofit appends email as the URL-encoded query parameter email_address, and it leaves the
     * parameter out when email is null.
     */
    @GET("https://apis.storefront.example/api/v3/homepage/subscribe/")
    Call<Subscription> sendSubscription(@HeaderMap Map<String, String> headers, @Query("email_address") String email);

    // Login, registration, verification, profile edit (UserAgent and ApiManager)

    @POST("api/v3/users/check-eligible/")
    Call<LoginWrapper> checkEligible(@HeaderMap Map<String, String> headers, @Body CheckEligilbleRequest request);

    @POST("api/v3/users/login/")
    Call<LoginPasswordResponse> passwordLogin(@HeaderMap Map<String, String> headers, @Body LoginPasswordRequest request);

    /**
     * This call replies with the same LoginPasswordResponse type as passwordLogin and
     * loginTruecallerRequest, so all three login routes can be handled as one reply type.
     */
    @POST("api/v3/users/reset-phone/")
    Call<LoginPasswordResponse> resetPhone(@HeaderMap Map<String, String> headers, @Body LoginMultipleEmailRequest request);

    @POST("api/v3/users/truecaller-login/")
    Call<LoginPasswordResponse> loginTruecallerRequest(@HeaderMap Map<String, String> headers, @Body LoginTruecallerRequest request);

    @POST("api/v3/users/register/")
    Call<RegisterationFormResponse> submitRegisterationForm(@HeaderMap Map<String, String> headers, @Body RegisterationFormRequest request);

    @POST("api/v3/users/verify-mobile/")
    Call<VerifyWrapper> verifyMobile(@HeaderMap Map<String, String> headers, @Body VerifyMobileRequest request);

    /**
     * UserAgent.forgotPassword builds this body from the email, phone and otp it is given.
     */
    @POST("api/v3/users/forgot-password/")
    Call<ForgotPassword> forgotPassword(@HeaderMap Map<String, String> headers, @Body ForgotPasswordRequest request);

    /**
     * Every profile edit step uses this one endpoint. The body's process field picks the step, and
     * the reply is always parsed as UserObjectWraper.
     */
    @POST("api/v3/users/update-profile/")
    Call<UserObjectWraper> updateProfile(@HeaderMap Map<String, String> headers, @Body UserObjectRequest request);

    @POST("api/v3/users/whatsapp-opt-in/")
    Call<WhatsAppOptResponse> whatsAppOpt(@HeaderMap Map<String, String> headers, @Body WhatsAppOptRequest request);

    @POST
    Call<VerifyMobileEmailResponse> verifyOTP(@HeaderMap Map<String, String> headers, @Url String url, @Body VerifyEmailPhoneRequest request);

    // Wishlist and cart

    @POST("api/v3/wishlist/delete-all-wishlist-product/")
    Call<DeleteResponse> deleteAllwishList(@HeaderMap Map<String, String> headers, @Body JSONObject body);

    /**
     * The JSONObject body goes through ApiClient's custom serializer, so an object such as {"a":1}
     * is sent as that exact text rather than Gson's reflection of its internal map.
     */
    @POST
    Call<CartItems> deleteAllCart(@HeaderMap Map<String, String> headers, @Url String url, @Body JSONObject body);

    /**
     * The reply must be a top-level JSON array. Retrofit passes the full List<LastMinuteDeal> type
     * to Gson.
     */
    @GET
    Call<List<LastMinuteDeal>> lastMinuteDeal(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<ViewOffersResponse> viewOffers(@HeaderMap Map<String, String> headers, @Url String url);

    // Products and free gifts

    @GET
    Call<Product> getProductDetail(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<FreeGiftResponse> getFreeGfitData(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * Adding and deleting a free gift are both GETs with the same reply type. The action is
     * carried entirely by the URL the caller passes.
     */
    @GET
    Call<FreeGiftAdd> addFreeGift(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<FreeGiftAdd> deleteFreeGift(@HeaderMap Map<String, String> headers, @Url String url);

    // Fit test and questionnaire

    @GET
    Call<FitTestMainResponse> getFitTestData(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    Call<BraSizeResponse> getBraSize(@HeaderMap Map<String, String> headers, @Url String url, @Body BraSizeRequest request);

    @POST
    Call<FitTestResultResponse> getFittestProducts(@HeaderMap Map<String, String> headers, @Url String url, @Body FitTestResultRequest request);

    /**
     * This call takes Gson's own JsonObject, not org.json's JSONObject. Gson writes it directly,
     * without the custom serializer.
     */
    @POST
    Call<FitTestResultResponse> setWhatsApp(@HeaderMap Map<String, String> headers, @Url String url, @Body JsonObject body);

    @POST
    Call<QuestionaireSuccessResponse> hitQuiestionaire(@HeaderMap Map<String, String> headers, @Url String url, @Body Step1QuationaireRequest request);

    /**
     * The whole URL, including any query, comes from the caller.
     */
    @GET
    Call<QuestionaireReaponse> getQuestionare(@HeaderMap Map<String, String> headers, @Url String url);
}
