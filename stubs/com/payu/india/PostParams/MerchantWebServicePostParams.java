// Stands in for the PayU India SDK's MerchantWebServicePostParams (com.payu.india, not served by any registry).
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

public class MerchantWebServicePostParams {

    public MerchantWebServicePostParams(MerchantWebService merchantWebService) {
    }

    /** Always built (code 0); the tasks below never send it. */
    public PostData getMerchantWebServicePostParams() {
        return new PostData(0, "");
    }
}
