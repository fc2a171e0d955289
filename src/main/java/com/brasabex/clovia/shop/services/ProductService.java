/*
 * Fetches product listings, filters, product details, hot lists, wishlists, fit-test lists,
 * recommendations, buy-again, free-gift and more-colors data from the shop's REST endpoints. Each
 * call builds a client with ServiceGenerator.createService from a network-service interface and a
 * base URL, then invokes one interface method with values read from its arguments. Many public
 * methods only delegate to a private helper that does this. Wherever offset and limit are sent,
 * they go as text through String.valueOf. Class-level @AsyncService and @ErrorManagement name
 * StatusCodeMapper and map status codes to error classes, and many methods declare their own
 * mapping. getFilterList is the one path with side effects: it resets the shared static styleList
 * and hands the returned style filter to AppUtils.setStyleCounter.
 */
package com.brasabex.clovia.shop.services;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.ServerMaintenanceError;
import com.brasabex.clovia.shop.error.StatusCodeMapper;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.HotProduct;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.response.BuyAgainResponse;
import com.brasabex.clovia.shop.model.response.FilterData;
import com.brasabex.clovia.shop.model.response.FitTestRecommendationResponse;
import com.brasabex.clovia.shop.model.response.FreeGiftResponse;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.MoreLikeThisResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.brasabex.clovia.shop.model.response.WebEngageListingData;
import com.brasabex.clovia.shop.model.response.WebengageWishlist;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.networkservices.ProductNetworkService;
import com.brasabex.clovia.shop.networkservices.ServiceGenerator;
import com.brasabex.clovia.shop.networkservices.WishListNetworkService;
import com.brasabex.clovia.shop.utility.AppUtils;
import com.joanzapata.android.asyncservice.api.annotation.AsyncService;
import com.joanzapata.android.asyncservice.api.annotation.ErrorManagement;
import com.joanzapata.android.asyncservice.api.annotation.Init;
import com.joanzapata.android.asyncservice.api.annotation.Mapping;

import java.util.HashMap;

/**
 * StatusCodeMapper is named as the errorMapper for the mappings below. Status code 0 is sent as
 * NoNetworkError, and both 404 and 500 are sent as ServerInternalError.
 */
@AsyncService(errorMapper = StatusCodeMapper.class)
@ErrorManagement({
        @Mapping(send = NoNetworkError.class, on = 0),
        @Mapping(send = ServerInternalError.class, on = 500),
        @Mapping(send = ServerMaintenanceError.class, on = 503),
        @Mapping(send = ServerInternalError.class, on = 404),
        @Mapping(send = BadRequestError.class, on = 400)
})
public class ProductService extends BaseService{

    // Static, so every instance shares it. getFilterList replaces it with a new empty map on each
    // call, before the filter request is made.
    static HashMap<String,String> styleList ;

    // Sends the same twelve listing values as getProductList, in the same order, but to its own
    // listing base URL, and returns the parsed WebEngageListingData.
    private WebEngageListingData getProductListWebEngage(ProductRequestObject request){
        return  ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/listing_webengage/", applicationContext)
                .getAllProductsWebEngage(request.getCategorySlugName(), "", request.getSearchText(), request.getSearchPage(), request.getColor(), request.getSize()
                        , request.getStyle(), String.valueOf(request.getOffset()), String.valueOf(request.getLimit()),request.getSort() , request.getPrice(), request.getSku());
    }


    // Builds a ProductNetworkService client for the v1 products base URL. It passes category slug,
    // an empty string, search text, search page, color, size, style, offset, limit, sort, price
    // and sku in that order. Offset 40 and limit 20 are sent as "40" and "20".
    private Products getProductList(ProductRequestObject request){
        return  ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/products/", applicationContext)
                .getAllProducts(request.getCategorySlugName(), "", request.getSearchText(), request.getSearchPage(), request.getColor(), request.getSize()
                        , request.getStyle(), String.valueOf(request.getOffset()), String.valueOf(request.getLimit()),request.getSort() , request.getPrice(), request.getSku());
    }

