/*
 * Holds a single message string read from a JSON reply.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class UpgradeOption {

    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
