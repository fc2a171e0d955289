/*
 * Models one product as Gson binds it from a response: annotated fields map keys such as
 * webengage_data or max_qty_allowed, while unannotated ones such as selectedSize, isLocalBuyAgain
 * and the combo-size strings hold only what app code stores through setters. images, size,
 * comboSizes and large_images start as empty ArrayLists, and category, color and brand start with
 * fixed text, so since Gson uses the no-argument constructor a missing key leaves those starting
 * values rather than null. The copy constructor and setProduct copy a subset of fields by
 * reference, and three helpers turn the string price and type fields into numbers.
 */
package com.brasabex.clovia.shop.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also needs nested objects such as Image, Size and ProductOffer
 * to be Serializable whenever they are non-null.
 */
public class Product implements Serializable {
	@Expose
	private String cloesays;
	/**
	 * moreColors and relatedProducts carry no annotations, so a Gson instance that binds only
	 * exposed fields skips them and they stay null until their setters run.
	 */
	private List<Product> moreColors;
	private List<Product> relatedProducts;
	@Expose
	private String displayName;
	@Expose
	private String description;
	@Expose
	private String details;
	@Expose
	private String usage;
	@Expose
	private String discountedPrice;
	@Expose
	private List<Image> images = new ArrayList<Image>();
	@Expose
	private ProductOffer offer;
	@Expose
	@SerializedName("webengage_data")
	private WebEngageData webengage_data;
	@Expose
	private List<Size> size = new ArrayList<Size>();
	@Expose
	private String price;
	/**
	 * Readable directly as well as through getProductId; both routes reach the same String,
	 * whereas ProductSizes keeps its productId as an int.
	 */
	@Expose
	public  String productId;
	private String productType;
	@Expose
	private boolean soldout;
	private boolean preorder;
	private boolean beginner;
	private boolean newarrivals;
	private String name;
	@Expose
	private String smallImage;
	@Expose
	private SmallImages smallImages;
	@Expose
	private String sku;
	private String selectedSize;
	@Expose
	private String slug;
	@Expose
	@SerializedName("comboSizes")
	private List<ComboSize> comboSizes = new ArrayList<ComboSize>();
	/**
	 * These starting values survive both the copy constructor and setProduct, because neither
	 * assigns category, color or brand.
	 */
	private String category = "T-Shirts";
	private String color = "Black";
	private String brand = "Clovia";
	private String offerTag;
	private String sizeCalculaterLink;
	private String sizeCalculaterLinkInch;
	private String sizeCalculaterLinkCM;
	@Expose
	private int action;
	@Expose
	private String color_code;
	/**
	 * Read through is_in_wish_list(), a method that shares the field's name.
	 */
	private boolean is_in_wish_list;
	@Expose
	@SerializedName("listing_widget_data")
	private ListingWidgetData listingWidgetData;

	/**
	 * Uses the Category type from the model package rather than this response package, hence the
	 * fully qualified name.
	 */
	@Expose
	@SerializedName("categories")
	private List<com.brasabex.clovia.shop.model.Category> categories=null;

	private String fabricLogo;

	@Expose
	@SerializedName("category_offer_text")
	private String categoryOfferText;

	/**
	 * Primitive float, so a product without star_rating reports 0.0.
	 */
	@Expose
	@SerializedName("star_rating")
	private float star_rating;

	@Expose
	@SerializedName("similar_styles")
	private SimilarStyles similarStyles;

	public String getPrice_message() {
		return price_message;
	}

	public void setPrice_message(String price_message) {
		this.price_message = price_message;
	}

	@Expose
	private String price_message;

	@Expose
	@SerializedName("nonreturnable_text")
	private String nonReturnableText;

	@Expose
	@SerializedName("product_feature")
	private List<ProductFeature> productFeatures;

	@Expose
	@SerializedName("more_offers")
	private List<MoreOfferList> moreOffersData;

	@Expose
	@SerializedName("detail_page_timer")
	private DetailTimer detail_page_timer;

	@Expose
	@SerializedName("product_size")
	private ProductSizes productSize;

    @Expose
    @SerializedName("wash_and_care")
    private WashCare washCare;

    @Expose
    @SerializedName("designer_note")
    private String designerNote;

	/**
	 * Bound from offline_msj; setOfflineMsg and setOfflineMsj both write this same field.
	 */
	@SerializedName("offline_msj")
	@Expose
	private String offlineMsg;

	@SerializedName("offline_desc")
	@Expose
	private List<String> offlineDesc = null;

	@SerializedName("show_fit_test_icon")
	@Expose
	private boolean showFitTest;

