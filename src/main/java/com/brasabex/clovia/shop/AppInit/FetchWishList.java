/*
 * Fetches the wish list and puts its item count into the wish-list notification count of the
 * hosting BaseActivity. hitForWishList sends a cached request through the static ProductService,
 * which the constructor's inject call sets. The library then sends a WishListProduct reply to
 * onWishListFetched and error payloads to the toast handlers.
 */
package com.brasabex.clovia.shop.AppInit;

import android.content.Context;
import android.widget.Toast;

import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.BaseActivity;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.services.ProductService;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.joanzapata.android.asyncservice.api.annotation.InjectService;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.AsyncService;

public class FetchWishList {

    /**
     * Shared by all instances; each construction replaces it with a service bound to the newest
     * FetchWishList.
     */
    @InjectService
    public static ProductService wishListService;
    private Context context;
    private NetworkManager networkManager;


    public FetchWishList(Context context) {
        this.context = context;
        AsyncService.inject(this);
        networkManager = new NetworkManager(context);
    }


    /**
     * Builds a request with "bras" for both category slug arguments. It is sent only when the
     * network is up; with no network, nothing is sent and no error toast appears.
     */
    public void hitForWishList() {
        ProductRequestObject productRequestObject = new ProductRequestObject();
        productRequestObject.setCategorySlugName("bras", "bras");
        if (networkManager != null && networkManager.isNetworkAvaialble()) {
            wishListService.getWishListAsyncWithCache(productRequestObject);
        }
    }

    @OnMessage
    void onNetworkError(NoNetworkError error) {
        try {
            Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onServerInternalError(ServerInternalError error) {
        try {
            Toast.makeText(context, R.string.serverinternalirror, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnMessage
    void onError(BadRequestError error) {
    }

    /**
     * Precondition: the Context given to the constructor must be a BaseActivity, because the casts
     * are unguarded and uncaught. The count is reset to zero before the new total is added, so a
     * cached reply followed by a network reply sets the count instead of adding the two together.
     */
    @OnMessage
    public void onWishListFetched(WishListProduct wishListProduct) {
        if (wishListProduct != null) {
            ((BaseActivity) context).setWishLilstNotificationToZero();
            ((BaseActivity) context).setWishListNotificationCountAdd(wishListProduct.getCount(), null);
        }
    }
}
