/*
 * Holds the cart-level summary that Gson decodes from a JSON response. Each field is bound to a
 * JSON key through @SerializedName, and @Expose keeps it in play when Gson is set to require that
 * annotation. Most amounts (total, sub_total, tax, coupon, offer and free-gift amounts) stay as
 * the strings the server sent. Only cart_total is parsed into a BigDecimal, held in totalPrice.
 * Coupon and affiliation codes travel with their own status flags and messages. The numeric
 * card_type is turned into labels only when read, by getCardType and getCardTypeName.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class CartAttribute {
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("sub_total")
    @Expose
    private String sub_total;
    @SerializedName("tax_amount")
    @Expose
    private String tax_amount;
    /**
     * Primitive boolean, so when the key is absent it stays false, and a reader cannot tell a
     * missing key from tax being off.
     */
    @SerializedName("is_tax_enable")
    @Expose
    private boolean is_tax_enable;
    @SerializedName("coupon_discount")
    @Expose
    private String couponDiscount;
    @SerializedName("free_gift_amount")
    @Expose
    private String free_gift_amount;
    @SerializedName("tax_tool_tip")
    @Expose
    private String tax_tool_tip;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("offer_discount")
    @Expose
    private String offerDiscount;
    @SerializedName("coupon_code")
    @Expose
    private String coupon_code;
    @SerializedName("affiliation_coupon_discount")
    @Expose
    private String affiliation_coupon_discount;
    /**
     * Primitive like the other status flags here, so each of them reads false when the response
     * leaves its key out.
     */
    @SerializedName("is_coupon_emp_code")
    @Expose
    private boolean is_coupon_emp_code;
    @SerializedName("coupon_code_status")
    @Expose
    private boolean coupon_code_status;
    @SerializedName("coupon_code_msg")
    @Expose
    private String coupon_code_msg;
    @SerializedName("affiliation_code_status")
    @Expose
    private boolean affiliation_code_status;
    @SerializedName("affiliation_code")
    @Expose
    private String affiliationCode;
    @SerializedName("affiliation_msg")
    @Expose
    private String affiliation_msg;
    @SerializedName("affiliation_text")
    @Expose
    private String affiliationText;
    /**
     * Raw numeric code from the server. It is boxed, so a missing key leaves it null, and both
     * card-type getters treat null as no type.
     */
    @SerializedName("card_type")
    @Expose
    private Integer card_type;
    @SerializedName("upgrade")
    @Expose
    private Upgrade upgrade;
    @SerializedName("upgrade_option")
    @Expose
    private UpgradeOption upgradeOption;
    /**
     * The one amount parsed as a number. Gson reads cart_total straight into a BigDecimal, so a
     * value there that is not a number fails the decode, while the string amounts accept any text.
     */
    @SerializedName("cart_total")
    @Expose
    private BigDecimal totalPrice;
    @SerializedName("gift_wrap_data")
    @Expose
    private GiftWrap giftWrap;
    @SerializedName("bank_name")
    @Expose
    private String bankName;
    /**
     * Both gift lists start as null and stay null when the response omits their keys, so callers
     * have to null-check before iterating.
     */
    @SerializedName("donate_mask_data")
    @Expose
    private List<DonateMaskData> donateMaskDataList = null;
    @SerializedName("all_category_free_gifts")
    @Expose
    private List<AllCategoryFreeGift> allCategoryFreeGifts = null;

    public OptionalCartGift getOptionalCartGift() {
        return optionalCartGift;
    }

    public void setOptionalCartGift(OptionalCartGift optionalCartGift) {
        this.optionalCartGift = optionalCartGift;
    }

    /**
     * Declared after its accessors; field order in the class has no effect on how Gson binds the
     * optional_cart_gifts key.
     */
    @SerializedName("optional_cart_gifts")
    @Expose
    private OptionalCartGift optionalCartGift;

    public List<DonateMaskData> getDonateMaskDataList() {
        return donateMaskDataList;
    }

    public void setDonateMaskDataList(List<DonateMaskData> donateMaskDataList) {
        this.donateMaskDataList = donateMaskDataList;
    }

    public List<AllCategoryFreeGift> getAllCategoryFreeGifts() {
        return allCategoryFreeGifts;
    }

    public void setAllCategoryFreeGifts(List<AllCategoryFreeGift> allCategoryFreeGifts) {
        this.allCategoryFreeGifts = allCategoryFreeGifts;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Has no setter, so this value comes only from the free_gift_amount key during decoding.
     */
    public String getFree_gift_amount() {
        return free_gift_amount;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getTax_tool_tip() {
        return tax_tool_tip;
    }

    public void setTax_tool_tip(String tax_tool_tip) {
        this.tax_tool_tip = tax_tool_tip;
    }

    public String getAffiliation_coupon_discount() {
        return affiliation_coupon_discount;
    }

    public void setAffiliation_coupon_discount(String affiliation_coupon_discount) {
        this.affiliation_coupon_discount = affiliation_coupon_discount;
    }

    public boolean isIs_tax_enable() {
        return is_tax_enable;
    }

    public void setIs_tax_enable(boolean is_tax_enable) {
        this.is_tax_enable = is_tax_enable;
    }

    public String getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(String tax_amount) {
        this.tax_amount = tax_amount;
    }

    /**
     * Maps card_type to a short code: 1 gives "CC", 2 "DC", 3 "NB" and 4 "All". Null, or any other
     * number such as 0 or 5, gives null. The == tests compare an Integer with int literals, which
     * unboxes it, so the comparison is by value and not by reference.
     */
    public String getCardType() {
        String type = null;

        if (card_type != null) {
            if (card_type == 1) {
                type = "CC";
            } else if (card_type == 2) {
                type = "DC";
            } else if (card_type == 3) {
                type = "NB";
            } else if (card_type == 4) {
                type = "All";
            }
        }
        return type;
    }

    /**
     * Uses the same codes but returns display names. For a missing or unknown code it returns an
     * empty string instead of null. Code 4 also yields the empty string, so this result alone
     * cannot separate 4 from an unknown code; use getCardType for that.
     */
    public String getCardTypeName() {
        String type = "";

        if (card_type != null) {
            if (card_type == 1) {
                type = "Credit Card";
            } else if (card_type == 2) {
                type = "Debit Card";
            } else if (card_type == 3) {
                type = "Net Banking";
            } else if (card_type == 4) {
                type = "";
            }
        }
        return type;
    }

    /**
     * The only direct accessor for the raw code. There is no matching getter, so reads go through
     * the two mapping methods above.
     */
    public void setCard_type(Integer card_type) {
        this.card_type = card_type;
    }

    public String getCoupon_code_msg() {
        return coupon_code_msg;
    }

    public void setCoupon_code_msg(String coupon_code_msg) {
        this.coupon_code_msg = coupon_code_msg;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isAffiliation_code_status() {
        return affiliation_code_status;
    }

    public void setAffiliation_code_status(boolean affiliation_code_status) {
        this.affiliation_code_status = affiliation_code_status;
    }

    public String getAffiliationText() {
        return affiliationText;
    }

    public void setAffiliationText(String affiliationText) {
        this.affiliationText = affiliationText;
    }

    public UpgradeOption getUpgradeOption() {
        return upgradeOption;
    }

    public void setUpgradeOption(UpgradeOption upgradeOption) {
        this.upgradeOption = upgradeOption;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getOfferDiscount() {
        return offerDiscount;
    }

    public void setOfferDiscount(String offerDiscount) {
        this.offerDiscount = offerDiscount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public GiftWrap getGiftWrap() {
        return giftWrap;
    }

    public void setGiftWrap(GiftWrap giftWrap) {
        this.giftWrap = giftWrap;
    }

    public String getAffiliation_msg() {
        return affiliation_msg;
    }

    public void setAffiliation_msg(String affiliation_msg) {
        this.affiliation_msg = affiliation_msg;
    }

    public String getAffiliationCode() {
        return affiliationCode;
    }

    public void setAffiliationCode(String affiliationCode) {
        this.affiliationCode = affiliationCode;
    }

    public boolean isIs_coupon_emp_code() {
        return is_coupon_emp_code;
    }

    public void setIs_coupon_emp_code(boolean is_coupon_emp_code) {
        this.is_coupon_emp_code = is_coupon_emp_code;
    }

    public boolean isCoupon_code_status() {
        return coupon_code_status;
    }

    public void setCoupon_code_status(boolean coupon_code_status) {
        this.coupon_code_status = coupon_code_status;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
