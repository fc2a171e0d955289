// Stands in for the PayU India SDK's MerchantWebService (com.payu.india, not served by any registry); no request is sent, so the values are not kept.
package com.payu.india.Model;

public class MerchantWebService {

    public void setKey(String key) {
    }

    public void setCommand(String command) {
    }

    public void setHash(String hash) {
    }

    public void setVar1(String var1) {
    }

    public void setVar2(String var2) {
    }
}
