/*
 * Carries a list of Product objects plus a title, a count, error text and three display flags, all
 * mapped by Gson from one JSON response. No method links one field to another; callers read the
 * flags and the list independently.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarProductResponse {
    /**
     * The field name is capitalised to match the JSON key "Title"; setTitle assigns it without
     * "this." because the parameter name differs only in case.
     */
    @Expose
    @SerializedName("Title")
    private String Title;
    /**
     * Boxed, so an absent key gives null, not 0; callers unboxing it need a null check.
     */
    @Expose
    @SerializedName("count")
    private Integer count;
    @Expose
    @SerializedName("error")
    private String error;
    /**
     * Starts as null and stays null if the response has no "products" key.
     */
    @Expose
    @SerializedName("products")
    private List<Product> products = null;
    /**
     * The three boolean flags are primitives and read false when their keys are absent.
     */
    @SerializedName("show_similar_product")
    @Expose
    private boolean showSimilarProduct;
    /**
     * The JSON key is spelled "show_my_recommandations" and the Java name differs, so any rename
     * must leave the annotation string as it is.
     */
    @SerializedName("show_my_recommandations")
    @Expose
    private boolean showMyRecommendations;
    @SerializedName("show_people_also_bought")
    @Expose
    private boolean showPeopleAlsoBought;

    public boolean isShowMyRecommendations() {
        return showMyRecommendations;
    }

    public void setShowMyRecommendations(boolean showMyRecommendations) {
        this.showMyRecommendations = showMyRecommendations;
    }

    public boolean isShowPeopleAlsoBought() {
        return showPeopleAlsoBought;
    }

    public void setShowPeopleAlsoBought(boolean showPeopleAlsoBought) {
        this.showPeopleAlsoBought = showPeopleAlsoBought;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public boolean isShowSimilarProduct() {
        return showSimilarProduct;
    }

    public void setShowSimilarProduct(boolean showSimilarProduct) {
        this.showSimilarProduct = showSimilarProduct;
    }

}
