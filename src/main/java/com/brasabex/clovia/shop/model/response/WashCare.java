/*
 * Combines a ProductWash and a ProductSuitability, each parsed from its own nested JSON object
 * under "product_wash" and "product_suitability".
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WashCare {

    /**
     * Either part is null when its key is absent, so callers check before reading a nested value
     * such as ProductWash's description.
     */
    @SerializedName("product_wash")
    @Expose
    private ProductWash productWash;

    @SerializedName("product_suitability")
    @Expose
    private ProductSuitability productSuitability;

    public ProductWash getProductWash() {
        return productWash;
    }

    public void setProductWash(ProductWash productWash) {
        this.productWash = productWash;
    }

    public ProductSuitability getProductSuitability() {
        return productSuitability;
    }

    public void setProductSuitability(ProductSuitability productSuitability) {
        this.productSuitability = productSuitability;
    }

}
