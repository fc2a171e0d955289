/*
 * Maps one deal entry from JSON through Gson: identifiers, display texts, a sold-out flag, nested
 * images and size data, and prices kept as strings. Callers read plain fields through getters,
 * while getPriceDecimal and getDiscountedPriceDecimal turn the price strings into BigDecimal
 * values on each call, falling back to 0.00 when a price is null. Every field is a reference type,
 * so any key missing from the JSON leaves its field null.
 */
package com.brasabex.clovia.shop.model.lastMinuteResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasabex.clovia.shop.model.response.AvailableSize;

import java.math.BigDecimal;

public class LastMinuteDeal {

    @SerializedName("productId")
    @Expose
    private String productId;

    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Boxed, so it is null when soldout is missing; unboxing it directly, as in if
     * (deal.getSoldout()), then throws NullPointerException.
     */
    @SerializedName("soldout")
    @Expose
    private Boolean soldout;
    @SerializedName("smallImages")
    @Expose
    private LastMSmallImages smallImages;
    /**
     * Prices stay as the text the JSON carried; the Decimal getters below parse them only when
     * asked.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("discountedPrice")
    @Expose
    private String discountedPrice;
    @SerializedName("offerTag")
    @Expose
    private String offerTag;
    @SerializedName("category_offer_text")
    @Expose
    private String categoryOfferText;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a String, a Double for
     * numbers, a Boolean, a list or a map; callers must check the runtime type before casting. The
     * same holds for selectedSize and images.
     */
    @SerializedName("nonreturnable_text")
    @Expose
    private Object nonreturnableText;
    /**
     * Bound to AvailableSize from the response package, not to this package's ProductSize, even
     * though the JSON key is product_size.
     */
    @SerializedName("product_size")
    @Expose
    private AvailableSize productSize;
    @SerializedName("productType")
    @Expose
    private Integer productType;
    /**
     * LMListingWidgetData has no fields, so the contents of listing_widget_data are discarded;
     * only whether an object or null arrived is kept.
     */
    @SerializedName("listing_widget_data")
    @Expose
    private LMListingWidgetData listingWidgetData;

    @SerializedName("selectedSize")
    @Expose
    private Object selectedSize;
    @SerializedName("images")
    @Expose
    private Object images;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("action")
    @Expose
    private Integer action;

    public LMListingWidgetData getListingWidgetData() {
        return listingWidgetData;
    }

    public void setListingWidgetData(LMListingWidgetData listingWidgetData) {
        this.listingWidgetData = listingWidgetData;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public Object getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(Object selectedSize) {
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

    public Object getImages() {
        return images;
    }

    public void setImages(Object images) {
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

    public LastMSmallImages getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(LastMSmallImages smallImages) {
        this.smallImages = smallImages;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(String offerTag) {
        this.offerTag = offerTag;
    }

    public String getCategoryOfferText() {
        return categoryOfferText;
    }

    public void setCategoryOfferText(String categoryOfferText) {
        this.categoryOfferText = categoryOfferText;
    }

    public Object getNonreturnableText() {
        return nonreturnableText;
    }

    public void setNonreturnableText(Object nonreturnableText) {
        this.nonreturnableText = nonreturnableText;
    }

    public AvailableSize getProductSize() {
        return productSize;
    }

    public void setProductSize(AvailableSize productSize) {
        this.productSize = productSize;
    }


    /**
     * new BigDecimal(String) needs plain numeric text: "499.00" yields 499.00, but "" or "1,299"
     * throws NumberFormatException rather than falling back. A null price returns 0.00 with scale
     * 2, which equals(BigDecimal.ZERO) reports as different, so compare with compareTo.
     */
    public BigDecimal getPriceDecimal(){
        if(price != null){
            return new BigDecimal(price);
        }
        return new BigDecimal("0.00");
    }

    /**
     * Same parsing and fallback as getPriceDecimal; for price "999" and discountedPrice "499",
     * getPriceDecimal().subtract(getDiscountedPriceDecimal()) gives 500.
     */
    public BigDecimal getDiscountedPriceDecimal(){
        if(discountedPrice != null){
            return new BigDecimal(discountedPrice);
        }
        return new BigDecimal("0.00");
    }




}
