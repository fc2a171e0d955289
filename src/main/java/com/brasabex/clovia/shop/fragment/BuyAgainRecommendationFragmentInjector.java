/*
 * Routes asynchronous service results to BuyAgainRecommendationFragment. inject gives the fragment
 * four service objects, each built with the fragment itself, and dispatch handles the messages
 * delivered for it. dispatch first drops cached replays of any query whose live final result has
 * already arrived. Then, for FIRST-priority messages emitted by getTarget(), it picks the fragment
 * callback by the payload's runtime type and posts it to the main thread. The set of finished
 * queries is the only state kept between calls.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.BuyAgainResponse;
import com.brasabex.clovia.shop.model.response.CartItems;
import com.brasabex.clovia.shop.model.response.MoreColorsResponse;
import com.brasabex.clovia.shop.model.response.SimilarProductResponse;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage.Priority;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class BuyAgainRecommendationFragmentInjector extends Injector<BuyAgainRecommendationFragment> {

    /**
     * Bound to the main looper, so every fragment callback runs on the UI thread after dispatch
     * has returned, whichever thread delivered the message.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries that have had a live LAST-priority message. Entries are never removed, so cached
     * messages for such a query stay ignored for the life of this injector.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(final BuyAgainRecommendationFragment target) {
        target.productService = new com.brasabex.clovia.shop.services.ProductServiceImpl(target);
        target.wishListService = new com.brasabex.clovia.shop.services.WishListServiceImpl(target);
        target.sizeService = new com.brasabex.clovia.shop.services.SizeServiceImpl(target);
        target.cartService = new com.brasabex.clovia.shop.services.CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final BuyAgainRecommendationFragment target, final Message event, Priority priority) {
        // Example: a live LAST message for query q adds q to the set; a later message for q with
        // isCached() true then returns here with no callback. A null query never counts as
        // finished.
        boolean wasFinalResponseReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && wasFinalResponseReceived)
            return;
        // Only a live LAST message records its query; it matches none of the FIRST checks below,
        // so it calls nothing itself.
        if (!wasFinalResponseReceived && !event.isCached() && priority == Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());
        // The checks are independent, with no else, so a payload that is an instance of several
        // listed types posts every matching callback. The emitter test is reference equality with
        // getTarget().
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((com.brasabex.clovia.shop.error.BadRequestError) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((com.brasabex.clovia.shop.error.NoNetworkError) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((com.brasabex.clovia.shop.error.ServerInternalError) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BuyAgainResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((com.brasabex.clovia.shop.model.response.BuyAgainResponse) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof SimilarProductResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductList((com.brasabex.clovia.shop.model.response.SimilarProductResponse) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onAvailableSizeFetched((com.brasabex.clovia.shop.model.response.AvailableSize) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCartItemAdded((com.brasabex.clovia.shop.model.response.AddCartResponse) event.getPayload());
                }
            });
        }
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof MoreColorsResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.moreColorList((com.brasabex.clovia.shop.model.response.MoreColorsResponse) event.getPayload());
                }
            });
        }
        // To route a new payload type, copy this block's shape: FIRST priority, the emitter test,
        // an instanceof check and a posted call.
        if (priority == Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartItems) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onOffersFetched((com.brasabex.clovia.shop.model.response.CartItems) event.getPayload());
                }
            });
        }
    }
}
