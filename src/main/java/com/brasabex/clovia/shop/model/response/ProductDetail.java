/*
 * Serializable Gson model of a product's details: id, name, sku, slug, price and size as text, a
 * thumbnail, parent_id, product_type, an active flag and offline message data. Three fields take
 * renamed keys through @SerializedName, and the rest match their own names.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductDetail implements Serializable {

    @Expose
    private Integer id;

    @Expose
    private String name;

    @Expose
    private String sku;

    @Expose
    private String slug;

    @Expose
    private String price;

    @Expose
    private String size;

    @Expose
    private String thumbnail;

    @Expose
    private String parent_id;

    @Expose
    private int product_type;

    /**
     * Maps is_active; a missing key reads as false, so isActive then reports the product as
     * inactive.
     */
    @SerializedName("is_active")
    @Expose
    private boolean active;

    /**
     * The JSON key is spelled offline_msj; the field can be renamed freely, but changing the
     * annotation value breaks the mapping.
     */
    @SerializedName("offline_msj")
    @Expose
    private String offlineMsg;

    @SerializedName("offline_desc")
    @Expose
    private List<String> offlineDesc;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getSlug() {
        return slug;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public boolean isActive() {
        return active;
    }

    public String getOfflineMsg() {
        return offlineMsg;
    }

    public List<String> getOfflineDesc() {
        return offlineDesc;
    }
}
