/*
 * Builds the product, wish-list, size and cart services for a FreeGiftFragment and sends each
 * message they emit to the fragment's matching handler. A set of query keys, kept for the life of
 * this injector, lets a cached message be dropped once the live response for that query has been
 * seen. Only FIRST-priority calls reach a handler, and each handler is posted to the main thread
 * instead of running inline.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.FreeGiftResponse;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class FreeGiftFragmentInjector extends Injector<FreeGiftFragment> {

	/**
	 * Bound to the main looper, so every posted handler runs on the UI thread after dispatch has
	 * returned, whatever thread dispatch runs on.
	 */
	private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Holds queries whose live response was dispatched at LAST priority; nothing removes entries.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(FreeGiftFragment target) {
		// Stored in the fragment's own fields, so each fragment instance gets its own services;
		// this must run before the fragment calls any of them.
		target.productService = new ProductServiceImpl(target);
		target.wishListService = new WishListServiceImpl(target);
		target.sizeService = new SizeServiceImpl(target);
		target.cartService = new CartServiceImpl(target);
	}

    @SuppressWarnings({ "unchecked", "cast" })
	@Override
	protected void dispatch(final FreeGiftFragment target, final Message event, OnMessage.Priority priority) {
		// A null query never counts as already received. Example: a cached message for query q
		// arriving before the live one finds q absent and goes on to the handlers.
		final boolean __alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && __alreadyReceivedFinalResponse) return;
		// Only the LAST-priority call of a live, not yet recorded message adds its query; cached
		// messages never add one.
		if (!__alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

		// Each branch needs FIRST priority and an emitter that is the very object this injector
		// targets (reference comparison); otherwise no handler runs.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    // The payload's type was checked before posting, so this cast cannot fail.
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
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof FreeGiftResponse) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((FreeGiftResponse) event.getPayload());
                }
            });
        }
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
	}

}
