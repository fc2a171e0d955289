// Stands in for the PayU India SDK's PostData (com.payu.india, not served by any registry): the outcome of building request parameters.
package com.payu.india.Model;

public class PostData {

    private final int code;
    private final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    /** 0 when the parameters were built. */
    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
