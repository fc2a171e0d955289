package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.response.Wallet;

import retrofit.http.GET;

/**
 * Retrofit contract with one blocking GET that returns a Wallet.
 */
public interface WalletNetworkService {
    @GET("/")
    Wallet getWallet();

}
