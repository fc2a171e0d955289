/*
 * Posts payment bodies to the endpoint root and converts each reply into its response model.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.OrderId;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.request.ThankyouRequest;
import com.brasabex.clovia.shop.model.response.PhonePeOrderResponse;
import com.brasabex.clovia.shop.model.response.ThankyouData;

import retrofit.http.Body;
import retrofit.http.POST;

public interface PaymentNetworkService {

    /**
     * getBeforePay and getAfterPay send and receive the same PaymentRequestObject type, so their
     * requests differ only in the body object supplied.
     */
    @POST("/")
    public PaymentRequestObject getBeforePay(@Body PaymentRequestObject paymentRequestObject);

    @POST("/")
    public PaymentRequestObject getAfterPay(@Body PaymentRequestObject paymentRequestObject);

    @POST("/")
    public ThankyouData getThankyourResponse(@Body ThankyouRequest thankyouRequest);

    @POST("/")
    public PhonePeOrderResponse getPhonePeOrderResponse(@Body OrderId orderId);

}
