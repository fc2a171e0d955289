/*
 * Serializable holder for what a tapped banner should open, so it can be passed whole inside an
 * Intent or Bundle; every field is a String, int or boolean. Fields are set one by one through
 * setters and read back through getters, except current_date, end_date and timer, which have
 * setters only, and header, which is read through getTitle.
 */
package com.brasabex.clovia.shop.model;

import java.io.Serializable;

/**
 * A tapped banner, offer or category header: what to open (action, url, slugs, listing mode) and the
 * product it points at. Built by the home sections and listings and handed to MainActivity.
 */
public class BannerProduct implements Serializable {

    /**
     * Kept as text, unlike the int action and listingMode.
     */
    private String id;

    private String name;

    private String imageUrl;

    private String url;

    /**
     * Unset int fields such as action, listingMode and tickerAction read 0, so 0 is what a caller
     * sees for a banner built without them.
     */
    private int action;

    private int listingMode;

    private String productSlug;

    private String productSku;

    private String productSort;

    private String color;

    private String size;

    private String style;

    /**
     * A String, so whatever format it is given in, currency sign or decimals, comes back
     * unchanged.
     */
    private String price;

    /**
     * The ticker fields are independent of url, action and productSlug; setting one group leaves
     * the other untouched.
     */
    private String tickerImage;

    private String tickerUrl;

    private int tickerAction;

    private String tickerCategorySlug;

    private String tickerProductSlug;

    /**
     * current_date and end_date are stored as the strings given, with no parsing or check, and
     * have no getters here.
     */
    private String current_date;

    private String end_date;

    /** The offer title, passed on as the listing's sub-title. */
    private String header;

    /**
     * Write-only like the two dates: nothing in this class reads it.
     */
    private boolean timer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getListingMode() {
        return listingMode;
    }

    public void setListingMode(int listingMode) {
        this.listingMode = listingMode;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public void setProductSlug(String productSlug) {
        this.productSlug = productSlug;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getProductSort() {
        return productSort;
    }

    public void setProductSort(String productSort) {
        this.productSort = productSort;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTickerImage() {
        return tickerImage;
    }

    public void setTickerImage(String tickerImage) {
        this.tickerImage = tickerImage;
    }

    public String getTickerUrl() {
        return tickerUrl;
    }

    public void setTickerUrl(String tickerUrl) {
        this.tickerUrl = tickerUrl;
    }

    public int getTickerAction() {
        return tickerAction;
    }

    public void setTickerAction(int tickerAction) {
        this.tickerAction = tickerAction;
    }

    public String getTickerCategorySlug() {
        return tickerCategorySlug;
    }

    public void setTickerCategorySlug(String tickerCategorySlug) {
        this.tickerCategorySlug = tickerCategorySlug;
    }

    public String getTickerProductSlug() {
        return tickerProductSlug;
    }

    public void setTickerProductSlug(String tickerProductSlug) {
        this.tickerProductSlug = tickerProductSlug;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * Named getTitle but returns header; there is no title field, and setHeader is its matching
     * setter.
     */
    public String getTitle() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setTimer(boolean timer) {
        this.timer = timer;
    }
}
