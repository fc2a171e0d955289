/*
 * Connects CriteriaPlaceholderFragment to the async-service library. inject gives the fragment
 * five service implementations, each built with the fragment itself. dispatch routes each incoming
 * Message to the fragment method that matches its payload type, always on the main thread. A
 * per-injector set of queries that have had a final response lets dispatch drop cached results
 * arriving after fresh ones. Handler calls run only for FIRST-priority messages emitted by this
 * injector's target. The LAST-priority pass only records finality.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.TimerDate;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.FilterData;
import com.brasabex.clovia.shop.model.response.Products;
import com.brasabex.clovia.shop.model.response.WebEngageListingData;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.OfferTabServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CriteriaPlaceholderFragmentInjector extends Injector<CriteriaPlaceholderFragment> {

	/**
	 * This is bound to the main looper, so every posted handler call runs on the UI thread,
	 * whatever thread dispatch is called on.
	 */
	private final Handler __handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the query keys that have received a non-cached LAST-priority message. It is kept for
	 * the injector's lifetime and is never cleared here.
	 */
	private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(final CriteriaPlaceholderFragment target) {
		// Each service is handed the fragment, so the fragment can later be matched as the emitter
		// in dispatch.
		target.productService = new ProductServiceImpl(target);
		target.wishListService = new WishListServiceImpl(target);
		target.sizeService = new SizeServiceImpl(target);
		target.cartService = new CartServiceImpl(target);
		target.service = new OfferTabServiceImpl(target);
	}

	@Override
	protected void dispatch(final CriteriaPlaceholderFragment target, final Message event, final OnMessage.Priority priority) {
		// Keep track of final responses to make sure we ignore
		// non-final response received AFTER a final response.
		boolean gotFinalResponse = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		// For example, if a fresh result for a query has been marked final, a cached result for
		// the same query arriving later is dropped here entirely.
		if (event.isCached() && gotFinalResponse) return;
		if (!gotFinalResponse && !event.isCached() && priority == OnMessage.Priority.LAST) {
			__receivedFinalResponses.add(event.getQuery());
		}
		// Each payload check is independent, with no else. Both the emitter and FIRST priority
		// must match, so messages from other emitters, or at LAST priority, post nothing.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
			// Posting defers the call until after dispatch returns. The Runnable captures target
			// and event, so the fragment receives the payload cast to its concrete type.
			__handler.post(new Runnable() {@Override public void run() { target.onError((BadRequestError) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
			__handler.post(new Runnable() {@Override public void run() { target.onNetworkError((NoNetworkError) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
			__handler.post(new Runnable() {@Override public void run() { target.onServerInternalError((ServerInternalError) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof WishListProduct) {
			__handler.post(new Runnable() {@Override public void run() { target.onProductFetched((WishListProduct) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof WebEngageListingData) {
			__handler.post(new Runnable() {@Override public void run() { target.onProductListFetchedWebEngage((WebEngageListingData) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Products) {
			__handler.post(new Runnable() {@Override public void run() { target.onProductListFetched((Products) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
			__handler.post(new Runnable() {@Override public void run() { target.onAvailableSizeFetched((AvailableSize) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
			__handler.post(new Runnable() {@Override public void run() { target.onCartItemAdded((AddCartResponse) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof TimerDate) {
			// The handler names TimerDate and FilterValue are called exactly as the fragment
			// declares them.
			__handler.post(new Runnable() {@Override public void run() { target.TimerDate((TimerDate) event.getPayload());}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof FilterData) {
			__handler.post(new Runnable() {@Override public void run() { target.FilterValue((FilterData) event.getPayload());}});
		}
	}
}
