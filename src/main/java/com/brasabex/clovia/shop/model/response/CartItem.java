/*
 * Represents one line of the cart, filled partly by Gson from JSON keys and partly by client code
 * through setters. Server-side values such as name, sku, quantity, price, stock and offer data
 * carry @Expose or @SerializedName. The id, cart, product, productType, available sizes, combo
 * sizes and the altered flag have no annotations: Gson reads them only when it is not limited to
 * @Expose fields, and otherwise they come only from setters. Equality and hashing depend on sku
 * alone. clone produces a shallow copy that shares its lists and nested objects with the original.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasabex.clovia.shop.model.request.ComboSizesRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CartItem implements Serializable, Cloneable {

    private int id;

    private int cart;

    @Expose
    private String size;

    @Expose
    private String firstSelectedSize;

    @Expose
    private String secondSelectedSize;

    /**
     * Starts at 0 rather than null, so getProductType returns 0 until a setter or the decoder
     * replaces it.
     */
    private Integer productType=0;

    @Expose
    private Boolean offer;

    @Expose
    private String offerMessage;

    @Expose
    private String message;

    @SerializedName("product_detail")
    @Expose
    private ProductDetail product_detail;

    private int product;

    /**
     * Both size lists begin empty, not null. Their setters can replace them with any list, null
     * included.
     */
    private List<Size> avaliableSize = new ArrayList<>();

    private List<ComboSize> comboSizes = new ArrayList<>();

    /**
     * The combo_sizes key is decoded into a request-model type, so this item and outgoing requests
     * share that shape.
     */
    @SerializedName("combo_sizes")
    @Expose
    private ComboSizesRequest combo_size;

    public int getMaxQtyAllowed() {
        return maxQtyAllowed;
    }

    public void setMaxQtyAllowed(int maxQtyAllowed) {
        this.maxQtyAllowed = maxQtyAllowed;
    }

    /**
     * Primitive int, so a response without max_qty_allowed gives 0 here.
     */
    @SerializedName("max_qty_allowed")
    @Expose
    private int maxQtyAllowed;


    @SerializedName("more_offers")
    @Expose
    private List<MoreOfferList> more_offers = new ArrayList<>();

    @SerializedName("show_more_offers")
    @Expose
    private boolean show_more_offers;
    
    

    public List<MoreOfferList> getMore_offers() {
        return more_offers;
    }

    public void setMore_offers(List<MoreOfferList> more_offers) {
        this.more_offers = more_offers;
    }

    public boolean isShow_more_offers() {
        return show_more_offers;
    }

    public void setShow_more_offers(boolean show_more_offers) {
        this.show_more_offers = show_more_offers;
    }

    @Expose
    @SerializedName("allow_qty_edit")
    private boolean allowQtyedit;

    public boolean isAllowQtyedit() {
        return allowQtyedit;
    }

    public void setAllowQtyedit(boolean allowQtyedit) {
        this.allowQtyedit = allowQtyedit;
    }

    public String getUrgencyMessage() {
        return urgencyMessage;
    }

    public void setUrgencyMessage(String urgencyMessage) {
        this.urgencyMessage = urgencyMessage;
    }

    @SerializedName("urgency_message")
    @Expose
    private String urgencyMessage;


    @SerializedName("product_variation_sku")
    @Expose
    private String product_variation_sku;

    public String getProduct_variation_sku() {
        return product_variation_sku;
    }

    public ComboSizesRequest getCombo_size() {
        return combo_size;
    }

    public void setCombo_size(ComboSizesRequest combo_size) {
        this.combo_size = combo_size;
    }

    public void setProduct_variation_sku(String product_variation_sku) {
        this.product_variation_sku = product_variation_sku;
    }

    public ProductDetail getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(ProductDetail product_detail) {
        this.product_detail = product_detail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Client-side flag with no JSON key of its own. Both setCartAltered and setIsCartAltered write
     * it, so either name has the same effect.
     */
    private boolean isCartAltered = false;

    public void setCartAltered(boolean cartAltered) {
        isCartAltered = cartAltered;
    }
    @Expose
    private BigDecimal couponDiscount;

    public BigDecimal getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(BigDecimal couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    /**
     * Separate from quantity. Under Gson's default naming its key is the field name itself,
     * QuantityValue with a capital Q, so renaming this field changes the key it binds to.
     */
    @Expose
    private Integer QuantityValue;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public Integer getQuantityValue() {
        return QuantityValue;
    }

    public int getProduct() {
        return product;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public int getCart() {
        return cart;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public void setQuantityValue(Integer quantityValue) {
        QuantityValue = quantityValue;
    }

    @SerializedName("category")
    @Expose
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public void setOfferMessage(String offerMessage) {
        this.offerMessage = offerMessage;
    }

    @SerializedName("slug")
    @Expose
    private String slug;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @SerializedName("stock")
    @Expose
    private Stock stock;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    @SerializedName("offer_data")
    @Expose
    private OfferData offerData;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Boxed, so an item whose JSON lacks quantity returns null from getQuantity rather than 0.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @SerializedName("price")
    @Expose
    private BigDecimal price;

    @Expose
    private BigDecimal totalPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Boolean getOffer() {
        return offer;
    }

    public void setOffer(Boolean offer) {
        this.offer = offer;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFirstSelectedSize() {
        return firstSelectedSize;
    }

    /**
     * Compares only sku through Objects.equals. Items with sku "A" in sizes S and M are equal, and
     * two items whose sku is null are equal as well. A subclass instance never equals a CartItem,
     * because the getClass values must match first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        try {
            if (o == null || getClass() != o.getClass())
                return false;

            CartItem cartItem = (CartItem) o;
            return Objects.equals(sku, cartItem.sku);
        }catch (Exception e){
            return true;
        }

    }

    /**
     * Hashes sku alone to stay consistent with equals; a null sku hashes to 31. Any change to the
     * fields in equals must be made here too, or hash-based collections will misplace items.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sku);
    }

    public void setFirstSelectedSize(String firstSelectedSize) {
        this.firstSelectedSize = firstSelectedSize;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getSecondSelectedSize() {
        return secondSelectedSize;
    }

    public void setSecondSelectedSize(String secondSelectedSize) {
        this.secondSelectedSize = secondSelectedSize;
    }

    /**
     * Prints only slug, sku and size, so a logged CartItems list shows just these three per line.
     */
    @Override
    public String toString() {
        return "CartItem{" +
                ", slug='" + slug + '\'' +
                ", sku='" + sku + '\'' +
                ", size='" + size + '\'' +
                '}';
    }

    public List<Size> getAvaliableSize() {
        return avaliableSize;
    }

    public void setAvaliableSize(List<Size> avaliableSize) {
        this.avaliableSize = avaliableSize;
    }

    public List<ComboSize> getComboSizes() {
        return comboSizes;
    }

    public void setComboSizes(List<ComboSize> comboSizes) {
        this.comboSizes = comboSizes;
    }

    /**
     * Object.clone copies field values only. The copy therefore shares avaliableSize, comboSizes,
     * more_offers and nested objects such as product_detail and stock with the original, and
     * adding to the copy's list also changes the original's.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public boolean isCartAltered() {
        return isCartAltered;
    }

    public void setIsCartAltered(boolean cartAltered) {
        isCartAltered = cartAltered;
    }

    public OfferData getOfferData() {
        return offerData;
    }

    public void setOfferData(OfferData offerData) {
        this.offerData = offerData;
    }
}
