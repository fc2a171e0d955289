package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents one wishlist entry: its own id, the product and child product ids, three combo size
 * strings, and the full Product details nested under "product_details". Gson fills each field from
 * the key in its annotation.
 */
public class WishProduct {

    /**
     * The entry id is a boxed Integer and reads null when missing, unlike product and childProduct
     * below.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Primitive ints, so an absent "product" or "child_product" key reads as 0, which callers
     * cannot tell apart from an id of 0.
     */
    @SerializedName("product")
    @Expose
    private int product;
    @SerializedName("child_product")
    @Expose
    private int childProduct;
    /**
     * The three combo sizes are independent strings, and each is null when its key is absent.
     */
    @SerializedName("first_combo_size")
    @Expose
    private String firstComboSize;
    @SerializedName("second_combo_size")
    @Expose
    private String secondComboSize;
    @SerializedName("multi_combo_size")
    @Expose
    private String multiComboSize;
    /**
     * A nested Product object parsed in full; null when the key is absent.
     */
    @SerializedName("product_details")
    @Expose
    private Product productDetails;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public int getChildProduct() {
        return childProduct;
    }

    public void setChildProduct(int childProduct) {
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

    public Product getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(Product productDetails) {
        this.productDetails = productDetails;
    }


}