    // Clears styleList first, then requests filters with the request's color, size, style, desired
    // filter, active style tab, tab-click flag and paging. The style argument is not sent. It goes
    // only to AppUtils.setStyleCounter, together with the style entries of the returned filter. A
    // null response or a null filter makes the getFilter().getStyle() chain throw
    // NullPointerException, so nothing is returned.
    private FilterData getFilterList(ProductRequestObject request, String style){
        styleList = new HashMap<>();
        FilterData filterData = ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/products_filter/", applicationContext)
                .getAllFilter(request.getCategorySlugName(), "", request.getSearchText(),request.getColor(),request.getSize(),request.getStyle(),
                        request.getDesired_filter(),request.getActive_style_tab(),request.isIs_tab_click(),String.valueOf(request.getOffset()),String.valueOf(request.getLimit()));
        AppUtils.setStyleCounter(filterData.getFilter().getStyle(),style);
        return filterData;
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public Products getProductListAsyncWithCache(ProductRequestObject request) {
        // Delegates unchanged, so paging and filter values come only from the request object.
        return getProductList(request);
    }

    // Has no method-level @ErrorManagement, so only the class-level mapping is declared for this
    // call.
    public WebEngageListingData getProductListWebEngageAsyncWithCache(ProductRequestObject request){
        return getProductListWebEngage(request);
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public FilterData getFilter(ProductRequestObject filterdRequestObject, String style) {
        // style is forwarded to getFilterList, where it feeds the style counter and not the
        // request.
        return getFilterList(filterdRequestObject,style);
    }

    // Appends the slug directly to the cache-based-product base URL, so slug "abc" gives
    // ".../cache-based-product/abc". The interface call itself takes no arguments, and a null slug
    // makes concat throw NullPointerException.
    private Product getProductDetails(String productSlugName){

        return  ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/cache-based-product/".concat(productSlugName), applicationContext)
                .getProductDetails();
    }


    // Maps only 503 at method level, while the other mapped product calls list five codes.
    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503)
    })
    public Product getProductDetailsAsyncWithCache(String slug) {
        return getProductDetails(slug);
    }

    // Reads only offset and limit from the request, both sent as text.
    private Products getHotList(BaseRequestObject request){
        return  ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/userHotList/", applicationContext)
                .getAllHotProducts(String.valueOf(request.getOffset()), String.valueOf(request.getLimit()));
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public Products getHotListAsyncWithCache(BaseRequestObject request){
        return getHotList(request);
    }

    // Posts the HotProduct object to the same hot-list base URL that getHotList reads from, and
    // returns the response as a String.
    private String hotProductAddedTOCart(HotProduct request){

        return  ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/userHotList/", applicationContext)
                .hotProductAddedTOCart(request);
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public String hotProductAddedTOCartAsyncWithCache(HotProduct request){
        return hotProductAddedTOCart(request);
    }


    // Uses WishListNetworkService with the v3 wishlist base URL and sends only offset and limit.
    private WishListProduct getWishList(BaseRequestObject request){

        return  ServiceGenerator.createService(WishListNetworkService.class, "https://apis.shop.example/api/v3/wishlist-new/", applicationContext)
                .getAllProducts(String.valueOf(request.getOffset()), String.valueOf(request.getLimit()));
    }

    // Adds status 401, sent as ServerInternalError; no other mapping in this class lists 401.
    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = ServerInternalError.class, on = 401),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public WishListProduct getWishListAsyncWithCache(BaseRequestObject request){
        return getWishList(request);
    }

    // fitTestUrl is used as the whole base URL, so it must be an absolute URL. No paging
    // values are sent.
    private Products getFitTestListForHomePage(String userSize, BaseRequestObject request, String fitTestUrl){
        return  ServiceGenerator.createService(WishListNetworkService.class, fitTestUrl, applicationContext)
                .getAllProductsFitTestHomepage();
    }

    // Sends offset and limit as text, then the caller's userSize and request.getLead(), to the
    // size-calculator base URL through WishListNetworkService.
    private Products getFitTestList(String userSize, BaseRequestObject request){

        return  ServiceGenerator.createService(WishListNetworkService.class, "https://apis.shop.example/api/v1/braSizeCalculator/", applicationContext)
                .getAllProductsFitTest(String.valueOf(request.getOffset()), String.valueOf(request.getLimit()), userSize, request.getLead());
    }

    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public Products getFitTestListAsyncWithCacheForHomePage(String userSize,BaseRequestObject request, String fitTestUrl){
        return getFitTestListForHomePage(userSize,request,fitTestUrl);
    }

    // Has no method-level mapping, unlike the home-page variant above it.
    public Products getFitTestListAsyncWithCache(String userSize,BaseRequestObject request){
        return getFitTestList(userSize,request);
    }


    @ErrorManagement({
            @Mapping(send = ServerMaintenanceError.class, on = 503),
            @Mapping(send = BadRequestError.class, on = 400),
            @Mapping(send = NoNetworkError.class, on = 0),
            @Mapping(send = ServerInternalError.class, on = 404),
            @Mapping(send = ServerInternalError.class, on = 500)
    })
    public MoreLikeThisResponse getMoreLikeThis(String productId){
        // Calls the v3 products base URL directly, with no private helper, and productId is the
        // only argument.
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products/", applicationContext)
                .getMoreLikeThis(productId);
    }

    // Shares the v3 products base URL with getMoreLikeThis, getSimilarProduct and
    // getPeopleAlsoBoughtProduct. The four differ only in the interface method called and its
    // arguments.
    public SimilarProductResponse getMyRecommendation(String productId){
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products/", applicationContext)
                .getMyRecommendation(productId);
    }

    // Takes no input. The whole path is part of the base URL, so the interface call has no
    // arguments.
    public FitTestRecommendationResponse getFitTestRecommendation(){
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example//api/v3/fit-tests/fittest-products", applicationContext)
                .getFitTestRecommendation();
    }

    // Calls the same interface method as getFitTestRecommendation, but the caller's URL replaces
    // the fixed one, so it must be an absolute URL.
    public FitTestRecommendationResponse getFitTestProduct(String fitTestProductUrl) {
        return ServiceGenerator.createService(ProductNetworkService.class, fitTestProductUrl, applicationContext)
                .getFitTestRecommendation();
    }

    // convergenceFilter is passed through as a boolean after productId.
    public SimilarProductResponse getSimilarProduct(String productId, boolean convergenceFilter){
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products/", applicationContext)
                .getSimilarProduct(productId, convergenceFilter);
    }

    public SimilarProductResponse getPeopleAlsoBoughtProduct(String productId){
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products/", applicationContext)
                .getPeopleAlsoBoughtProduct(productId);
    }

    // Delegates to the private wishlist listing call below; only the class-level mapping is
    // declared.
    public WebengageWishlist getWishListWebEngageAsyncWithCache(BaseRequestObject request){
        return getWishListWebEngage(request);
    }

    // Sends offset and limit as text to its own v3 wishlist base URL through
    // WishListNetworkService.
    private WebengageWishlist getWishListWebEngage(BaseRequestObject request){
        return  ServiceGenerator.createService(WishListNetworkService.class, "https://apis.shop.example/api/v3/wishlist-webengage/", applicationContext)
                .getAllWishlistProducts(String.valueOf(request.getOffset()),String.valueOf(request.getLimit()));
    }

    // The product path segment is fixed in the base URL, so only offset and limit change from call
    // to call.
    public BuyAgainResponse getBuyAgainProduct(BaseRequestObject providedObject){
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products/107126/buy-again-products", applicationContext)
                .getBuyAgain(String.valueOf(providedObject.getOffset()),String.valueOf(providedObject.getLimit()));

    }

    // email is sent first, then offset and limit as text.
    public FreeGiftResponse getFreeGift(BaseRequestObject providedObject,String email){
        // As in getBuyAgainProduct, the path holds a fixed segment, and only the email and paging
        // values change.
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products/47785/user-convergence-listing", applicationContext)
                .getFreeGift(email,String.valueOf(providedObject.getOffset()),String.valueOf(providedObject.getLimit()));

    }

    // buyAgainUrl serves as the base URL itself, as in getFitTestListForHomePage.
    public BuyAgainResponse getBuyAgainProductForHome(String buyAgainUrl){
        return ServiceGenerator.createService(ProductNetworkService.class, buyAgainUrl, applicationContext)
                .getBuyAgainForHome();
    }

    // size and productId are passed to getBuySimilarSize in that order.
    public BuyAgainResponse getBuyAgainSimilarProduct(String size, String productId){
        // Paging is not sent; only size and productId reach the interface.
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v3/products", applicationContext)
                .getBuySimilarSize(size,productId);

    }

    // purchasedSize is passed as one string and sent as the purchasedsize query value.
    public MoreColorsResponse getMoreColors(String productId, String  purchasedSize){
        // Uses the v1 cache-based more-colors base URL and sends no paging values.
        return ServiceGenerator.createService(ProductNetworkService.class, "https://apis.shop.example/api/v1/cache-based-more-colors", applicationContext)
                .getMoreColors(productId,purchasedSize);

    }

    // Both methods carry @Init and have empty bodies, so no setup runs through them.
    @Init
    static void init() {}

    @Init
    static void initStatic() {}
}
