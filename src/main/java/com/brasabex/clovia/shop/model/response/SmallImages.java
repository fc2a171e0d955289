/*
 * Serializable Gson model of three image strings for one product: the image, its thumbnail and a
 * thumbnail for similar products.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SmallImages implements Serializable {

    @Expose
    private String image;

    @Expose
    private String thumbnail;

    @Expose
    private String similarProductThumbnail;

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSimilarProductThumbnail() {
        return similarProductThumbnail;
    }
}
