package com.brasabex.clovia.shop.campign;

public class DeepLinking {
    public static final String APPNAME = "Clovia";
    /**
     * Every scheme URI here starts with the APPNAME text followed by "://", so changing APPNAME
     * alone does not change these values.
     */
    public static final String COUPON = "Clovia://Coupon";
    public static final String WISHLIST = "Clovia://Wishlist";

    public static final String HOTNOT = "Clovia://HotOrNot";
    public static final String DASHBOARD = "Clovia://DashBoard";
    public static final String CARTLIST = "Clovia://CartList";
    public static final String HOTLIST = "Clovia://HotList";
    public static final String PRODUCTLIST = "Clovia://ProductList";
    public static final String PRODUCTDETAIL = "Clovia://ProductDetail";
    public static final String ORDER = "Clovia://Order";
    /**
     * Bare keys with no scheme or slash, unlike the URI and path constants around them.
     */
    public static final String MY_ORDER = "myorder";
    public static final String MY_COUPON = "mycoupon";

    /**
     * Path fragments with a leading slash; the two free-gift user paths at the end nest under
     * "/my_free_gift".
     */
    public static final String HOME_MAGZINE = "/Magazine";
    public static final String HOME_OFFERS = "/Offers";
    public static final String HOME_SOLUTION = "/Solutions";
    public static final String HOME_LINK = "www.shop.example";

    public static final String PRODUCTS_LIST_NEW = "/s/";

    public static final String HOT_NOT = "/hotornot";
    public static final String CART_LIST = "/view-cart";
    public static final String HOT_LIST = "/hotlist";

    public static final String PRODUCTS_LIST = "/buy-online";
    public static final String PRODUCT_DETAIL = "/product";
    public static final String FREE_BRA = "/offers-free-bra";
    public static final String MY_FREE_GIFT = "my_free_gift";
    public static final String MY_FREE_GIFT_WB = "my_free_gift_webengage_inapp";
    public static final String MY_FREE_GIFT_OLD_USER = "/my_free_gift/Old_downloads";
    public static final String MY_FREE_GIFT_NEW_USER = "/my_free_gift/new_downloads";

    /**
     * Static and non-final, so one value is shared by every reader and writer in the process, and
     * it is false again after the process restarts.
     */
    public static boolean isLaunchFromQgraphNotification=false;


}
