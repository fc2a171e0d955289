/*
 * Groups three sections under the Gson keys expected_delivery, anniversary_form and refer_friend:
 * expected delivery, an anniversary form, and the refer-a-friend details. The class is
 * Serializable, so each non-null section must be Serializable too, or Java serialization throws
 * NotSerializableException; ReferFriend meets this.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThankYouScreenData implements Serializable {
    /**
     * The fully qualified type names the class of this same package, so it is the same type a
     * simple ExpectedDelivery would refer to.
     */
    @SerializedName("expected_delivery")
    @Expose
    private com.brasabex.clovia.shop.model.request.ExpectedDelivery expectedDelivery;
    @SerializedName("anniversary_form")
    @Expose
    private com.brasabex.clovia.shop.model.request.AnniversaryForm anniversaryForm;

    @SerializedName("refer_friend")
    @Expose
    private ReferFriend referFriend;

    public ReferFriend getReferFriend() {
        return referFriend;
    }

    public void setReferFriend(ReferFriend referFriend) {
        this.referFriend = referFriend;
    }

    public com.brasabex.clovia.shop.model.request.ExpectedDelivery getExpectedDelivery() {
        return expectedDelivery;
    }

    public void setExpectedDelivery(com.brasabex.clovia.shop.model.request.ExpectedDelivery expectedDelivery) {
        this.expectedDelivery = expectedDelivery;
    }

    public com.brasabex.clovia.shop.model.request.AnniversaryForm getAnniversaryForm() {
        return anniversaryForm;
    }

    public void setAnniversaryForm(com.brasabex.clovia.shop.model.request.AnniversaryForm anniversaryForm) {
        this.anniversaryForm = anniversaryForm;
    }
}
