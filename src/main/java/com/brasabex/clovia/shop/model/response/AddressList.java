/*
 * Wraps the address-list reply. results is null if the JSON has no results key.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AddressList {

    @Expose
    private List<Addresses> results;

    public List<Addresses> getResults() {
        return results;
    }
}
