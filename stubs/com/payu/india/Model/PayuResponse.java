// Stands in for the PayU India SDK's PayuResponse (com.payu.india, not served by any registry); without PayU there are no stored cards.
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {

    private final ArrayList<StoredCard> storedCards = new ArrayList<StoredCard>();

    public ArrayList<StoredCard> getStoredCards() {
        return storedCards;
    }

    /** Without PayU no request reaches a server, so no request has a status. */
    public PostData getResponseStatus() {
        return null;
    }
}
