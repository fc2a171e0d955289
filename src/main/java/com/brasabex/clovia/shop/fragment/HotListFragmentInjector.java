/*
 * Supplies a HotListFragment with product, size and cart services and relays their messages to the
 * fragment's handlers. The services go into static fields of HotListFragment, so each inject call
 * replaces them for every instance. dispatch keeps the queries whose live response arrived at LAST
 * priority and ignores later cached copies of them. At FIRST priority, a message from the target
 * with one of six payload types is posted to the main thread and given to the handler for that
 * type.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class HotListFragmentInjector extends Injector<HotListFragment> {

	/**
	 * Main-looper handler: every fragment callback below runs on the UI thread, never inline in
	 * dispatch.
	 */
	private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Never cleared, so a query stays marked for this injector's whole life.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(HotListFragment target) {
		// Static fields, unlike FreeGiftFragmentInjector's per-instance ones; the last target
		// injected decides which services all instances use.
		HotListFragment.productService = new ProductServiceImpl(target);
		HotListFragment.sizeService = new SizeServiceImpl(target);
		HotListFragment.cartService = new CartServiceImpl(target);
	}

    @SuppressWarnings({ "unchecked", "cast" })
	@Override
	protected void dispatch(final HotListFragment target, final Message event, OnMessage.Priority priority) {
		// False whenever the query is null, so messages without a query are never filtered as
		// stale.
		final boolean __alreadyReceivedFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && __alreadyReceivedFinalResponse) return;
		// Example: the first live message for q at LAST adds q; a live message at FIRST adds
		// nothing, and cached messages never add.
		if (!__alreadyReceivedFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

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
		// Products payloads go to onProductListFetched, where the free-gift injector routes
		// FreeGiftResponse instead.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Products) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onProductListFetched((Products) event.getPayload());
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
        // The payload is read again inside the runnable; the type check above keeps the cast
        // valid.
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
