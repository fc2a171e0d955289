/*
 * Gson pair of a product slug and a color code, listed by MoreColorsResponse.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

public class MoreColors {

    @Expose
    private String slug;

    @Expose
    private String colorCode;

    public String getSlug() {
        return slug;
    }

    public String getColorCode() {
        return colorCode;
    }
}
