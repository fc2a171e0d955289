/*
 * Gson model of the coupon list under results plus a ReferFriend object, a type from the request
 * package, mapped from the key refer_friend.
 */
package com.brasabex.clovia.shop.model.response;

import com.brasabex.clovia.shop.model.request.ReferFriend;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCouponsResponse {

    @Expose
    private List<MyCoupon> results;

    @SerializedName("refer_friend")
    @Expose
    private ReferFriend referFriend;

    public List<MyCoupon> getResults() {
        return results;
    }

    public ReferFriend getReferFriend() {
        return referFriend;
    }
}
