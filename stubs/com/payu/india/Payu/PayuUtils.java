// Stands in for the PayU India SDK's PayuUtils (com.payu.india, not served by any registry).
package com.payu.india.Payu;

public class PayuUtils {

    /** Card network of a card number's first digits, as PayU names it; "" when not recognised. */
    public String getIssuer(String cardNumberStart) {
        if (cardNumberStart.startsWith("4")) return "VISA";
        if (cardNumberStart.startsWith("34") || cardNumberStart.startsWith("37")) return "AMEX";
        if (cardNumberStart.matches("5[1-5].*")) return "MAST";
        return "";
    }
}
