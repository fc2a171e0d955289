/*
 * Carries, per product, the data Gson reads for a repeat-purchase entry: identity and link fields,
 * prices, purchase history, ratings, a series of boolean flags and combo fields. Most numeric and
 * flag fields are primitives, so any key missing from the JSON reads as 0 or false rather than
 * null, and callers cannot tell an absent value from a real zero. The class is Serializable, and
 * that holds for whole instances because the only non-primitive fields are Strings and an
 * ArrayList of String.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BuyAgainProductsButtonDetail implements Serializable {

    /**
     * Separate from id, which maps to "id"; the two can carry different values, and the JSON names
     * this one as the product to add.
     */
    @SerializedName("product_id_to_add")
    @Expose
    private int productIdAdd;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("get_absolute_url")
    @Expose
    private String getAbsoluteUrl;
    /**
     * Both prices are doubles taken as given; no rounding happens in this class.
     */
    @SerializedName("rounded_up_unit_price")
    @Expose
    private double roundedUpUnitPrice;
    @SerializedName("old_price")
    @Expose
    private double oldPrice;
    /**
     * These five flags, like view_recommendation and buy_combo below, read false when their keys
     * are absent, since Gson leaves primitives at their defaults.
     */
    @SerializedName("buy_again")
    @Expose
    private boolean buyAgain;
    @SerializedName("buy_more_color")
    @Expose
    private boolean buyMoreColor;
    @SerializedName("similar_fit")
    @Expose
    private boolean similarFit;
    @SerializedName("notify_me")
    @Expose
    private boolean notifyMe;
    @SerializedName("returned")
    @Expose
    private boolean returned;
    @SerializedName("purchased_size")
    @Expose
    private String purchasedSize;
    @SerializedName("purchased_count")
    @Expose
    private int purchasedCount;
    /**
     * Kept as a String although purchasedCount is an int; any numeric use needs parsing.
     */
    @SerializedName("months_since_last_purchase")
    @Expose
    private String monthsSincelastPurchased;
    /**
     * userRating and reviewCount are ints; a fractional value such as 4.5 in the JSON would make
     * Gson's int parse fail.
     */
    @SerializedName("user_rating")
    @Expose
    private int userRating;
    @SerializedName("review_count")
    @Expose
    private int reviewCount;
    /**
     * "is_soldout" is read into an int, not a boolean; a JSON true or false here would fail the
     * Gson parse, so the value must arrive as a number.
     */
    @SerializedName("is_soldout")
    @Expose
    private int soldout;
    @SerializedName("view_recommendation")
    @Expose
    private boolean viewRecommendation;
    /**
     * Null when "combo_sizes" is absent, since no initial list is set, so check before iterating.
     */
    @Expose
    @SerializedName("combo_sizes")
    private ArrayList<String> comboSizes;
    @Expose
    @SerializedName("combo")
    private String combo;
    @Expose
    @SerializedName("buy_combo")
    private boolean buyCombo;

    public int getProductIdAdd() {
        return productIdAdd;
    }

    public void setProductIdAdd(int productIdAdd) {
        this.productIdAdd = productIdAdd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * The getter name doubles "get" because the field mirrors the JSON key "get_absolute_url".
     */
    public String getGetAbsoluteUrl() {
        return getAbsoluteUrl;
    }

    public void setGetAbsoluteUrl(String getAbsoluteUrl) {
        this.getAbsoluteUrl = getAbsoluteUrl;
    }

    public double getRoundedUpUnitPrice() {
        return roundedUpUnitPrice;
    }

    public void setRoundedUpUnitPrice(double roundedUpUnitPrice) {
        this.roundedUpUnitPrice = roundedUpUnitPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public boolean isBuyAgain() {
        return buyAgain;
    }

    public void setBuyAgain(boolean buyAgain) {
        this.buyAgain = buyAgain;
    }

    public boolean isBuyMoreColor() {
        return buyMoreColor;
    }

    public void setBuyMoreColor(boolean buyMoreColor) {
        this.buyMoreColor = buyMoreColor;
    }

    public boolean isSimilarFit() {
        return similarFit;
    }

    public void setSimilarFit(boolean similarFit) {
        this.similarFit = similarFit;
    }

    public boolean isNotifyMe() {
        return notifyMe;
    }

    public void setNotifyMe(boolean notifyMe) {
        this.notifyMe = notifyMe;
    }

    public boolean isReturned() {
        return returned;
    }

    public void setReturned(boolean returned) {
        this.returned = returned;
    }

    public String getPurchasedSize() {
        return purchasedSize;
    }

    public void setPurchasedSize(String purchasedSize) {
        this.purchasedSize = purchasedSize;
    }

    public int getPurchasedCount() {
        return purchasedCount;
    }

    public void setPurchasedCount(int purchasedCount) {
        this.purchasedCount = purchasedCount;
    }

    public String getMonthsSincelastPurchased() {
        return monthsSincelastPurchased;
    }

    public void setMonthsSincelastPurchased(String monthsSincelastPurchased) {
        this.monthsSincelastPurchased = monthsSincelastPurchased;
    }

    public int getUserRating() {
        return userRating;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getSoldout() {
        return soldout;
    }

    public void setSoldout(int soldout) {
        this.soldout = soldout;
    }

    public boolean isViewRecommendation() {
        return viewRecommendation;
    }

    public void setViewRecommendation(boolean viewRecommendation) {
        this.viewRecommendation = viewRecommendation;
    }

    public ArrayList<String> getComboSizes() {
        return comboSizes;
    }

    public void setComboSizes(ArrayList<String> comboSizes) {
        this.comboSizes = comboSizes;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public boolean isBuyCombo() {
        return buyCombo;
    }

    public void setBuyCombo(boolean buyCombo) {
        this.buyCombo = buyCombo;
    }
}
