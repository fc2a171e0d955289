/*
 * Connects BuyAgainFragment to its product, wish-list, size and cart services and forwards their
 * responses to the fragment on the main thread. dispatch first drops cached messages for queries
 * that already received a final non-cached LAST response. Each later check matches one payload
 * type and posts the matching callback, but only for FIRST-priority messages emitted by this
 * injector's target.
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
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class BuyAgainFragmentInjector extends Injector<BuyAgainFragment> {

    /**
     * Callbacks are posted here so the fragment handles results on the UI thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Query strings that have had their final response; this state persists across dispatch calls
     * and is what lets cached repeats be skipped.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(BuyAgainFragment target) {
        // Four service implementations are created per injection, each given the fragment as its
        // argument.
        target.productService = new ProductServiceImpl(target);
        target.wishListService = new WishListServiceImpl(target);
        target.sizeService = new SizeServiceImpl(target);
        target.cartService = new CartServiceImpl(target);
    }

    @Override
    protected void dispatch(final BuyAgainFragment target, final Message event, OnMessage.Priority priority) {
        // A null query is never treated as done, so its cached messages are never filtered here.
        final boolean __isDone = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Returning early skips every callback, so a finished query's cached copy cannot overwrite
        // fresher data in the fragment.
        if (event.isCached() && __isDone) return;
        // Only a non-cached LAST-priority message records the query; FIRST-priority messages never
        // add to the set.
        if (!__isDone && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

        // The three error payload types go to onError, onNetworkError and onServerInternalError
        // respectively; the order of these checks only affects the order in which callbacks are
        // posted.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onNetworkError((NoNetworkError) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServerInternalError((ServerInternalError) event.getPayload());
                }
            });
        }
        // A BuyAgainResponse goes to onProductListFetched, while a SimilarProductResponse below
        // goes to a separate onProductList callback.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BuyAgainResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((BuyAgainResponse) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof SimilarProductResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductList((SimilarProductResponse) event.getPayload());
                }
            });
        }
        // Size availability and add-to-cart results each have their own callback.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onAvailableSizeFetched((AvailableSize) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCartItemAdded((AddCartResponse) event.getPayload());
                }
            });
        }
        // MoreColorsResponse goes to moreColorList.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof MoreColorsResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.moreColorList((MoreColorsResponse) event.getPayload());
                }
            });
        }
        // A CartItems payload is handed to onOffersFetched, not to any cart-specific callback.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof CartItems) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onOffersFetched((CartItems) event.getPayload());
                }
            });
        }
    }
}
