// Stands in for the PayU India SDK's PayuConfig (com.payu.india, not served by any registry); no request is sent, so the values are not kept.
package com.payu.india.Model;

public class PayuConfig {

    public void setEnvironment(int environment) {
    }

    public void setData(String data) {
    }
}
