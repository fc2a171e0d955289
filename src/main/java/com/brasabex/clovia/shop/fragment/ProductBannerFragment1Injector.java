/*
 * Connects ProductBannerFragment1 to the async service library. inject assigns the fragment
 * class's static cartService and productService, each built for the target. dispatch posts five
 * reply types to the fragment's handlers on the main thread: cart additions, more colours, offers,
 * fit-test recommendations and buy-again lists. Only FIRST-priority messages emitted by this
 * injector's target are delivered. Cached replies for a query whose fresh reply was already
 * recorded are dropped, which keeps a stale cached result from overwriting a fresh one.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.BuyAgainResponse;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.FitTestRecommendationResponse;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * Generated injector for com.brasabex.clovia.shop.fragment.ProductBannerFragment1.
 * @see com.joanzapata.android.asyncservice.api.internal.Injector
 */
@SuppressWarnings("all")
public final class ProductBannerFragment1Injector extends Injector<ProductBannerFragment1> {

    /**
     * Handlers must touch views, so they are always posted to the main looper instead of being run
     * on the thread that called dispatch.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    // Detect duplicates from asynchronous messages
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(final ProductBannerFragment1 target) {
        // Both fields are static, so each injection replaces the services seen by every
        // ProductBannerFragment1 with ones bound to the newest target.
        ProductBannerFragment1.cartService =  new CartServiceImpl(target);ProductBannerFragment1.productService =  new ProductServiceImpl(target);
    }

    @Override
    protected void dispatch(final ProductBannerFragment1 target, final Message event, final OnMessage.Priority priority) {
        // If this is an async response to a cached value
        // and the final response has already been received
        // then omit this one.
        final boolean __isFinalResponseReceived =
                event.getQuery() != null
                        && __receivedFinalResponses.contains(event.getQuery());
        // The query is recorded on the LAST pass of a non-cached reply; a cached reply that
        // arrives after that is dropped here for both priorities.
        if (event.isCached() && __isFinalResponseReceived) return;

        // Detect whether this is the final response
        boolean isFinalCallbackLeft = !__isFinalResponseReceived // final not yet called
                && !event.isCached();

        // Mark this query as processed on its final, non-cached delivery.
        if (isFinalCallbackLeft && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // Each handler is reached only on the FIRST pass for messages this target emitted; the
        // LAST pass only does the bookkeeping above.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCartItemAdded((AddCartResponse) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof MoreColorsResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.moreColorList((MoreColorsResponse) event.getPayload());
                }
            });
        }
        // CartItems replies go to onOffersFetched.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartItems) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onOffersFetched((CartItems) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof FitTestRecommendationResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductList((FitTestRecommendationResponse) event.getPayload());
                }
            });
        }
        // BuyAgainResponse replies go to onProductListFetched, and FitTestRecommendationResponse
        // replies go to the separate onProductList.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BuyAgainResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((BuyAgainResponse) event.getPayload());
                }
            });
        }
    }
}
