/*
 * Holds one product entry as Gson reads it from JSON. Each field is bound to the key named in its
 * @SerializedName. The getters and setters only read or replace the stored reference, with no
 * checks or conversions. Flags and counts use wrapper types, so a key missing from the JSON leaves
 * them null rather than false or zero. Fields typed Object take whatever JSON value arrives. The
 * two lists and the nested objects are held by reference.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildProduct {

    /**
     * Nested object read from "listing_widget_data"; it stays null when the key is absent or is
     * JSON null.
     */
    @SerializedName("listing_widget_data")
    @Expose
    private ListingWidgetData listingWidgetData;

    /**
     * Integer rather than int, so an absent "action" key gives null; unboxing it, for example in a
     * switch, throws NullPointerException.
     */
    @SerializedName("action")
    @Expose
    private Integer action;
    /**
     * Read from "is_in_wish_list" but reached through getInWishList and setInWishList, so the
     * accessor names drop the "is" prefix of both the field and the key.
     */
    @SerializedName("is_in_wish_list")
    @Expose
    private Boolean isInWishList;
    @SerializedName("newarrivals")
    @Expose
    private Boolean newarrivals;
    @SerializedName("preorder")
    @Expose
    private Boolean preorder;
    @SerializedName("beginner")
    @Expose
    private Boolean beginner;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * Typed Object, so Gson stores whatever the JSON holds: a string stays a String, an object
     * becomes a map, an array becomes a list and a number becomes a Double.
     */
    @SerializedName("youtubeLink")
    @Expose
    private Object youtubeLink;
    @SerializedName("soldout")
    @Expose
    private Boolean soldout;
    @SerializedName("isCottonComforty")
    @Expose
    private Boolean isCottonComforty;
    @SerializedName("productType")
    @Expose
    private Integer productType;
    @SerializedName("category_offer_text")
    @Expose
    private String categoryOfferText;
    /**
     * Bound to an Integer, so a fractional JSON number such as 4.5 makes Gson fail while parsing
     * instead of rounding.
     */
    @SerializedName("star_rating")
    @Expose
    private Integer starRating;
    @SerializedName("selectedSize")
    @Expose
    private String selectedSize;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("sku")
    @Expose
    private String sku;
    /**
     * discountedPrice is an Object while price is a String, so the two cannot be compared
     * directly; a numeric discountedPrice arrives as a Double and a quoted one as a String.
     */
    @SerializedName("discountedPrice")
    @Expose
    private Object discountedPrice;
    @SerializedName("offerTag")
    @Expose
    private Object offerTag;
    /**
     * The null initializer matches what Gson leaves for a missing key: the list stays null, not
     * empty, so loops over getImages() need a null check.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("smallImages")
    @Expose
    private SmallImages smallImages;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("fabricLogo")
    @Expose
    private Object fabricLogo;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    /**
     * List of strings from "offline_desc"; the same null-when-absent rule as images applies.
     */
    @SerializedName("offline_desc")
    @Expose
    private List<String> offlineDesc = null;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("offline_msj")
    @Expose
    private Object offlineMsj;
    @SerializedName("nonreturnable_text")
    @Expose
    private Object nonreturnableText;
    @SerializedName("nonreturnable")
    @Expose
    private Boolean nonreturnable;


    public ListingWidgetData getListingWidgetData() {
        return listingWidgetData;
    }

    public void setListingWidgetData(ListingWidgetData listingWidgetData) {
        this.listingWidgetData = listingWidgetData;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * Returns the Boolean object itself, which can be null, so if (getInWishList()) throws when
     * the key was absent.
     */
    public Boolean getInWishList() {
        return isInWishList;
    }

    public void setInWishList(Boolean inWishList) {
        isInWishList = inWishList;
    }

    public Object getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(Object youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public Object getFabricLogo() {
        return fabricLogo;
    }

    public void setFabricLogo(Object fabricLogo) {
        this.fabricLogo = fabricLogo;
    }

    public Boolean getCottonComforty() {
        return isCottonComforty;
    }

    public void setCottonComforty(Boolean cottonComforty) {
        isCottonComforty = cottonComforty;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(String selectedSize) {
        this.selectedSize = selectedSize;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Returns the stored list itself; adding or removing items through it changes this product's
     * images.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getSoldout() {
        return soldout;
    }

    public void setSoldout(Boolean soldout) {
        this.soldout = soldout;
    }

    public SmallImages getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(SmallImages smallImages) {
        this.smallImages = smallImages;
    }

    /**
     * The price stays as the raw JSON string; no parsing or formatting happens here.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Object getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(Object discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public Object getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(Object offerTag) {
        this.offerTag = offerTag;
    }

    public Boolean getNewarrivals() {
        return newarrivals;
    }

    public void setNewarrivals(Boolean newarrivals) {
        this.newarrivals = newarrivals;
    }

    public Boolean getPreorder() {
        return preorder;
    }

    public void setPreorder(Boolean preorder) {
        this.preorder = preorder;
    }

    public Boolean getBeginner() {
        return beginner;
    }

    public void setBeginner(Boolean beginner) {
        this.beginner = beginner;
    }

    public Object getOfflineMsj() {
        return offlineMsj;
    }

    public void setOfflineMsj(Object offlineMsj) {
        this.offlineMsj = offlineMsj;
    }

    public List<String> getOfflineDesc() {
        return offlineDesc;
    }

    public void setOfflineDesc(List<String> offlineDesc) {
        this.offlineDesc = offlineDesc;
    }

    public String getCategoryOfferText() {
        return categoryOfferText;
    }

    public void setCategoryOfferText(String categoryOfferText) {
        this.categoryOfferText = categoryOfferText;
    }

    public Integer getStarRating() {
        return starRating;
    }

    public void setStarRating(Integer starRating) {
        this.starRating = starRating;
    }

    public Object getNonreturnableText() {
        return nonreturnableText;
    }

    public void setNonreturnableText(Object nonreturnableText) {
        this.nonreturnableText = nonreturnableText;
    }

    public Boolean getNonreturnable() {
        return nonreturnable;
    }

    public void setNonreturnable(Boolean nonreturnable) {
        this.nonreturnable = nonreturnable;
    }

}
