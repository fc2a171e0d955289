/*
 * Wraps the shop's backend endpoints in static methods that share one pattern: check connectivity,
 * build a Retrofit service from ApiClient, attach the header supplied by UserAgent and enqueue an
 * asynchronous call. Results reach the caller only through the ResponseProgressListener passed in.
 * onResponseCompleted receives the parsed body plus a fixed integer, distinct per request method
 * from 1 to 19, so one listener can serve several requests and switch on that number to know which
 * body type it holds. Failures collapse into two codes: NO_INTERNET when the connectivity check
 * fails before any request is built, and RESPONSE_NULL for everything that goes wrong afterwards.
 * The cart methods read the current cart id from MySharedPrefrence, so a cart must already be
 * stored before they run.
 */
package com.brasabex.clovia.shop.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.brasabex.clovia.shop.common.retrofitcore.ApiClient;
import com.brasabex.clovia.shop.common.retrofitcore.CloviaApiInterface;
import com.brasabex.clovia.shop.common.retrofitcore.UserAgent;
import com.brasabex.clovia.shop.error.FailureCodes;
import com.brasabex.clovia.shop.interfac.ResponseProgressListener;
import com.brasabex.clovia.shop.login.model.request.LoginTruecallerRequest;
import com.brasabex.clovia.shop.login.model.response.LoginPasswordResponse;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.request.BaseRequestObject;
import com.brasabex.clovia.shop.model.request.BraSizeRequest;
import com.brasabex.clovia.shop.model.request.FitTestResultRequest;
import com.brasabex.clovia.shop.model.request.ProductRequestObject;
import com.brasabex.clovia.shop.model.request.Step1QuationaireRequest;
import com.brasabex.clovia.shop.model.request.VerifyEmailPhoneRequest;
import com.brasabex.clovia.shop.model.request.WhatsAppOptRequest;
import com.brasabex.clovia.shop.model.response.BraSizeResponse;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.DeleteResponse;
import com.brasabex.clovia.shop.model.response.FitTestMainResponse;
import com.brasabex.clovia.shop.model.response.FitTestResultResponse;
import com.brasabex.clovia.shop.model.response.FreeGiftAdd;
import com.brasabex.clovia.shop.model.response.FreeGiftResponse;
import com.brasabex.clovia.shop.model.response.Product;
import com.brasabex.clovia.shop.model.response.QuestionaireReaponse;
import com.brasabex.clovia.shop.model.response.QuestionaireSuccessResponse;
import com.brasabex.clovia.shop.model.response.Subscription;
import com.brasabex.clovia.shop.model.response.TabOffers;
import com.brasabex.clovia.shop.model.response.TestimonialResponse;
import com.brasabex.clovia.shop.model.response.VerifyMobileEmailResponse;
import com.brasabex.clovia.shop.model.response.WhatsAppOptResponse;
import com.brasabex.clovia.shop.utility.NetworkManager;
import com.brasabex.clovia.shop.view.util.MySharedPrefrence;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state; every request method is static and builds its own service and
 * callback, so concurrent calls do not share anything inside this class.
 */
public class ApiManager
{

