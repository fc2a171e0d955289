/*
 * Describes one banner or widget entry of a home response: a target (action, url, category and
 * product slugs), display text and styling, a sort position, optional ticker and timer data, and
 * nested product lists. Gson fills each field from its SerializedName key, and Offers holds these
 * entries in its mainBanner and secondaryBanner lists. The accessors only read or write fields, so
 * any meaning of numeric codes such as action, listingMode or menuType lives in the calling code.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Offer implements Serializable {

    /**
     * The primitive int fields (action, sort, listingMode, menuType, tickerAction) read as 0 when
     * their key is absent, so a real 0 cannot be told apart from a missing value.
     */
    @SerializedName("action")
    @Expose
    private int action;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("categorySlug")
    @Expose
    private String categorySlug;
    @SerializedName("productSlug")
    @Expose
    private String productSlug;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sort")
    @Expose
    private int sort;
    @SerializedName("highlight")
    @Expose
    private String highlight;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("style")
    @Expose
    private String style;
    @SerializedName("product_sort")
    @Expose
    private String productSort;
    @SerializedName("product_sku")
    @Expose
    private String productSku;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("listing_mode")
    @Expose
    private int listingMode;
    /**
     * Starts as an empty list, so a response without this key leaves callers with an empty list
     * instead of null, as long as construction runs the initializer. The same holds for
     * fittestProduct and buyAgainProducts.
     */
    @SerializedName("new_arrival_products")
    @Expose
    private List<NewArrivalProduct> newArrivalProductList = new ArrayList<>();
    @SerializedName("menuType")
    @Expose
    private int menuType;
    @SerializedName("fittest_product")
    @Expose
    private List<Product> fittestProduct = new ArrayList<>();
    /**
     * The ticker_* fields form a second target beside action, url and the slugs, with their own
     * action code and image. They have only getters, so their values come from parsing.
     */
    @SerializedName("ticker_action")
    @Expose
    private int tickerAction;
    @SerializedName("ticker_url")
    @Expose
    private String tickerUrl;
    @SerializedName("ticker_category_slug")
    @Expose
    private String tickerCategorySlug;
    @SerializedName("ticker_product_slug")
    @Expose
    private String tickerProductSlug;
    /**
     * The field name starts with a capital letter, but the SerializedName key "ticker_image"
     * decides what Gson reads, so the capital has no effect on parsing.
     */
    @SerializedName("ticker_image")
    @Expose
    private String TickerImage;

    public boolean isShowTimer() {
        return isShowTimer;
    }

    public int getTickerAction() {
        return tickerAction;
    }

    /**
     * A primitive boolean, so a missing show_timer key reads as false and no timer is indicated.
     */
    @SerializedName("show_timer")
    @Expose
    private boolean isShowTimer;
    /**
     * Both dates stay as raw strings; nothing in this class parses or compares them, so any format
     * checking happens in the caller.
     */
    @SerializedName("current_date")
    @Expose
    private String current_date;
    @SerializedName("end_date")
    @Expose
    private String end_date;

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getTickerImage() {
        return TickerImage;
    }

    public String getTickerUrl() {
        return tickerUrl;
    }

    public String getTickerCategorySlug() {
        return tickerCategorySlug;
    }

    public String getTickerProductSlug() {
        return tickerProductSlug;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public List<Product> getFittestProduct() {
        return fittestProduct;
    }

    @SerializedName("buy_again_products")
    @Expose
    private List<Product> buyAgainProducts = new ArrayList<>();

    public List<Product> getBuyAgainProducts() {
        return buyAgainProducts;
    }

    public void setBuyAgainProducts(List<Product> buyAgainProducts) {
        this.buyAgainProducts = buyAgainProducts;
    }

    public int getListingMode() {
        return listingMode;
    }

    public void setListingMode(int listingMode) {
        this.listingMode = listingMode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * buttonText has no setter; Gson writes it through reflection, so code that builds an Offer by
     * hand cannot set it.
     */
    public String getButtonText() {
        return buttonText;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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


    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getProductSlug() {
        return productSlug;
    }

    public void setProductSlug(String productSlug) {
        this.productSlug = productSlug;
    }

    @Override
    public String toString() {
        // The debug string covers only title, the two slugs, url and action.
        return "ClassPojo [title = " + title + ", categorySlug = " + categorySlug + ", productSlug = " + productSlug + ", url = " + url + ", action = " + action + "]";
    }
}
