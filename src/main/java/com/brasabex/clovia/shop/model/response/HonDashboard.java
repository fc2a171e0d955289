/*
 * Gson target for a set of integer counters, a point value, a coupon flag and worth, and a last
 * play time kept as a string. Each field binds to the key in its @SerializedName, and the
 * accessors only store and return values.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HonDashboard {
    /**
     * The field names keep the keys' spelling Prduct in hotPrduct, notPrduct and totalPrduct, and
     * the accessors follow it.
     */
    @SerializedName("hot_prduct")
    @Expose
    private int hotPrduct;
    /**
     * All numeric fields are primitive int, so an absent key reads as 0 and a fractional JSON
     * number makes Gson fail.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("point")
    @Expose
    private int point;
    /**
     * lastPlayTime is kept as the raw string; no date parsing happens here.
     */
    @SerializedName("lastPlayTime")
    @Expose
    private String lastPlayTime;
    @SerializedName("not_prduct")
    @Expose
    private int notPrduct;
    @SerializedName("total_prduct")
    @Expose
    private int totalPrduct;
    /**
     * Primitive boolean, false when "is_eligible_for_coupon" is absent; its accessors are
     * getIsEligibleForCoupon and setIsEligibleForCoupon.
     */
    @SerializedName("is_eligible_for_coupon")
    @Expose
    private boolean isEligibleForCoupon;
    @SerializedName("swipes_done")
    @Expose
    private int swipesDone;
    @SerializedName("swipes_left")
    @Expose
    private int swipesLeft;
    @SerializedName("coupon_worth")
    @Expose
    private int couponWorth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public int getNotPrduct() {
        return notPrduct;
    }

    public void setNotPrduct(int notPrduct) {
        this.notPrduct = notPrduct;
    }

    public int getHotPrduct() {
        return hotPrduct;
    }

    public void setHotPrduct(int hotPrduct) {
        this.hotPrduct = hotPrduct;
    }

    public int getTotalPrduct() {
        return totalPrduct;
    }

    public void setTotalPrduct(int totalPrduct) {
        this.totalPrduct = totalPrduct;
    }

    public boolean getIsEligibleForCoupon() {
        return isEligibleForCoupon;
    }

    public void setIsEligibleForCoupon(boolean isEligibleForCoupon) {
        this.isEligibleForCoupon = isEligibleForCoupon;
    }

    public int getSwipesDone() {
        return swipesDone;
    }

    public void setSwipesDone(int swipesDone) {
        this.swipesDone = swipesDone;
    }

    public int getSwipesLeft() {
        return swipesLeft;
    }

    public void setSwipesLeft(int swipesLeft) {
        this.swipesLeft = swipesLeft;
    }

    public int getCouponWorth() {
        return couponWorth;
    }

    public void setCouponWorth(int couponWorth) {
        this.couponWorth = couponWorth;
    }

    /**
     * The string includes every field except couponWorth, so a logged instance shows the swipe
     * counts but not the coupon value.
     */
    @Override
    public String toString() {
        return "HonDashboard{" + "hotPrduct=" + hotPrduct + ", id=" + id + ", point=" + point + ", lastPlayTime='" + lastPlayTime + '\'' + ", notPrduct=" + notPrduct + ", totalPrduct=" + totalPrduct + ", isEligibleForCoupon=" + isEligibleForCoupon + ", swipesDone=" + swipesDone + ", swipesLeft=" + swipesLeft + '}';
    }

}
