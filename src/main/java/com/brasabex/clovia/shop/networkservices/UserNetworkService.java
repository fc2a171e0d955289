/*
 * Retrofit contract for account calls: password reset and change, social and regular sign-up,
 * login, profile read and update, birthday save, business address lookup and linking a cart to an
 * order. Methods return their result directly, so each call blocks the calling thread until the
 * response is converted.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.forgotPassword.model.request.ResetPasswordRequest;
import com.brasabex.clovia.shop.forgotPassword.model.response.ResetPasswordResponse;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.request.ChangePassword;
import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.UpdateBirthdayRequest;
import com.brasabex.clovia.shop.model.request.UserRequestObject;
import com.brasabex.clovia.shop.model.response.AccessToken;
import com.brasabex.clovia.shop.model.response.UpdateBirthdayResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UserNetworkService {
    @POST("/")
    ResetPasswordResponse resetPassword(@Body ResetPasswordRequest request);

    /**
     * The four values are sent as query parameters named email, name, id and gender.
     */
    @GET("/")
    AccessToken socialSignup(@Query("email") String email, @Query("name") String name, @Query("id") String id, @Query("gender") String gender);

    @GET("/")
    BillingAddressModel getBusinessAddress(@Query("email") String email);

    @POST("/")
    AccessToken login(@Body UserRequestObject user);

    @POST("/")
    AccessToken signup(@Body UserRequestObject user);

    @GET("/")
    UserRequestObject getUserProfileInfo();


    @PUT("/")
    String doSaveUserProfileInfo(@Body UserRequestObject user);

    @POST("/")
    UpdateBirthdayResponse saveBirthDayDetail(@Body UpdateBirthdayRequest updateBirthdayRequestObject);

    /**
     * cartId fills the {id} segment, so 42 calls "/42/update-cart/", and orderId is sent as the
     * request body.
     */
    @PUT("/{id}/update-cart/")
    String putLoginDetails(@Path("id") int cartId, @Body OrderId orderId);

    @POST("/")
    String doChangePassword(@Body ChangePassword changePassword);
}