	/**
	 * Bound from is_active and read through isActive(), while setActive writes it.
	 */
	@SerializedName("is_active")
	@Expose
	private boolean isActive;

	@SerializedName("listing_mode")
	@Expose
	private int listingMode;

	/**
	 * nonreturnable, the three combo-size strings, child_Id and id_product have no annotations, so
	 * they hold only what their setters store; the response's non-returnable text arrives
	 * separately in nonReturnableText.
	 */
	private boolean nonreturnable;

	private String multi_combo_size;

	private String second_combo_size;

	private String first_combo_size;

	private int child_Id;

	private int id_product;

	public String getProductExtensionPage() {
		return productExtensionPage;
	}

	public void setProductExtensionPage(String productExtensionPage) {
		this.productExtensionPage = productExtensionPage;
	}

	@SerializedName("productExtensionPage")
	@Expose
	private String productExtensionPage;

	public int getMaxQty() {
		return maxQty;
	}

	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}

	/**
	 * Bound from max_qty_allowed; as an int it is 0 when the key is absent, so a zero alone does
	 * not show that the response set one.
	 */
	@SerializedName("max_qty_allowed")
	@Expose
	private int maxQty;

	public boolean isLocalBuyAgain() {
		return isLocalBuyAgain;
	}

	public void setLocalBuyAgain(boolean localBuyAgain) {
		isLocalBuyAgain = localBuyAgain;
	}

	private boolean isLocalBuyAgain;

	public String getBuyAgainMsg() {
		return buyAgainMsg;
	}

	public void setBuyAgainMsg(String buyAgainMsg) {
		this.buyAgainMsg = buyAgainMsg;
	}

	@SerializedName("buy_again_msg")
	@Expose
	private String buyAgainMsg;

	/**
	 * The key selected maps onto showSelected; both the copy constructor and setProduct read this
	 * field directly from the source instead of through isShowSelected.
	 */
	@SerializedName("selected")
	@Expose
	private boolean showSelected;

	@SerializedName("buy_again_products_button_details")
	@Expose
	private BuyAgainProductsButtonDetail buyAgainProductsButtonDetail;

	public ProductSizes getProductSize() {
		return productSize;
	}

	public void setProductSize(ProductSizes productSize) {
		this.productSize = productSize;
	}

	public Product(){

	}

	/**
	 * Builds a new Product from an existing one by assigning a fixed set of fields; lists and
	 * nested objects are shared, not cloned, so adding an Image to the copy's images list also
	 * changes the source. Unlike setProduct it copies size and selectedSize but not categories or
	 * large_images, so the copy keeps null categories and a fresh empty large_images list, and
	 * fields such as usage, action or maxQty keep their defaults. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public Product(Product product) {

		cloesays = product.getCloesays();
		comboSizes = product.getComboSizes();
		displayName = product.getDisplayName();
		description = product.getDescription();
		details = product.getDetails();
		discountedPrice = product.getDiscountedPrice();
		images = product.getImages();
		offer = product.getOffer();
		webengage_data = product.getWebengage_data();
		price = product.getPrice();
		productId = product.getProductId();
		productType = product.getProductType();
		soldout =product.isSoldout();
		preorder =product.isPreorder();
		beginner =product.isBeginner();
		newarrivals =product.isNewarrivals();
		name = product.getName();
		smallImage = product.getSmallImage();
		smallImages = product.getSmallImages();
		sku = product.getSku();
		selectedSize = product.getSelectedSize();
		slug = product.getSlug();
		size = product.getSize();
		offerTag = product.getOfferTag();
		sizeCalculaterLink = product.getSizeCalculaterLink();
		sizeCalculaterLinkCM = product.getSizeCalculaterLinkCM();
		sizeCalculaterLinkInch = product.getSizeCalculaterLinkInch();
		showSelected = product.showSelected;

	}

	public DetailTimer getDetail_page_timer() {
		return detail_page_timer;
	}

	public List<MoreOfferList> getMoreOffersData() {
		return moreOffersData;
	}

	public void setMoreOffersData(List<MoreOfferList> moreOffersData) {
		this.moreOffersData = moreOffersData;
	}

	public List<ProductFeature> getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(List<ProductFeature> productFeatures) {
		this.productFeatures = productFeatures;
	}

	public String getColor_code() {
		return color_code;
	}

	public void setColor_code(String color_code) {
		this.color_code = color_code;
	}

	public String getDesignerNote() {
		return designerNote;
	}

	public void setDesignerNote(String designerNote) {
		this.designerNote = designerNote;
	}

	public WashCare getWashCare() {
		return washCare;
	}

	public void setWashCare(WashCare washCare) {
		this.washCare = washCare;
	}

	public int getId_product() {
		return id_product;
	}

	public void setId_product(int id_product) {
		this.id_product = id_product;
	}

	public int getChild_Id() {
		return child_Id;
	}

	public void setChild_Id(int child_Id) {
		this.child_Id = child_Id;
	}

	public String getFirst_combo_size() {
		return first_combo_size;
	}

	public void setFirst_combo_size(String first_combo_size) {
		this.first_combo_size = first_combo_size;
	}

	public String getSecond_combo_size() {
		return second_combo_size;
	}

	public void setSecond_combo_size(String second_combo_size) {
		this.second_combo_size = second_combo_size;
	}

	public String getMulti_combo_size() {
		return multi_combo_size;
	}

	public void setMulti_combo_size(String multi_combo_size) {
		this.multi_combo_size = multi_combo_size;
	}

	public boolean isNonreturnable() {
		return nonreturnable;
	}

	public void setNonreturnable(boolean nonreturnable) {
		this.nonreturnable = nonreturnable;
	}

	public int getListingMode() {
		return listingMode;
	}

	public void setListingMode(int listingMode) {
		this.listingMode = listingMode;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	public void setOfflineMsg(String offlineMsg) {
		this.offlineMsg = offlineMsg;
	}

	public boolean isShowFitTest() {
		return showFitTest;
	}

	public void setShowFitTest(boolean showFitTest) {
		this.showFitTest = showFitTest;
	}

	public String getOfflineMsg() {
		return offlineMsg;
	}

	public void setOfflineMsj(String offlineMsg) {
		this.offlineMsg = offlineMsg;
	}

	public List<String> getOfflineDesc() {
		return offlineDesc;
	}

	public void setOfflineDesc(List<String> offlineDesc) {
		this.offlineDesc = offlineDesc;
	}

	public boolean isShowSelected() {
		return showSelected;
	}

	public void setShowSelected(boolean showSelected) {
		this.showSelected = showSelected;
	}

	/**
	 * Overwrites this Product's fields from another, again sharing lists and nested objects by
	 * reference. It copies categories and large_images, which the copy constructor leaves out, but
	 * not size or selectedSize, so those keep their current values, as does every other field it
	 * does not assign, such as maxQty or washCare. A null argument throws NullPointerException.
	 */
	public void setProduct(Product product) {

		cloesays = product.getCloesays();
		comboSizes = product.getComboSizes();
		displayName = product.getDisplayName();
		description = product.getDescription();
		details = product.getDetails();
		discountedPrice = product.getDiscountedPrice();
		images = product.getImages();
		offer = product.getOffer();
		webengage_data = product.getWebengage_data();
		price = product.getPrice();
		productId = product.getProductId();
		productType = product.getProductType();
		soldout =product.isSoldout();
		preorder =product.isPreorder();
		beginner =product.isBeginner();
		newarrivals =product.isNewarrivals();
		smallImage = product.getSmallImage();
		smallImages = product.getSmallImages();
		sku = product.getSku();
		slug = product.getSlug();
		name = product.getName();
		offerTag = product.getOfferTag();
		sizeCalculaterLink = product.getSizeCalculaterLink();
		sizeCalculaterLinkCM = product.getSizeCalculaterLinkCM();
		sizeCalculaterLinkInch = product.getSizeCalculaterLinkInch();
		categories = product.getCategories();
		large_images = product.large_images;
		showSelected = product.showSelected;

	}

	public boolean isSoldout() {
		return soldout;
	}

	public void setSoldout(boolean soldout) {
		this.soldout = soldout;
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

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public ProductOffer getOffer() {
		return offer;
	}

	public void setOffer(ProductOffer offer) {
		this.offer = offer;
	}

	public WebEngageData getWebengage_data() {
		return webengage_data;
	}

	public void setWebengage_data(WebEngageData webengage_data) {
		this.webengage_data = webengage_data;
	}


	public List<Size> getSize() {
		return size;
	}

	public void setSize(List<Size> size) {
		this.size = size;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getCloesays() {
		return cloesays;
	}

	public void setCloesays(String cloesays) {
		this.cloesays = cloesays;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
	
	public SmallImages getSmallImages() {
		return smallImages;
	}

	public void setSmallImages(SmallImages smallImages) {
		this.smallImages = smallImages;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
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
	
	public String getSelectedSize() {
		return selectedSize;
	}

	public void setSelectedSize(String selectedSize) {
		this.selectedSize = selectedSize;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public List<ComboSize> getComboSizes() {
		return comboSizes;
	}

	public void setComboSizes(List<ComboSize> comboSizes) {
		this.comboSizes = comboSizes;
	}

	public List<Product> getMoreColors() {
		return moreColors;
	}

	public void setMoreColors(List<Product> moreColors) {
		this.moreColors = moreColors;
	}

	public List<Product> getRelatedProducts() {
		return relatedProducts;
	}

	public void setRelatedProducts(List<Product> relatedProducts) {
		this.relatedProducts = relatedProducts;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Parses productType as a decimal int: "3" gives 3, null gives 0, and text that is not a whole
	 * number, such as "3.5", makes Integer.parseInt throw NumberFormatException.
	 */
	public int getProductTypeValue() {
		int value=0;
		if(productType!=null) {
            value = Integer.parseInt(productType);
        }

		return value;
		
	}
	
	/**
	 * Uses the BigDecimal string constructor, so "499.50" gives 499.50 at scale 2 and each call
	 * returns a new object; null yields 0.00, and a non-numeric string such as "N/A" throws
	 * NumberFormatException.
	 */
	public BigDecimal getPriceDecimal(){
		
		if(price!=null) {
            return new BigDecimal(price);
        }
		
		return new BigDecimal("0.00");
	}

	/**
	 * Same rule for discountedPrice: "349" gives 349 at scale 0, which is not equals to the
	 * 0.00-style scale-2 values but compares by compareTo as numerically equal to 349.00.
	 */
	public BigDecimal getDiscountedPriceDecimal(){
		
		if(discountedPrice!=null) {
            return new BigDecimal(discountedPrice);
        }
		
		return new BigDecimal("0.00");
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getOfferTag() {
		return offerTag;
	}

	public void setOfferTag(String offerTag) {
		this.offerTag = offerTag;
	}

	public String getSizeCalculaterLink() {
		return sizeCalculaterLink;
	}

	public void setSizeCalculaterLink(String sizeCalculaterLink) {
		this.sizeCalculaterLink = sizeCalculaterLink;
	}

	public String getSizeCalculaterLinkInch() {
		return sizeCalculaterLinkInch;
	}

	public void setSizeCalculaterLinkInch(String sizeCalculaterLinkInch) {
		this.sizeCalculaterLinkInch = sizeCalculaterLinkInch;
	}

	public String getSizeCalculaterLinkCM() {
		return sizeCalculaterLinkCM;
	}

	public void setSizeCalculaterLinkCM(String sizeCalculaterLinkCM) {
		this.sizeCalculaterLinkCM = sizeCalculaterLinkCM;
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

	/**
	 * Builds a short debug string from displayName, sku and the soldout flag, the last read
	 * through isSoldout().
	 */
	@Override
	public String toString() {
		return "[Name "+displayName+" SKU "+sku+" SOLDOUT "+isSoldout();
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

	public List<com.brasabex.clovia.shop.model.Category> getCategories() {
		return categories;
	}

	public void setCategories(List<com.brasabex.clovia.shop.model.Category> categories) {
		this.categories = categories;
	}

	public String getCategoryOfferText() {
		return categoryOfferText;
	}

	public void setCategoryOfferText(String categoryOfferText) {
		this.categoryOfferText = categoryOfferText;
	}

	public float getStar_rating() {
		return star_rating;
	}

	public void setStar_rating(float star_rating) {
		this.star_rating = star_rating;
	}

	public SimilarStyles getSimilarStyles() {
		return similarStyles;
	}

	public void setSimilarStyles(SimilarStyles similarStyles) {
		this.similarStyles = similarStyles;
	}


	public String getNonReturnableText() {
		return nonReturnableText;
	}

	public void setNonReturnableText(String nonReturnableText) {
		this.nonReturnableText = nonReturnableText;
	}

	public List<Image> getLarge_images() {
		return large_images;
	}

	public void setLarge_images(List<Image> large_images) {
		this.large_images = large_images;
	}

	/**
	 * Declared after its accessors and, like images, starts as an empty list; setProduct copies it
	 * by reference while the copy constructor leaves it untouched.
	 */
	@Expose
	private List<Image> large_images = new ArrayList<Image>();

	public BuyAgainProductsButtonDetail getBuyAgainProductsButtonDetail() {
		return buyAgainProductsButtonDetail;
	}

	public void setBuyAgainProductsButtonDetail(BuyAgainProductsButtonDetail buyAgainProductsButtonDetail) {
		this.buyAgainProductsButtonDetail = buyAgainProductsButtonDetail;
	}
}
