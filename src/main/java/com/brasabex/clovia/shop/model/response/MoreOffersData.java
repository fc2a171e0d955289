/*
 * Wraps a list of OfferName entries; unlike the classes beside it, it is package-private and does
 * not implement Serializable.
 */
package com.brasabex.clovia.shop.model.response;

import java.util.List;

class MoreOffersData {

    private List<OfferName> offerNameList;

    public List<OfferName> getOfferNameList() {
        return offerNameList;
    }

    public void setOfferNameList(List<OfferName> offerNameList) {
        this.offerNameList = offerNameList;
    }
}
