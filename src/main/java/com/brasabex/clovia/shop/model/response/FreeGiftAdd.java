/*
 * Gson target for four values with no @SerializedName, so Gson matches JSON keys to the field
 * names exactly. The expected keys are "added_product", "status", "error_flag" and "error_msg".
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class FreeGiftAdd {

    @Expose
    private String  added_product;

    public String getAdded_product() {
        return added_product;
    }

    public void setAdded_product(String added_product) {
        this.added_product = added_product;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isError_flag() {
        return error_flag;
    }

    public void setError_flag(boolean error_flag) {
        this.error_flag = error_flag;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * These fields are declared after the accessors, which does not change parsing. Both booleans
     * read false when their keys are absent.
     */
    @Expose
    private boolean status;

    @Expose
    private boolean error_flag;

    @Expose
    private String error_msg;
}
