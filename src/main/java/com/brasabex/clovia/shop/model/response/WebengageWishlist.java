/*
 * Wraps a single WishListProduct under the JSON key "wishlist"; the getter returns null when that
 * key is absent.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebengageWishlist {
    @Expose
    @SerializedName("wishlist")
    private WishListProduct wishlist;

    public WishListProduct getWishlist() {
        return wishlist;
    }

    public void setWishlist(WishListProduct wishlist) {
        this.wishlist = wishlist;
    }
}
