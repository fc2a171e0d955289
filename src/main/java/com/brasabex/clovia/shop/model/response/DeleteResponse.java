/*
 * Gson target for a reply carrying a wishlist_product_deleted flag, an is_ok flag, and a message
 * heading and description, each bound to its snake_case key.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteResponse {
    /**
     * Primitive booleans default to false, so a reply missing "wishlist_product_deleted" or
     * "is_ok" reads as not deleted and not ok.
     */
    @SerializedName("wishlist_product_deleted")
    @Expose
    private boolean wishlistProductDeleted;
    @SerializedName("msg_heading")
    @Expose
    private String msgHeading;
    @SerializedName("msg_description")
    @Expose
    private String msgDescription;
    @SerializedName("is_ok")
    @Expose
    private boolean isOk;

    /**
     * Named isOk() after the field, so JavaBeans tools see the property as "ok", not "isOk".
     */
    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getMsgDescription() {
        return msgDescription;
    }

    public void setMsgDescription(String msgDescription) {
        this.msgDescription = msgDescription;
    }

    public boolean isWishlistProductDeleted() {
        return wishlistProductDeleted;
    }

    public void setWishlistProductDeleted(boolean wishlistProductDeleted) {
        this.wishlistProductDeleted = wishlistProductDeleted;
    }

    public String getMsgHeading() {
        return msgHeading;
    }

    public void setMsgHeading(String msgHeading) {
        this.msgHeading = msgHeading;
    }
}
