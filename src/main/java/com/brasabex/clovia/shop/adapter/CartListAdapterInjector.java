/*
 * Connects CartListAdapter to the async service library. inject gives the adapter a
 * WishListServiceImpl built around it and stores it in a static field, while dispatch filters
 * incoming messages by query. Once a non-cached response with priority LAST has arrived for a
 * query, later cached responses for that query are dropped. Messages without a query are not
 * tracked.
 */
package com.brasabex.clovia.shop.adapter;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class CartListAdapterInjector extends Injector<CartListAdapter> {

    private final Handler __handler = new Handler(Looper.getMainLooper());
	private final Set<String> __receivedFinalResponses = new HashSet<>();
	
	@Override
	protected void inject(final CartListAdapter target) {
                CartListAdapter.wishListService = new WishListServiceImpl(target);
    }
	
	@Override
	protected void dispatch(final CartListAdapter target, Message message, OnMessage.Priority priority) {
		final boolean isCached = message.isCached();

		if(message.getQuery() != null) {
			if(isCached) {
				// If the final response has already been received
				// Ignores the cache
				if(__receivedFinalResponses.contains(message.getQuery()))
					return;
			} else {
				// If priority is last, memorize this response
				if(priority == OnMessage.Priority.LAST)
					__receivedFinalResponses.add(message.getQuery());
			}
		}
	}
}
