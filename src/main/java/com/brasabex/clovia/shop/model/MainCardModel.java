/*
 * Carries one product card's data on top of the inherited Product fields: pricing, offers, stock,
 * cart and wishlist flags, image URLs, and size and quantity choices. Most members are plain
 * fields with a getter and setter. Nothing keeps related fields, such as a size label and its
 * index, in step, so callers set each one. The logic that does exist reads across fields:
 * getProductTypeValue turns the type string into a number, equals uses that number to decide
 * whether sizes count toward identity, and the size-value getters look up a chosen size label in
 * one of three maps.
 */
package com.brasabex.clovia.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasabex.clovia.shop.model.response.ListingWidgetData;
import com.brasabex.clovia.shop.model.response.MoreOfferList;
import com.brasabex.clovia.shop.model.response.OfferData;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.ProductDetail;
import com.brasabex.clovia.shop.model.response.Size;
import com.brasabex.clovia.shop.model.response.Stock;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Covers the raw Map parameters and returns of the values setters and getters, and the unchecked
 * List-to-ArrayList cast in setSizes, which would otherwise raise compiler warnings.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MainCardModel extends Product implements Serializable, Cloneable {

    public static String KEY_FAVORITE_ARGS = "FAVORITE_KEY";

    public static final String KEY_PROD_ARGS = "PRODUCT_KEY";

    public static String KEY_CART_ARGS = "FAVORITE_KEY";

    private OfferData offerData;

    private String offerMessage;

    private String offerTag;

    private String categoryOfferText;

    private String sku;

    private String id;

    public String status;

    // Held as text. quantityIndex, quantityValue and maxQuantityAllowed are separate fields that
    // no method here derives from it or checks against it.
    private String quantity;

    private int quantityIndex;

    // Set on its own. Nothing here derives it from the selected size inherited from Product or
    // from the sizes list, so callers must keep them consistent.
    private int sizeIndex;

    private String comboQuantity;

    // Paired with comboQuantity only by callers; neither setter updates the other.
    private int comboQuantityIndex;

    private String headerTitle;

    private String secondaryTitle;

    // Maps a size label to its value. getSizeValue reads it with the inherited selected size as
    // the key.
    private Map<String, String> values;

    // Lookup table for secondSize, read by getSecondSizeValue; it must be set before that call.
    private Map<String, String> secondValues;

    // Lookup table for firstSize, read by getFirstSizeValue; it must be set before that call.
    private Map<String, String> firstValues;

    private String imageUrl;

    private String listImageUrl;

    private String firstSize;

    private String secondSize;

    private String productType;

    private ListingWidgetData listingWidgetData;

    private boolean soldOut;

    private boolean newarrivals;

    private boolean preorder;

    private boolean beginner;

    // Declared as ArrayList rather than List, which is why setSizes casts its argument.
    private ArrayList<String> sizes;

    private String message;

    // Public as well as reachable through getPrice1 and setPrice1, so it can change without going
    // through the setter. No method here relates price1 to price2 or to discount.
    public BigDecimal price1;

    public BigDecimal price2;

    private boolean cotton;

    private String discount;

    private boolean is_in_wish_list;

    private int action;

    private int product_Id;

    private int child_id;

    private String fabricLogo;

    private String imageThumbUrl;

    private String imgFirstSizeThumbUrl;

    private String imgSecondSizeThumbUrl;

    private boolean addToFavorite = false;

    private boolean addToCart = false;

    private float rating;

    private String urgencyMessage;

    public String recentlyImageURL;

    private String product_variation_sku;

    private ProductDetail product_detail;

    private Stock stock;

    private Integer cart;

    private Integer product;

    private int listingMode;

    // Starts as an empty list, so getNotifyMeSize returns a usable list until a caller sets null.
    private List<Size> notifyMeSize = new ArrayList<>();

    private int quantityValue;

    // Gson reads and writes this under the JSON key offline_desc. @Expose only takes effect when
    // the Gson instance is built to exclude fields without it. Unlike the other list fields, it
    // starts null.
    @Expose
    @SerializedName("offline_desc")
    private List<String> offlineDesc = null;

    // The Gson key is offline_msj, not the field name.
    @Expose
    @SerializedName("offline_msj")
    private String offlineMsg;

    private String offerCart;

    // Starts empty like notifyMeSize. show_more_offers is a separate flag and is not derived from
    // whether this list has entries.
    private List<MoreOfferList> more_offers = new ArrayList<>();

    private boolean show_more_offers;

    private boolean isCppShareChecked;

    private boolean isUserCppMember;

    private boolean showRemove;

    private boolean selected;

    private boolean isLocalBuyAgain;

    private int maxQuantityAllowed;

    private String priceMsg;

    private boolean isActive;

    // Together with secondSizeIndex, these are index counterparts of firstSize and secondSize.
    // They are set separately and are not validated against the size maps.
    private int firstSizeIndex;

    private int secondSizeIndex;

    public String getPriceMsg() {
        return priceMsg;
    }

    public void setPriceMsg(String priceMsg) {
        this.priceMsg = priceMsg;
    }

    // Leaves every field declared here at its initializer or Java default: null references, zero
    // numbers, false flags, and empty lists only for notifyMeSize and more_offers.
    public MainCardModel() {
    }

    // Hands the product to the superclass constructor. The card fields declared here still start
    // at their defaults and must be filled in by the caller.
    public MainCardModel(Product product) {
        super(product);
    }

    public boolean isCotton() {
        return cotton;
    }

    public void setCotton(boolean cotton) {
        this.cotton = cotton;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowRemove() {
        return showRemove;
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }

    public boolean isLocalBuyAgain() {
        return isLocalBuyAgain;
    }

    public void setLocalBuyAgain(boolean localBuyAgain) {
        isLocalBuyAgain = localBuyAgain;
    }

    public String getProduct_variation_sku() {
        return product_variation_sku;
    }

    public void setProduct_variation_sku(String product_variation_sku) {
        this.product_variation_sku = product_variation_sku;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getMaxQuantityAllowed() {
        return maxQuantityAllowed;
    }

    public void setMaxQuantityAllowed(int maxQuantityAllowed) {
        this.maxQuantityAllowed = maxQuantityAllowed;
    }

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

    public String getUrgencyMessage() {
        return urgencyMessage;
    }

    public void setUrgencyMessage(String urgencyMessage) {
        this.urgencyMessage = urgencyMessage;
    }

    public boolean isCppShareChecked() {
        return isCppShareChecked;
    }

    public void setCppShareChecked(boolean cppShareChecked) {
        isCppShareChecked = cppShareChecked;
    }

    public boolean isUserCppMember() {
        return isUserCppMember;
    }

    public void setUserCppMember(boolean userCppMember) {
        isUserCppMember = userCppMember;
    }

    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    private String nonreturnable_text;

    public String getNonreturnable_text() {
        return nonreturnable_text;
    }

    public void setNonreturnable_text(String nonreturnable_text) {
        this.nonreturnable_text = nonreturnable_text;
    }

    public int getProduct_Id() {
        return product_Id;
    }

    public void setProduct_Id(int product_Id) {
        this.product_Id = product_Id;
    }

    public ProductDetail getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(ProductDetail product_detail) {
        this.product_detail = product_detail;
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

    private boolean nonreturnable;

    public boolean isNonreturnable() {
        return nonreturnable;
    }

    public void setNonreturnable(boolean nonreturnable) {
        this.nonreturnable = nonreturnable;
    }

    public OfferData getOfferData() {
        return offerData;
    }

    public void setOfferData(OfferData offerData) {
        this.offerData = offerData;
    }

    public int getListingMode() {
        return listingMode;
    }

    public void setListingMode(int listingMode) {
        this.listingMode = listingMode;
    }

    public List<Size> getNotifyMeSize() {
        return notifyMeSize;
    }

    public void setNotifyMeSize(List<Size> notifyMeSize) {
        this.notifyMeSize = notifyMeSize;
    }

    public int getQuantityValue() {
        return quantityValue;
    }

    public void setQuantityValue(int quantityValue) {
        this.quantityValue = quantityValue;
    }

    public String getOfflineMsg() {
        return offlineMsg;
    }

    /**
     * @param offlineMsg The offline_msj
     */
    public void setOfflineMsg(String offlineMsg) {
        this.offlineMsg = offlineMsg;
    }

    public List<String> getOfflineDesc() {
        return offlineDesc;
    }

    /**
     * @param offlineDesc The offline_desc
     */
    public void setOfflineDesc(List<String> offlineDesc) {
        this.offlineDesc = offlineDesc;
    }

    public String getOfferCart() {
        return offerCart;
    }

    public void setOfferCart(String offerCart) {
        this.offerCart = offerCart;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public void setOfferMessage(String offerMessage) {
        this.offerMessage = offerMessage;
    }

    public Stock isStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShowFitTest() {
        return showFitTest;
    }

    private boolean showFitTest;

    public void setShowFitTest(boolean showFitTest) {
        this.showFitTest = showFitTest;
    }

    // Falls back to the inherited display name when no header title is set or it is the empty
    // string. A title made only of spaces is still returned as is.
    public String getHeaderTitle() {
        if (headerTitle != null && !headerTitle.isEmpty()) {
            return headerTitle;
        } else {
            return getDisplayName();
        }
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public BigDecimal getPrice1() {
        return price1;
    }

    public void setPrice1(BigDecimal price1) {
        this.price1 = price1;
    }

    public BigDecimal getPrice2() {
        return price2;
    }

    public void setPrice2(BigDecimal price2) {
        this.price2 = price2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAddToFavorite() {
        return addToFavorite;
    }

    public void setAddToFavorite(boolean addToFavorite) {
        this.addToFavorite = addToFavorite;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isAddToCart() {
        return this.addToCart;
    }

    public void setAddToCart(boolean addToCart) {
        this.addToCart = addToCart;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    public void setListImageUrl(String listImageUrl) {
        this.listImageUrl = listImageUrl;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public int getQuantityIndex() {
        return quantityIndex;
    }

    public void setQuantityIndex(int quantityIndex) {
        this.quantityIndex = quantityIndex;
    }

    public String getRecentlyImageURL() {
        return recentlyImageURL;
    }

    public void setRecentlyImageURL(String recentlyImageURL) {
        this.recentlyImageURL = recentlyImageURL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MainCardModel)) return false;

        MainCardModel that = (MainCardModel) o;
        // The branch is picked from this object's product type alone; the other object's type is
        // never read. Type 1 compares two sizes, type 3 goes straight to the id check at the end,
        // and every other type compares the selected size. That includes unparsable types, which
        // are mapped to 0.
        if (this.getProductTypeValue() == 1 || this.getProductTypeValue() == 3) {
            if (this.getProductTypeValue() == 1) {
                // Type 1 compares sizes only when both are set here. Example: id "SKU9" with sizes
                // "34"/"B" equals id "sku9" with "34"/"b", because every comparison in this line
                // ignores case. If a size is missing, control falls to the exact id match.
                if (this.getFirstSize() != null && this.getSecondSize() != null) {
                    return id.equalsIgnoreCase(that.id) && (this.getFirstSize().equalsIgnoreCase(that.getFirstSize()) && this.getSecondSize().equalsIgnoreCase(that.getSecondSize()));
                }
            }
        } else {
            // With a selected size, ids and sizes are compared ignoring case, so "ab1" with "M"
            // equals "AB1" with "m". With no selected size, control reaches the exact id match
            // below.
            if (this.getSelectedSize() != null) {
                return id.equalsIgnoreCase(that.id) && (this.getSelectedSize().equalsIgnoreCase(that.getSelectedSize()));
            }

        }
        // Fallback: both ids must be present and match exactly, case included. Here "AB1" and
        // "ab1" differ, even though the size branches above treat them as equal.
        return (id != null && that.id != null) && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT gives "AB1" and "ab1" the same hash, matching the
        // case-insensitive id checks in equals, and avoids locale-specific case rules. Expects id
        // to be set before the object is hashed, for example before it becomes a HashSet element
        // or a HashMap key.
        return id.toLowerCase(Locale.ROOT).hashCode();
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSizes(List<String> sizes) {
        // The argument must really be an ArrayList; any other List implementation makes this cast
        // throw ClassCastException. The list is stored, not copied, so later changes by the caller
        // show through getSizes.
        this.sizes = (ArrayList<String>) sizes;
    }

    public ArrayList<String> getSizes() {
        return sizes;
    }

    // Looks up the inherited selected size in values. It returns the empty string only when the
    // map is unset. A set map without that size returns null, as Map.get does for a missing key.
    public String getSizeValue() {
        if (values != null)
            return values.get(getSelectedSize());
        else
            return "";
    }

    // Stores the caller's map itself, with no copy and no check that its keys and values are
    // strings.
    public void setValues(Map values) {
        this.values = values;
    }

    public Map getValues() {
        return values;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public boolean isNewarrivals() {
        return newarrivals;
    }

    public void setNewarrivals(boolean newarrivals) {
        this.newarrivals = newarrivals;
    }

    public boolean isPreorder() {
        return preorder;
    }

    public void setPreorder(boolean preorder) {
        this.preorder = preorder;
    }

    public boolean isBeginner() {
        return beginner;
    }

    public void setBeginner(boolean beginner) {
        this.beginner = beginner;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    // Parses the type string as a decimal int; null, or any text that parseInt rejects, gives 0.
    // Example: "3" gives 3, while " 3" with a leading space, or "x", gives 0, since parseInt does
    // not trim.
    public int getProductTypeValue() {
        try {
            if (productType != null)
                return Integer.parseInt(productType);
            else return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setComboQuantity(String comboQuantity) {
        this.comboQuantity = comboQuantity;
    }

    public String getComboQuantity() {
        return comboQuantity;
    }

    public void setComboQuantityIndex(int comboQuantityIndex) {
        this.comboQuantityIndex = comboQuantityIndex;
    }

    public int getComboQuantityIndex() {
        return comboQuantityIndex;
    }

    public void setFirstSize(String firstSize) {
        this.firstSize = firstSize;
    }

    public String getFirstSize() {
        return firstSize;
    }

    public void setFirstSizeIndex(int firstSizeIndex) {
        this.firstSizeIndex = firstSizeIndex;
    }

    public int getFirstSizeIndex() {
        return firstSizeIndex;
    }

    public int getSecondSizeIndex() {
        return secondSizeIndex;
    }

    public void setSecondSizeIndex(int secondSizeIndex) {
        this.secondSizeIndex = secondSizeIndex;
    }

    public void setSecondSize(String secondSize) {
        this.secondSize = secondSize;
    }

    public String getSecondSize() {
        return secondSize;
    }

    public String getFirstSizeValue() {
        // Unlike getSizeValue, there is no fallback here, so firstValues must be set before this
        // call. An unknown firstSize gives null.
        return firstValues.get(firstSize);
    }

    public String getSecondSizeValue() {
        // Follows the same rule as getFirstSizeValue, using secondValues and secondSize.
        return secondValues.get(secondSize);
    }

    public void setSecondValues(Map secondValues) {
        this.secondValues = secondValues;
    }

    public Map getSecondValues() {
        return secondValues;
    }

    public void setFirstValues(Map firstValues) {
        this.firstValues = firstValues;
    }

    public Map getFirstValues() {
        return firstValues;
    }


    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }


    public String getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(String offerTag) {
        this.offerTag = offerTag;
    }

    public String getImgFirstSizeThumbUrl() {
        return imgFirstSizeThumbUrl;
    }

    public void setImgFirstSizeThumbUrl(String imgFirstSizeThumbUrl) {
        this.imgFirstSizeThumbUrl = imgFirstSizeThumbUrl;
    }

    public String getImgSecondSizeThumbUrl() {
        return imgSecondSizeThumbUrl;
    }

    public void setImgSecondSizeThumbUrl(String imgSecondSizeThumbUrl) {
        this.imgSecondSizeThumbUrl = imgSecondSizeThumbUrl;
    }

    @Override
    public Object clone() {
        // Delegates to the superclass clone and returns null instead of throwing when that reports
        // CloneNotSupportedException, so callers must check for null. This method copies nothing
        // itself, so it does not duplicate the lists, maps and other objects held here.
        Object clone = null;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException e) {

            return null;
        }
        return clone;
    }

    public String getFabricLogo() {
        return fabricLogo;
    }

    public void setFabricLogo(String fabricLogo) {
        this.fabricLogo = fabricLogo;
    }

    public boolean is_in_wish_list() {
        return is_in_wish_list;
    }

    public void setIs_in_wish_list(boolean is_in_wish_list) {
        this.is_in_wish_list = is_in_wish_list;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public ListingWidgetData getListingWidgetData() {
        return listingWidgetData;
    }

    public void setListingWidgetData(ListingWidgetData listingWidgetData) {
        this.listingWidgetData = listingWidgetData;
    }

    public String getCategoryOfferText() {
        return categoryOfferText;
    }

    public void setCategoryOfferText(String categoryOfferText) {
        this.categoryOfferText = categoryOfferText;
    }

    @Override
    public String toString() {
        // Prints only identifying fields: the id under the label slug, the sku, the quantity and
        // the three size selections.
        return "MainCardModel{" +
                ", slug='" + id + '\'' +
                ", sku='" + sku + '\'' +
                ", quantity=" + quantity +
                ", size='" + getSelectedSize() + '\'' +
                ", firstSize='" + getFirstSize() + '\'' +
                ", secondSize='" + getSecondSize() + '\'' +
                '}';
    }
}
