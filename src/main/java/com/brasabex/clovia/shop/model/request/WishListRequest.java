/*
 * Describes one wishlist entry: a product id, a child product id and three combo size strings, all
 * under explicit Gson keys. The ids are boxed Integers, so an unset id stays null and default Gson
 * leaves it out of the JSON instead of sending 0. The class is Serializable, and so is every field
 * type it uses.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishListRequest implements Serializable {

    @SerializedName("product")
    @Expose
    private Integer product;
    @SerializedName("child_product")
    @Expose
    private Integer childProduct;

    @SerializedName("first_combo_size")
    @Expose
    private String firstComboSize;

    @SerializedName("second_combo_size")
    @Expose
    private String secondComboSize;

    /**
     * A single string as well; how several sizes are joined inside it is left to the caller, since
     * nothing here splits or checks it.
     */
    @SerializedName("multi_combo_size")
    @Expose
    private String multiComboSize;


    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public Integer getChildProduct() {
        return childProduct;
    }

    public void setChildProduct(Integer childProduct) {
        this.childProduct = childProduct;
    }

    public String getFirstComboSize() {
        return firstComboSize;
    }

    public void setFirstComboSize(String firstComboSize) {
        this.firstComboSize = firstComboSize;
    }

    public String getSecondComboSize() {
        return secondComboSize;
    }

    public void setSecondComboSize(String secondComboSize) {
        this.secondComboSize = secondComboSize;
    }

    public String getMultiComboSize() {
        return multiComboSize;
    }

    public void setMultiComboSize(String multiComboSize) {
        this.multiComboSize = multiComboSize;
    }
}
