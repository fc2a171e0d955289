/*
 * Holds the server's reply to an add-to-cart call as Gson fills it from JSON, one field per key
 * named in @SerializedName. The nested ProductDetail, OfferData, Stock and Combo objects are read
 * in the same pass. Every field is a boxed or object type, so a key missing from the response
 * leaves its getter returning null instead of zero or false.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCartResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("cart")
    @Expose
    private Integer cart;
    @SerializedName("product")
    @Expose
    private Integer product;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("product_detail")
    @Expose
    private ProductDetail productDetail;

    @SerializedName("offer_data")
    @Expose
    private OfferData offerData;

    @SerializedName("stock")
    @Expose
    private Stock stock;
    @SerializedName("product_variation_sku")
    @Expose
    private String productVariationSku;
    /**
     * "combo_sizes" is read here as a single Combo object, unlike AvailableSize, which reads combo
     * sizes as a list; a JSON array under this key would make Gson fail the whole parse.
     */
    @SerializedName("combo_sizes")
    @Expose
    private Combo comboSizes;
    public void setComboSizes(Combo comboSizes) {
        this.comboSizes = comboSizes;
    }

    public Combo getComboSizes() {
        return comboSizes;
    }

    /**
     * The value under "max_qty_allowed"; its getter and setter keep the underscore name, and
     * unboxing a null from here into an int throws NullPointerException.
     */
    @SerializedName("max_qty_allowed")
    @Expose

    private Integer max_qty_allowed;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCart() {
        return cart;
    }

    public void setCart(Integer cart) {
        this.cart = cart;
    }

    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public OfferData getOfferData() {
        return offerData;
    }

    public void setOfferData(OfferData offerData) {
        this.offerData = offerData;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getProductVariationSku() {
        return productVariationSku;
    }

    public void setProductVariationSku(String productVariationSku) {
        this.productVariationSku = productVariationSku;
    }

    public Integer getMax_qty_allowed() {
        return max_qty_allowed;
    }

    public void setMax_qty_allowed(Integer max_qty_allowed) {
        this.max_qty_allowed = max_qty_allowed;
    }
}
