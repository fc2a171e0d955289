/*
 * Serializable Gson row of a display name, slug and image; the untyped LNB_details values in the
 * menu models become rows of this type once converted.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LNBDetails implements Serializable {

    @Expose
    private String display_name;

    @Expose
    private String slug;

    @Expose
    private String data_image;

    public String getDisplay_name() {
        return display_name;
    }

    public String getSlug() {
        return slug;
    }

    public String getData_image() {
        return data_image;
    }
}
