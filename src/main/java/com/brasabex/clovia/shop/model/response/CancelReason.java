/*
 * Holds cancel options as a String array; with no annotations, a default Gson would map it only
 * from a key spelled "CancelOptions".
 */
package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;

public class CancelReason implements Serializable {

    private String[] CancelOptions;

    public String[] getCancelOptions() {
        return CancelOptions;
    }

    public void setCancelOptions(String[] cancelOptions) {
        CancelOptions = cancelOptions;
    }

    @Override
    public String toString() {
        return "ClassPojo [CancelOptions = " + CancelOptions + "]";
    }
}
