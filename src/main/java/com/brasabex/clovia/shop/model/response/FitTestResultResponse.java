/*
 * Gson model of a fit-test result: an int status, a message and a separate errorMsg, the
 * recommended size, and products under the key productList with productCount sent alongside.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FitTestResultResponse {

    /**
     * Primitive, so a missing status reads as 0 rather than null.
     */
    @Expose
    private int status;

    @Expose
    private String message;

    @Expose
    private String errorMsg;

    @Expose
    private String recommandationSize;

    @Expose
    private int productCount;

    @Expose
    private List<Product> productList;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRecommandationSize() {
        return recommandationSize;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
