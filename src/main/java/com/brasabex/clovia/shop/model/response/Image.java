/*
 * Serializable Gson model of one media item: a url, a type, an embed url and an is_direct flag;
 * with no @SerializedName, Gson matches keys by these snake_case field names.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Image implements Serializable {

    @Expose
    private String url;

    @Expose
    private String type;

    @Expose
    private String embed_url;

    @Expose
    private boolean is_direct;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getEmbed_url() {
        return embed_url;
    }

    public boolean isIs_direct() {
        return is_direct;
    }
}