    /**
     * Set lazily by getInstance and kept for the life of the process once created.
     */
    private static ApiManager single_instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ApiManager()
    {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the request
     * methods themselves are static and can be called without it.
     */
    public static ApiManager getInstance()
    {

        if (single_instance == null)
        {
            single_instance = new ApiManager();
        }
        return single_instance;
    }

    /**
     * Sends the given email to the subscription endpoint and reports completion with code 4, but
     * only when the returned body carries status 200.
     */
    public static void hitSubscriptionApi(Context context, String email, ResponseProgressListener responseProgressListener)
    {

        // When offline, no request is built and onResponseInProgress is never sent; the listener
        // receives only the NO_INTERNET failure.
        if (NetworkManager.isNetworkAvaialble())
        {
            // Fired synchronously on the caller's thread before the call is enqueued, so the
            // listener can show progress before any result arrives.
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    sendSubscription(UserAgent.getInstance(context).getHeader(), email).enqueue(new Callback<Subscription>()
            {
                @Override
                public void onResponse(Call<Subscription> call, Response<Subscription> response)
                {
                    // Retrofit returns a null body for non-2xx HTTP responses and for empty
                    // bodies, so both cases end in RESPONSE_NULL here.
                    Subscription responseObject = response.body();
                    if (responseObject != null)
                    {
                        // This is the status field inside the parsed body, not the HTTP code: an
                        // HTTP 200 reply whose body says 400 still counts as a failure.
                        if (responseObject.getStatus() == 200)
                        {
                            // Code 4 tells the listener that responseObject is a Subscription.
                            responseProgressListener.onResponseCompleted(responseObject, 4);
                        } else
                        {
                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    } else
                    {
                        responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                    }
                }

                @Override
                public void onFailure(Call<Subscription> call, Throwable t)
                {

                    // Reached on transport errors or when the body cannot be converted; the
                    // Throwable is dropped and only RESPONSE_NULL is reported, the same code as a
                    // null body.
                    responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                }
            });
        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Fetches testimonials with the standard header and completes with code 1 when the body's own
     * status is 200.
     */
    public static void hitTestimonialApi(Context context, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    testimonial(UserAgent.getInstance(context).getHeader()).
                    enqueue(new Callback<TestimonialResponse>()
                    {
                        @Override
                        public void onResponse(Call<TestimonialResponse> call, Response<TestimonialResponse> response)
                        {
                            TestimonialResponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // A parsed body with any other status, for example 500, is
                                // reported as RESPONSE_NULL rather than passed on.
                                if (responseObject.getStatus() == 200)
                                {
                                    // Code 1 identifies a TestimonialResponse to the listener.
                                    responseProgressListener.onResponseCompleted(responseObject, 1);
                                } else
                                {
                                    responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                                }
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }

                        }

                        @Override
                        public void onFailure(Call<TestimonialResponse> call, Throwable t)
                        {

                            // Network and conversion errors are indistinguishable from an empty
                            // body for the listener.
                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });
        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }

    /**
     * Loads the home tab offers; unlike the subscription and testimonial calls, there is no status
     * check, so any non-null body is delivered.
     */
    public static void hitTabOffersApi(Context context, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    homeUrl(UserAgent.getInstance(context).getHeader()).enqueue(new Callback<TabOffers>()
            {
                @Override
                public void onResponse(Call<TabOffers> call, Response<TabOffers> response)
                {
                    TabOffers responseObject = response.body();
                    if (responseObject != null)
                    {
                        // Code 2 marks a TabOffers body; its contents are passed on without
                        // inspection.
                        responseProgressListener.onResponseCompleted(responseObject, 2);
                    } else
                    {
                        responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                    }
                }

                @Override
                public void onFailure(Call<TabOffers> call, Throwable t)
                {

                    responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                }
            });
        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Requests the timer date data and completes with code 3 for any non-null body.
     */
    public static void hitTimerDateApi(Context context, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    timeDate(UserAgent.getInstance(context).getHeader()).
                    enqueue(new Callback<TimerDate>()
                    {
                        @Override
                        public void onResponse(Call<TimerDate> call, Response<TimerDate> response)
                        {

                            TimerDate responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 3 marks a TimerDate body.
                                responseProgressListener.onResponseCompleted(responseObject, 3);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<TimerDate> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });
        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Posts the Truecaller login request object as the call body and hands back the parsed login
     * response with code 5.
     */
    public static void hitLoginWithTruecallerApi(Context context, LoginTruecallerRequest loginTruecallerRequest, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    loginTruecallerRequest(UserAgent.getInstance(context).getHeader(), loginTruecallerRequest).
                    enqueue(new Callback<LoginPasswordResponse>()
                    {
                        @Override
                        public void onResponse(Call<LoginPasswordResponse> call, Response<LoginPasswordResponse> response)
                        {
                            LoginPasswordResponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // No status or success field is checked here, so a body describing
                                // a rejected login still arrives through onResponseCompleted and
                                // the listener must read its content.
                                responseProgressListener.onResponseCompleted(responseObject, 5);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginPasswordResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });
        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Fetches one product by appending id to a fixed absolute product path and reports the Product
     * with code 6.
     */
    public static void hitProductDetailApi(Context context, ResponseProgressListener responseProgressListener, String id)
    {

        // Only onResponseCompleted or onResponseFailed reach the listener from this method.
        if (NetworkManager.isNetworkAvaialble())
        {

            // Plain concatenation: a null id becomes the text null in the path, and the id is not
            // URL-encoded.
            String URL_PRODUCT_DETAIL_BASE = "https://api.shop.example/api/v1/cache-based-product/" + id;

            ApiClient.getApiClient().create(CloviaApiInterface.class)
                    .getProductDetail(UserAgent.getInstance(context).getHeader(), URL_PRODUCT_DETAIL_BASE)
                    .enqueue(new Callback<Product>()
                    {
                        @Override
                        public void onResponse(Call<Product> call, Response<Product> response)
                        {

                            Product responseObject = response.body();

                            if (responseObject != null)
                            {
                                // Code 6 marks a Product body.
                                responseProgressListener.onResponseCompleted(responseObject, 6);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<Product> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }


    }

    /**
     * Asks the server to clear the whole wishlist, sending a small JSON body, and completes with
     * code 7.
     */
    public static void hitDeleteWishlist(Context context, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {

            // The body sent is {"ok_clicked":1}; it carries no item ids, so the server side
            // decides which wishlist to clear from the header.
            JSONObject jsonObject = new JSONObject();

            try
            {
                // With a non-null key and an int value this put does not throw, so the object
                // always holds the single field.
                jsonObject.put("ok_clicked", 1);

            } catch (Exception e)
            {

            }

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    deleteAllwishList(UserAgent.getInstance(context).getHeader(), jsonObject).
                    enqueue(new Callback<DeleteResponse>()
                    {
                        @Override
                        public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response)
                        {

                            DeleteResponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 7 marks a DeleteResponse body.
                                responseProgressListener.onResponseCompleted(responseObject, 7);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<DeleteResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }

    /**
     * Clears every item in the current cart, identified by the cart id stored in
     * MySharedPrefrence, and completes with code 8.
     */
    public static void hitDeleteCartList(Context context, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            // Same single-field body as the wishlist delete: {"ok_clicked":1}.
            JSONObject jsonObject = new JSONObject();

            try
            {
                jsonObject.put("ok_clicked", 1);

            } catch (Exception e)
            {

            }

            // A relative path, unlike the absolute URLs built by most other methods here; for a
            // stored cart id of 123 the segment after carts-new is 123 followed by the delete-all
            // action.
            String url = "api/v3/carts-new/" + new MySharedPrefrence().getCartCount(context).getCart_id() + "/delete-all-cart-items/ ";
            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    deleteAllCart(UserAgent.getInstance(context).getHeader(), url, jsonObject).
                    enqueue(new Callback<CartItems>()
                    {
                        @Override
                        public void onResponse(Call<CartItems> call, Response<CartItems> response)
                        {

                            CartItems responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 8 marks a CartItems body, the cart as returned after the
                                // delete.
                                responseProgressListener.onResponseCompleted(responseObject, 8);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<CartItems> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Loads the free-gift listing for an email, paged by the offset and limit in
     * baseRequestObject, and completes with code 9.
     */
    public static void hitFreeGiftData(Context context, ResponseProgressListener responseProgressListener, String email, BaseRequestObject baseRequestObject)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            // For offset 0 and limit 10 the query ends in email=<email>&offset=0&limit=10; the
            // email is concatenated unencoded, so characters such as + or & change the query.
            String url = "https://api.shop.example/api/v3/products/47785/user-convergence-listing" +
                    "?" + "email=" + email + "&offset=" + String.valueOf(baseRequestObject.getOffset()) + "&limit=" + String.valueOf(baseRequestObject.getLimit());

            ApiClient.getApiClient().create(CloviaApiInterface.class).getFreeGfitData(UserAgent.getInstance(context).getHeader(), url).enqueue(new Callback<FreeGiftResponse>()
            {
                @Override
                public void onResponse(Call<FreeGiftResponse> call, Response<FreeGiftResponse> response)
                {

                    FreeGiftResponse freeGiftResponse = response.body();
                    if (freeGiftResponse != null)
                    {
                        // Code 9 marks a FreeGiftResponse body; no status field is checked.
                        responseProgressListener.onResponseCompleted(freeGiftResponse, 9);
                    } else
                    {
                        responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                    }
                }

                @Override
                public void onFailure(Call<FreeGiftResponse> call, Throwable t)
                {

                    responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                }
            });
        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Adds a free-gift product to the stored cart; size goes into the size parameter and value is
     * sent as the email parameter. Completes with code 10.
     */
    public static void addFreeGiftItemInCart(Context context, ResponseProgressListener responseProgressListener, String productId, String size, String value)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            // The cart segment comes from the stored cart here and in deleteFreeGiftItemInCart,
            // so a gift added by one can be removed by the other.
            // productId, size and value are concatenated as-is and must need no URL encoding.
            String url = "api/v3/carts-new/" + new MySharedPrefrence().getCartCount(context).getCart_id() + "/user-convergence-add-to-cart/?product_id=" + productId + "&size=" + size + "&email=" + value;

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    addFreeGift(UserAgent.getInstance(context).getHeader(), url).
                    enqueue(new Callback<FreeGiftAdd>()
                    {
                        @Override
                        public void onResponse(Call<FreeGiftAdd> call, Response<FreeGiftAdd> response)
                        {
                            FreeGiftAdd responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 10 marks a FreeGiftAdd body.
                                responseProgressListener.onResponseCompleted(responseObject, 10);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);

                            }
                        }

                        @Override
                        public void onFailure(Call<FreeGiftAdd> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }

    /**
     * Removes a free-gift product from the stored cart by product id and completes with code 11,
     * reusing the FreeGiftAdd response type.
     */
    public static void deleteFreeGiftItemInCart(Context context, ResponseProgressListener responseProgressListener, String productId)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            // Same stored cart segment as addFreeGiftItemInCart. productId is appended unencoded.
            String url = "api/v3/carts-new/" + new MySharedPrefrence().getCartCount(context).getCart_id() + "/user-convergence-remove-from-cart/?product_id=" + productId;

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    deleteFreeGift(UserAgent.getInstance(context).getHeader(), url).
                    enqueue(new Callback<FreeGiftAdd>()
                    {
                        @Override
                        public void onResponse(Call<FreeGiftAdd> call, Response<FreeGiftAdd> response)
                        {
                            FreeGiftAdd responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 11 distinguishes a removal from an addition, since both
                                // deliver a FreeGiftAdd body.
                                responseProgressListener.onResponseCompleted(responseObject, 11);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);

                            }
                        }

                        @Override
                        public void onFailure(Call<FreeGiftAdd> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }

    /**
     * Loads a page of fit-test messages, paged by productRequestObject, and completes with code 12
     * only when the body's status is 200.
     */
    public static void hitFitTestMain(Context context, ResponseProgressListener responseProgressListener, ProductRequestObject productRequestObject)
    {


        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            // Held in a local only so the URL can be built before the call is made; it is a fresh
            // service like in the other methods.
            CloviaApiInterface cai = ApiClient.getApiClient().create(CloviaApiInterface.class);
            // For offset 20 and limit 10 the query becomes offset=20&limit=10; the values are
            // appended as-is.
            String url = "https://api.shop.example/api/v3/fit-tests/fittest-msg-details/?offset=" + productRequestObject.getOffset() + "&limit=" +
                    productRequestObject.getLimit();
            cai.getFitTestData(UserAgent.getInstance(context).getHeader(), url).
                    enqueue(new Callback<FitTestMainResponse>()
                    {
                        @Override
                        public void onResponse(Call<FitTestMainResponse> call, Response<FitTestMainResponse> response)
                        {
                            FitTestMainResponse responseObject = response.body();

                            if (responseObject != null)
                            {
                                // Like the subscription and testimonial calls, a parsed body with
                                // a non-200 status is reported as RESPONSE_NULL.
                                if (responseObject.getStatus() == 200)
                                {
                                    // Code 12 marks a FitTestMainResponse body.
                                    responseProgressListener.onResponseCompleted(responseObject, 12);
                                } else
                                {
                                    responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);

                                }
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<FitTestMainResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Posts the measurements in braSizeRequest to a fixed calculator URL and completes with code
     * 13 for any non-null body.
     */
    public static void hitBraSizeCalculator(Context context, ResponseProgressListener responseProgressListener, BraSizeRequest braSizeRequest)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    getBraSize(UserAgent.getInstance(context).getHeader(),
                            "https://api.shop.example/api/v3/fit-tests/bra-size-calculator/", braSizeRequest).
                    enqueue(new Callback<BraSizeResponse>()
                    {
                        @Override
                        public void onResponse(Call<BraSizeResponse> call, Response<BraSizeResponse> response)
                        {

                            BraSizeResponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 13 marks a BraSizeResponse body; the calculated size is not
                                // inspected here.
                                responseProgressListener.onResponseCompleted(responseObject, 13);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<BraSizeResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Posts the fit-test answers in fitTestResultRequest while paging the resulting product list
     * with productRequestObject; both are required and completion uses code 14.
     */
    public static void hitFitTestResult(Context context, ResponseProgressListener responseProgressListener,
                                        FitTestResultRequest fitTestResultRequest, ProductRequestObject productRequestObject)
    {
        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            CloviaApiInterface cai = ApiClient.getApiClient().create(CloviaApiInterface.class);
            // Paging lives in the query string while the answers travel in the body, so the same
            // answers can be re-sent with a higher offset to load the next page.
            String url = "https://api.shop.example/api/v3/fit-tests/get-fittest-size-and-products/?offset=" + productRequestObject.getOffset() +
                    "&limit=" +
                    productRequestObject.getLimit();
            cai.getFittestProducts(UserAgent.getInstance(context).getHeader(), url, fitTestResultRequest).enqueue(new Callback<FitTestResultResponse>()
            {
                @Override
                public void onResponse(Call<FitTestResultResponse> call, Response<FitTestResultResponse> response)
                {

                    FitTestResultResponse responseObject = response.body();

                    if (responseObject != null)
                    {
                        // Code 14 marks a FitTestResultResponse body.
                        responseProgressListener.onResponseCompleted(responseObject, 14);
                    } else
                    {
                        responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                    }

                }

                @Override
                public void onFailure(Call<FitTestResultResponse> call, Throwable t)
                {

                    responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                }
            });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }

    /**
     * Posts the given Gson JsonObject to the WhatsApp opt-in URL and completes with code 15.
     */
    public static void hitWhatsAppOpt(Context context, ResponseProgressListener responseProgressListener, JsonObject userDetailsRequest)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    setWhatsApp(UserAgent.getInstance(context).getHeader(),
                            "https://api.shop.example/api/v3/users/whatsapp-opt-in/", userDetailsRequest).
                    enqueue(new Callback<FitTestResultResponse>()
                    {
                        @Override
                        public void onResponse(Call<FitTestResultResponse> call, Response<FitTestResultResponse> response)
                        {

                            // The body is parsed as a FitTestResultResponse, so a listener
                            // handling code 15 must treat the object as that type.
                            FitTestResultResponse fitTestResultResponse = response.body();


                            if (fitTestResultResponse != null)
                            {
                                // Code 15 separates this result from the fit-test result, which
                                // shares its body type.
                                responseProgressListener.onResponseCompleted(fitTestResultResponse, 15);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<FitTestResultResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Sends the opt-in check with getHeaderForWhatsApp instead of the standard header; no URL is
     * passed here, so the endpoint comes from the interface method. Completes with code 16.
     */
    public static void hitWhatsappCheck(Context context, WhatsAppOptRequest whatsAppOptRequest, ResponseProgressListener responseProgressListener)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    whatsAppOpt(UserAgent.getInstance(context).getHeaderForWhatsApp(), whatsAppOptRequest).
                    enqueue(new Callback<WhatsAppOptResponse>()
                    {
                        @Override
                        public void onResponse(Call<WhatsAppOptResponse> call, Response<WhatsAppOptResponse> response)
                        {

                            WhatsAppOptResponse object = response.body();
                            if (object != null)
                            {
                                // Code 16 marks a WhatsAppOptResponse body.
                                responseProgressListener.onResponseCompleted(object, 16);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<WhatsAppOptResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });


        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Posts the email or phone OTP in verifyEmailPhoneRequest to a fixed verification URL and
     * completes with code 17.
     */
    public static void hitVerifyOtp(Context context, ResponseProgressListener responseProgressListener, VerifyEmailPhoneRequest verifyEmailPhoneRequest)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    verifyOTP(UserAgent.getInstance(context).getHeader(),
                            "https://api.shop.example/api/v3/users/verify-user-otp/", verifyEmailPhoneRequest).
                    enqueue(new Callback<VerifyMobileEmailResponse>()
                    {
                        @Override
                        public void onResponse(Call<VerifyMobileEmailResponse> call, Response<VerifyMobileEmailResponse> response)
                        {

                            VerifyMobileEmailResponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 17 marks a VerifyMobileEmailResponse; whether the OTP
                                // matched is left to the listener to read from it.
                                responseProgressListener.onResponseCompleted(responseObject, 17);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<VerifyMobileEmailResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }

    /**
     * Posts the first-step questionnaire answers to the profile update URL and completes with code
     * 18.
     */
    public static void hitQuestionaire(Context context, ResponseProgressListener responseProgressListener, Step1QuationaireRequest step1QuationaireRequest)
    {
        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            ApiClient.getApiClient().create(CloviaApiInterface.class).
                    hitQuiestionaire(UserAgent.getInstance(context).getHeader(),
                            "https://api.shop.example/api/v3/contact-profiles/update-user-question-details/", step1QuationaireRequest).
                    enqueue(new Callback<QuestionaireSuccessResponse>()
                    {
                        @Override
                        public void onResponse(Call<QuestionaireSuccessResponse> call, Response<QuestionaireSuccessResponse> response)
                        {
                            QuestionaireSuccessResponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 18 marks a QuestionaireSuccessResponse body.
                                responseProgressListener.onResponseCompleted(responseObject, 18);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<QuestionaireSuccessResponse> call, Throwable t)
                        {

                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);

                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }
    }

    /**
     * Fetches the stored questionnaire details for an email and completes with code 19; pairs with
     * hitQuestionaire, which writes them.
     */
    public static void getQuestionaire(Context context, ResponseProgressListener responseProgressListener, String email)
    {

        if (NetworkManager.isNetworkAvaialble())
        {
            responseProgressListener.onResponseInProgress();

            CloviaApiInterface cai = ApiClient.getApiClient().create(CloviaApiInterface.class);
            // The email is appended unencoded to the query, as in the free-gift listing.
            String url = "https://api.shop.example/api/v3/contact-profiles/get-update-questions-details/?email=" + email;
            cai.
                    getQuestionare(UserAgent.getInstance(context).getHeader(), url).
                    enqueue(new Callback<QuestionaireReaponse>()
                    {
                        @Override
                        public void onResponse(Call<QuestionaireReaponse> call, Response<QuestionaireReaponse> response)
                        {

                            QuestionaireReaponse responseObject = response.body();
                            if (responseObject != null)
                            {
                                // Code 19 marks a QuestionaireReaponse body.
                                responseProgressListener.onResponseCompleted(responseObject, 19);
                            } else
                            {
                                responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                            }
                        }

                        @Override
                        public void onFailure(Call<QuestionaireReaponse> call, Throwable t)
                        {
                            responseProgressListener.onResponseFailed(FailureCodes.RESPONSE_NULL);
                        }
                    });

        } else
        {
            responseProgressListener.onResponseFailed(FailureCodes.NO_INTERNET);
        }

    }
}
