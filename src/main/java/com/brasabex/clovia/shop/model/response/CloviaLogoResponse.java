/*
 * Gson target for a response holding a logo string from "clovia_logo" and an integer "status".
 * Being Serializable, it can be passed whole where Java serialization is used.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloviaLogoResponse implements Serializable {
    @Expose
    @SerializedName("clovia_logo")
    private String cloviaLogo;
    @Expose
    @SerializedName("status")
    private int status;

    public String getCloviaLogo() {
        return cloviaLogo;
    }

    public void setCloviaLogo(String cloviaLogo) {
        this.cloviaLogo = cloviaLogo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
