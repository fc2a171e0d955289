/*
 * Gson model of a fit-test reply: status and action codes, two messages, two size strings with a
 * recommended size, and a product list with its count, plus named messages in FitTestMsg entries.
 * Every field has only a getter, so Gson fills an instance and callers only read it.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FitTestMainResponse {

    @Expose
    private int status;

    @Expose
    private int action;

    @Expose
    private String message;

    @Expose
    private String secondMsg;

    @Expose
    private String size1;

    @Expose
    private String size2;

    @Expose
    private String recommandationSize;

    /**
     * Sent apart from the list, so nothing here keeps it equal to products.size(); a missing key
     * leaves it 0.
     */
    @Expose
    private int productCount;

    @Expose
    private List<Product> products;

    @Expose
    private List<FitTestMsg> fitTestMsgsList;

    public int getStatus() {
        return status;
    }

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getSecondMsg() {
        return secondMsg;
    }

    public String getSize1() {
        return size1;
    }

    public String getSize2() {
        return size2;
    }

    public String getRecommandationSize() {
        return recommandationSize;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<FitTestMsg> getFitTestMsgsList() {
        return fitTestMsgsList;
    }
}
