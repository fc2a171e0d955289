/*
 * Retrofit 1 client for product listings, filters, related products and gifts. Listing and filter
 * calls pass each criterion as a query value, with offset and limit as Strings, so a null
 * criterion is left out of the URL. Product-specific calls put the slug in a path segment ahead of
 * a fixed suffix. Every call blocks and throws RetrofitError on failure.
 */
package com.brasabex.clovia.shop.networkservices;

import com.brasabex.clovia.shop.model.request.HotProduct;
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

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ProductNetworkService {

    /**
     * Takes twelve query values. searchPage is an int and always appears, such as searchPage=0,
     * even when searchText is null and dropped.
     */
    @GET("/")
    public Products getAllProducts(@Query(value = "categorySlug") String category, @Query(value = "parent_slug") String parentSlug, @Query(value = "searchText") String searchText, @Query(value = "searchPage") int searchPage, @Query(value = "color") String color, @Query(value = "size") String size, @Query(value = "style") String style, @Query(value = "offset") String start, @Query(value = "limit") String limit, @Query(value = "sort") String sort, @Query(value = "price") String price, @Query(value = "sku") String sku);

    /**
     * Compared with getAllProducts, it drops searchPage, sort, price and sku and adds
     * desired_filter, active_style_tab and is_tab_click, a boolean that is always sent.
     */
    @GET("/")
    public FilterData getAllFilter(@Query(value = "categorySlug") String category, @Query(value = "parent_slug") String parentSlug, @Query(value = "searchText") String searchText, @Query(value = "color") String color, @Query(value = "size") String size, @Query(value = "style") String style, @Query(value = "desired_filter") String desiredFilter, @Query(value = "active_style_tab") String activeStyleTab, @Query(value = "is_tab_click") boolean isTabClick, @Query(value = "offset") String start, @Query(value = "limit") String limit);

    @GET("/{id}/people-also-bought/")
    public SimilarProductResponse getPeopleAlsoBoughtProduct(@Path("id") String productSlug);

    @GET("/")
    public Products getAllHotProducts(@Query(value = "offset") String offset, @Query(value = "limit") String limit);

    /**
     * buy_again_flag is a primitive boolean, so slug abc gives
     * /abc/similar-products/?buy_again_flag=false when false.
     */
    @GET("/{id}/similar-products/")
    public SimilarProductResponse getSimilarProduct(@Path("id") String productSlug, @Query("buy_again_flag") boolean flag);

    @GET("/{id}/my-recommandations/")
    public SimilarProductResponse getMyRecommendation(@Path("id") String productSlug);

    @GET("/")
    public BuyAgainResponse getBuyAgain(@Query(value = "offset") String start, @Query(value = "limit") String limit);

    @GET("/{id}/match-the-set/")
    public MoreLikeThisResponse getMoreLikeThis(@Path("id") String productSlug);

    /**
     * Here the slug is the whole path, /{slug}/, with no suffix, and the size goes out as
     * purchasedsize.
     */
    @GET("/{slug}/")
    public MoreColorsResponse getMoreColors(@Path("slug") String slug, @Query(value = "purchasedsize") String size);

    @GET("/")
    public FreeGiftResponse getFreeGift(@Query(value = "email") String email, @Query(value = "offset") String offset, @Query(value = "limit") String limit);

    @GET("/")
    public Product getProductDetails();

    @GET("/")
    public FitTestRecommendationResponse getFitTestRecommendation();

    /**
     * Retrofit matches parameters by annotation, not position, so size M with slug abc gives
     * /abc/get-similar-fit-products/?size=M.
     */
    @GET("/{id}/get-similar-fit-products/")
    public BuyAgainResponse getBuySimilarSize(@Query(value = "size") String size, @Path("id") String productSlug);

    /**
     * The only non-GET call here: a PUT whose HotProduct body is converted by the adapter,
     * answered with a String.
     */
    @PUT("/")
    public String hotProductAddedTOCart(@Body HotProduct hotProduct);

    @GET("/")
    public BuyAgainResponse getBuyAgainForHome();
/**
 * Builds the same request as getAllProducts from the same twelve values; only the response maps to
 * WebEngageListingData instead of Products.
 */
@GET("/")
    public WebEngageListingData getAllProductsWebEngage(@Query(value = "categorySlug") String category, @Query(value = "parent_slug") String parentSlug, @Query(value = "searchText") String searchText, @Query(value = "searchPage") int searchPage, @Query(value = "color") String color, @Query(value = "size") String size, @Query(value = "style") String style, @Query(value = "offset") String start, @Query(value = "limit") String limit, @Query(value = "sort") String sort, @Query(value = "price") String price, @Query(value = "sku") String sku);

}
