/*
 * Serializable reply holding one boolean. A missing status key reads as false.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CodPin implements Serializable {

    @Expose
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
