/*
 * Pairs a list of PaymentMethods with a boolean flag; with no Gson annotations, the JSON keys must
 * be "payment_method" and "flag" when parsed by field name.
 */
package com.brasabex.clovia.shop.model.response;

import java.util.List;

public class PaymentModesNew {
    private List<PaymentMethods> payment_method;
    private boolean flag;

    public List<PaymentMethods> getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(List<PaymentMethods> payment_method) {
        this.payment_method = payment_method;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
