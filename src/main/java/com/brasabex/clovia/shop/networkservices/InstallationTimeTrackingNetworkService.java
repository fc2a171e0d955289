/*
 * Makes three calls to the endpoint root, a GET, a PUT and a POST, each returning the reply as a
 * String. The PUT and POST bodies are plain Strings handed to the adapter's converter.
 */
package com.brasabex.clovia.shop.networkservices;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

public interface InstallationTimeTrackingNetworkService {

    @GET("/")
    public String doSaveInstallationTime();

    @PUT("/")
    public String doUpdateInstallationTime(@Body String installationFlag);

    @POST("/")
    public String doUsertrack(@Body String userTrackRequest);
}
