/*
 * Holds a product's size data as Gson reads it: an untyped product id, a raw list of combo sizes
 * and a typed list of Size entries.
 */
package com.brasabex.clovia.shop.model.lastMinuteResponse;

import com.brasabex.clovia.shop.model.response.Size;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSize {

    /**
     * Object-typed, so a numeric JSON id such as 12 arrives as the Double 12.0, while a quoted id
     * stays a String.
     */
    @SerializedName("productId")
    @Expose
    private Object productId;
    @SerializedName("comboSizes")
    @Expose
    private List<Object> comboSizes = null;
    @SerializedName("size")
    @Expose
    private List<Size> size = null;

    public Object getProductId() {
        return productId;
    }

    public void setProductId(Object productId) {
        this.productId = productId;
    }

    public List<Object> getComboSizes() {
        return comboSizes;
    }

    public void setComboSizes(List<Object> comboSizes) {
        this.comboSizes = comboSizes;
    }

    public List<Size> getSize() {
        return size;
    }

    public void setSize(List<Size> size) {
        this.size = size;
    }

}
