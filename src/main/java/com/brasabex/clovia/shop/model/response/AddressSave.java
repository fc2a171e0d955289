/*
 * Reply of an address save. id stays 0 when the key is missing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class AddressSave {

    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
