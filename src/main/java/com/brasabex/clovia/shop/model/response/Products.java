/*
 * Carries one page of products with its count, offset and limit, plus the page's lead text,
 * banner, filter, sort options, categories, quick filter tabs, fit-test data and an
 * is_hot_or_not_active flag. All fields are read-only after parsing.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson model of a product listing page (listing, search, hot list, fit test).
 */
public class Products {

    @Expose
    private List<Product> products;

    /**
     * Primitive, so a missing count reads as 0 and cannot be told apart from a real 0; the same
     * holds for offset and limit.
     */
    @Expose
    private int count;

    @Expose
    private int offset;

    @Expose
    private int limit;

    @Expose
    private String lead;

    @Expose
    private Offer categoryBanner;

    @Expose
    private Filter filter;

    @Expose
    private List<Sort> sorting;

    @Expose
    private List<Category> categorys;

    /**
     * Filled from the snake_case key filter_category_tab as QuickFilter name/value pairs.
     */
    @Expose
    private List<QuickFilter> filter_category_tab;

    @Expose
    private FitTestData fitTestData;

    /**
     * Primitive boolean, so a missing key reads as false.
     */
    @Expose
    private boolean is_hot_or_not_active;

    public List<Product> getProducts() {
        return products;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getLead() {
        return lead;
    }

    public Offer getCategoryBanner() {
        return categoryBanner;
    }

    public Filter getFilter() {
        return filter;
    }

    public List<Sort> getSorting() {
        return sorting;
    }

    public List<Category> getCategorys() {
        return categorys;
    }

    public List<QuickFilter> getFilter_category_tab() {
        return filter_category_tab;
    }

    public FitTestData getFitTestData() {
        return fitTestData;
    }

    public boolean is_hot_or_not_active() {
        return is_hot_or_not_active;
    }
}
