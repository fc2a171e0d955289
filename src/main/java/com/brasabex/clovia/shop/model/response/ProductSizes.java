package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sizes for one product, read from product_size. productId is an int here, while Product.productId
 * is a String. Both lists stay null when their keys are absent.
 */
public class ProductSizes {

    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("comboSizes")
    @Expose
    private List<ComboSize> comboSizes = null;
    @SerializedName("size")
    @Expose
    private List<Size> size = null;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public List<ComboSize> getComboSizes() {
        return comboSizes;
    }

    public void setComboSizes(List<ComboSize> comboSizes) {
        this.comboSizes = comboSizes;
    }

    public List<Size> getSize() {
        return size;
    }

    public void setSize(List<Size> size) {
        this.size = size;
    }

}
