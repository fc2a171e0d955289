/*
 * Reads tab offers, server time, notifications and a subscription result, all as GETs to the
 * endpoint root that differ in query values and response type.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.response.HomeNotification;
import com.brasabex.clovia.shop.model.response.NotificationResponse;
import com.brasabex.clovia.shop.model.response.Subscription;
import com.brasabex.clovia.shop.model.response.TabOffers;

import retrofit.http.GET;
import retrofit.http.Query;

public interface OfferTabNetworkService {

    @GET("/")
    public TabOffers getAllOffers();

    @GET("/")
    public TimerDate getCurrentTime();

    /**
     * Both int values are always sent, as in limit=20&offset=40.
     */
    @GET("/")
    public NotificationResponse getNotification(@Query(value = "limit") int limit,@Query(value = "offset") int offset);

    @GET("/")
    public HomeNotification getNotificationHome();

    /**
     * Although it submits data, this is a GET: the email goes out in the email_address query
     * string, not in a body.
     */
    @GET("/")
    public Subscription sendSubscription(@Query(value = "email_address") String emailId);
}
