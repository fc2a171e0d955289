/*
 * Connects RecentFragmentNew to the async service library. inject assigns the fragment's static
 * size and cart services to implementations bound to that fragment. dispatch drops repeat cached
 * replies and sends FIRST-priority AvailableSize and AddCartResponse payloads to the fragment's
 * handlers on the main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class RecentFragmentNewInjector extends Injector<RecentFragmentNew> {

	private final Handler __handler = new Handler(Looper.getMainLooper());
	/**
	 * Queries that have already had a non-cached reply at LAST priority; cached replies to them
	 * are dropped after that.
	 */
	private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(RecentFragmentNew target) {
		RecentFragmentNew.sizeService = new SizeServiceImpl(target);
		RecentFragmentNew.cartService = new CartServiceImpl(target);
	}

	@Override
	protected void dispatch(final RecentFragmentNew target,
			final Message event, final OnMessage.Priority priority) {
		final boolean hasAlreadyReceivedLastForThisQuery =
			event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		// A cached reply after a final live reply for the same query is dropped so it cannot
		// replace newer data.
		if(event.isCached() && hasAlreadyReceivedLastForThisQuery) {
			return;
		}
		if(!hasAlreadyReceivedLastForThisQuery && !event.isCached() && priority == OnMessage.Priority.LAST) {
			__receivedFinalResponses.add(event.getQuery());
		}
		if(priority == OnMessage.Priority.FIRST) {
			// Only FIRST-priority messages that this injector's target emitted are handled, and
			// each is posted to the main looper because the handlers touch views and dialogs.
			if(event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
					__handler.post(new Runnable() {
						@Override
						public void run() {
				target.onAvailableSizeFetched((AvailableSize) event.getPayload());
						}
					});
			}
		}
		//Cart Response
		if(priority == OnMessage.Priority.FIRST) {
			if(event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
					__handler.post(new Runnable() {
						@Override
						public void run() {
				target.onCartItemAdded((AddCartResponse) event.getPayload());
						}
					});
			}
		}
	}
}
