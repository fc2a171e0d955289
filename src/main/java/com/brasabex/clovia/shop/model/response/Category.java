/*
 * Serializable suggestion holding name, boldName and slug. boldName has no setter, so an instance
 * filled only through setName and setSlug keeps boldName null.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A search suggestion; SearchSuggestionDB also stores and rebuilds these for recent searches.
 */
public class Category implements Serializable {

    @Expose
    private String name;

    @Expose
    private String boldName;

    @Expose
    private String slug;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBoldName() {
        return boldName;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
