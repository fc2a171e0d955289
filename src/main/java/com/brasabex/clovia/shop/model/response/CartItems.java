/*
 * Holds a whole cart response. It bundles the list of CartItem lines, event data, billing address,
 * the CartAttribute summary, shipping information, remaining offers and a card type code, each
 * bound by Gson to its JSON key. The campaign and source strings, the skip-gift flag and
 * user_convergence_msg carry no annotations, so they depend on setters unless Gson reads
 * unannotated fields. The card type arrives here as a string and is mapped to codes and names just
 * as CartAttribute maps its integer.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasabex.clovia.shop.model.BillingAddressModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CartItems implements Serializable {

    /**
     * Public and unannotated, so callers can write it directly as well as through its setter.
     */
    public String user_convergence_msg;

    public String getUser_convergence_msg() {
        return user_convergence_msg;
    }

    public void setUser_convergence_msg(String user_convergence_msg) {
        this.user_convergence_msg = user_convergence_msg;
    }

    /**
     * Starts as an empty list. A response that omits cart_items keeps it empty, while an explicit
     * JSON null replaces it with null.
     */
    @SerializedName("cart_items")
    @Expose
    private List<CartItem> cartItems = new ArrayList<>();

    @SerializedName("event_data")
    @Expose
    private CartEventData event_data;

    @SerializedName("address")
    @Expose
    private BillingAddressModel address;

    @SerializedName("cart_attr")
    @Expose
    private CartAttribute cartAttr;

    public boolean isFreeGiftMessage() {
        return freeGiftMessage;
    }

    public void setFreeGiftMessage(boolean freeGiftMessage) {
        this.freeGiftMessage = freeGiftMessage;
    }

    /**
     * Plain boolean despite its name: it holds whether a free-gift message applies, not the
     * message text, and reads false when the key is absent.
     */
    @SerializedName("free_gift_message")
    @Expose
    private boolean freeGiftMessage;

    @SerializedName("shipping_info")
    @Expose
    private Shipping shipping;

    @SerializedName("card_type")
    @Expose
    private String cardType;

    @SerializedName("remaining_offers")
    @Expose
    private RemainingOffers remainingOffers;

    /**
     * No JSON key; set only in code, false by default.
     */
    private boolean skipGift;

    public BillingAddressModel getAddress() {
        return address;
    }

    public void setAddress(BillingAddressModel address) {
        this.address = address;
    }

    public CartAttribute getCartAttr() {
        return cartAttr;
    }

    public void setCartAttr(CartAttribute cartAttr) {
        this.cartAttr = cartAttr;
    }

    public boolean isSkipGift() {
        return skipGift;
    }

    public String getKey() {
        return new Random().toString();
    }

    public String getCampaignLast() {
        return campaignLast;
    }

    public void setCampaignLast(String campaignLast) {
        this.campaignLast = campaignLast;
    }

    private String campaignLast;

    public String getLastSource() {
        return lastSource;
    }

    public void setLastSource(String lastSource) {
        this.lastSource = lastSource;
    }

    private String lastSource;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    private String campaignId;

    public String getCampaignSource() {
        return campaignSource;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    private String campaignSource;

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    /**
     * Builds its text from the list's own toString, which in turn calls CartItem.toString for each
     * line.
     */
    @Override
    public String toString() {
        return "CartItems{" +
                "cartItems=" + cartItems +
                '}';
    }

    public CartEventData getEventData() {
        return event_data;
    }

    public void setEventData(CartEventData event_data) {
        this.event_data = event_data;
    }

    public void setSkipGift(boolean skipGift) {
        this.skipGift = skipGift;
    }

    public Shipping getShipping() {
        return shipping;
    }

    public void setShipping(Shipping shipping) {
        this.shipping = shipping;
    }

    /**
     * Matches the string with equalsIgnoreCase, which for digit strings is an exact match. "1"
     * gives "CC", but " 1" or "01" give null, as do null and any other text.
     */
    public String getCardType() {
        String type = null;

        if (cardType != null) {
            if (cardType.equalsIgnoreCase("1")) {
                type = "CC";
            } else if (cardType.equalsIgnoreCase("2")) {
                type = "DC";
            } else if (cardType.equalsIgnoreCase("3")) {
                type = "NB";
            }else if (cardType.equalsIgnoreCase("4")) {
                type = "All";
            }
        }
        return type;
    }

    /**
     * Returns an empty string for null, for "4" and for anything unrecognized, so callers that
     * need to tell those cases apart should use getCardType.
     */
    public String getCardTypeName() {
        String type = "";

        if (cardType != null) {
            if (cardType.equalsIgnoreCase("1")) {
                type = "Credit Card";
            } else if (cardType.equalsIgnoreCase("2")) {
                type = "Debit Card";
            } else if (cardType.equalsIgnoreCase("3")) {
                type = "Net Banking";
            } else if (cardType.equalsIgnoreCase("4")) {
                type = "";
            }
        }
        return type;
    }

    public RemainingOffers getRemainingOffers() {
        return remainingOffers;
    }

    public void setRemainingOffers(RemainingOffers remainingOffers) {
        this.remainingOffers = remainingOffers;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
