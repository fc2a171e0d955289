/*
 * Gson pair of a message text and a name, listed by FitTestMainResponse.getFitTestMsgsList.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class FitTestMsg {

    @Expose
    private String msg;

    @Expose
    private String name;

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }
}
