/*
 * Request body naming a cart and an address book entry, plus coupon codes, a free_gift_size
 * choice, campaign fields and bank and card details. Every field is boxed or a String, so anything
 * left unset stays null, and Gson's default serializer then drops it from the JSON. Getters and
 * setters only copy values; nothing here validates them.
 */
package com.brasabex.clovia.shop.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOrderRequest {


    /**
     * Integer rather than int, so a request built without setCartId sends no cart_id at all
     * instead of 0.
     */
    @SerializedName("cart_id")
    @Expose
    private Integer cartId;
    @SerializedName("address_book_id")
    @Expose
    private Integer addressBookId;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("aff_coupon_code")
    @Expose
    private String affCouponCode;

    /**
     * The Java name and the key differ: this value goes out as free_gift_size, so renaming the
     * field is harmless but editing the annotation changes the JSON key.
     */
    @SerializedName("free_gift_size")
    @Expose
    private String upgradeSelectedOption;

    @SerializedName("campaignSource")
    @Expose
    private String campaignSource;
    @SerializedName("campaignId")
    @Expose
    private String campaignId;

    /**
     * lastSource and campaignLast use their Java names as keys, matching the camel-case
     * campaignSource and campaignId above.
     */
    @SerializedName("lastSource")
    @Expose
    private String lastSource;
    @SerializedName("campaignLast")
    @Expose
    private String campaignLast;
    /**
     * These three fields keep snake-case Java names equal to their keys, hence accessors such as
     * getBank_name and setCard_type.
     */
    @SerializedName("bank_name")
    @Expose
    private String bank_name;

    @SerializedName("bank_code")
    @Expose
    private String bank_code;

    /**
     * Boxed Integer; its numeric codes are not interpreted anywhere in this class.
     */
    @SerializedName("card_type")
    @Expose
    private Integer card_type;

    public Integer getCard_type() {
        return card_type;
    }

    public void setCard_type(Integer card_type) {
        this.card_type = card_type;
    }

    public String getLastSource() {
        return lastSource;
    }

    public void setLastSource(String lastSource) {
        this.lastSource = lastSource;
    }

    public String getCampaignLast() {
        return campaignLast;
    }

    public void setCampaignLast(String campaignLast) {
        this.campaignLast = campaignLast;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public Integer getAddressBookId() {
        return addressBookId;
    }

    public void setAddressBookId(Integer addressBookId) {
        this.addressBookId = addressBookId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getAffCouponCode() {
        return affCouponCode;
    }

    public void setAffCouponCode(String affCouponCode) {
        this.affCouponCode = affCouponCode;
    }

    public String getUpgradeSelectedOption() {
        return upgradeSelectedOption;
    }

    public void setUpgradeSelectedOption(String upgradeSelectedOption) {
        this.upgradeSelectedOption = upgradeSelectedOption;
    }
}
