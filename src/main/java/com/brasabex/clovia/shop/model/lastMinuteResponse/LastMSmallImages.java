/*
 * Holds four image strings of a deal, read from and written to the JSON keys image,
 * cart_thumbnail, thumbnail and thumbnail_first through Gson, each with a plain getter and setter.
 */
package com.brasabex.clovia.shop.model.lastMinuteResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastMSmallImages {


    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("cart_thumbnail")
    @Expose
    private String cartThumbnail;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getThumbnailFirst() {
        return thumbnailFirst;
    }

    public void setThumbnailFirst(String thumbnailFirst) {
        this.thumbnailFirst = thumbnailFirst;
    }

    @SerializedName("thumbnail_first")
    @Expose
    private String thumbnailFirst;


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCartThumbnail() {
        return cartThumbnail;
    }

    public void setCartThumbnail(String cartThumbnail) {
        this.cartThumbnail = cartThumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
