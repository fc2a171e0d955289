/*
 * Connects WishListFragment to the async service library in the same way as the wallet injector.
 * inject assigns four service fields, and dispatch routes messages by payload type to the
 * fragment's handlers on the main thread. The handlers cover wishlist products, available sizes,
 * add-to-cart results, webengage wishlist data, deletions and three error kinds. A cached message
 * is dropped once its query has had a fresh response recorded on the LAST pass. Handlers run only
 * for messages whose emitter is this injector's target, on the FIRST pass.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.brasabex.clovia.shop.model.response.AvailableSize;
import com.brasabex.clovia.shop.model.response.WebengageWishlist;
import com.brasabex.clovia.shop.model.response.WishListProduct;
import com.brasabex.clovia.shop.services.CartServiceImpl;
import com.brasabex.clovia.shop.services.ProductServiceImpl;
import com.brasabex.clovia.shop.services.SizeServiceImpl;
import com.brasabex.clovia.shop.services.WishListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class WishListFragmentInjector extends Injector<WishListFragment> {

	/**
	 * Main-looper handler so every fragment callback, which may touch views, runs on the UI
	 * thread.
	 */
	final private Handler __handler = new Handler(
			Looper.getMainLooper());

	/**
	 * Queries that already got a non-cached response on the LAST priority pass; nothing here ever
	 * removes them.
	 */
	final private Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(final WishListFragment target) {
		// Each service is constructed with the fragment itself. The fields must therefore be
		// package-visible in WishListFragment for this same-package assignment.
		target.productService = new ProductServiceImpl(target);
		target.wishListService = new WishListServiceImpl(target);
		target.sizeService = new SizeServiceImpl(target);
		target.cartService = new CartServiceImpl(target);
	}

	@Override
	protected void dispatch(final WishListFragment target, final Message event,
							OnMessage.Priority priority) {
		final boolean finalResponseSeen = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		// A cached message is skipped only if a fresh reply for its query was recorded first. A
		// message with a null query is never treated as seen.
		if (event.isCached() && finalResponseSeen) return;
		if (!finalResponseSeen && !event.isCached() && priority == OnMessage.Priority.LAST) {
			__receivedFinalResponses.add(event.getQuery());
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onError((BadRequestError)event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof NoNetworkError) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onNetworkError((NoNetworkError)event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof ServerInternalError) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onServerInternalError((ServerInternalError)event.getPayload());
			}});
		}
		// Matching is purely by payload class. The order of these checks only sets the order in
		// which matching runnables are posted.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof WebengageWishlist) {
			__handler.post(new Runnable() {@Override public void run() {
				target.OnwebEngageData((WebengageWishlist)event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof WishListProduct) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onProductListFetched((WishListProduct)event.getPayload());
			}});
		}
		// Every String payload from this target is routed to OnItemDelted, whichever request
		// produced it.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
			__handler.post(new Runnable() {@Override public void run() {
				target.OnItemDelted((String)event.getPayload());
			}});
		}
		// Size data and add-to-cart results each go to their own handler under the same emitter
		// and FIRST-pass conditions as the others.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AvailableSize) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onAvailableSizeFetched((AvailableSize)event.getPayload());
			}});
		}
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddCartResponse) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onCartItemAdded((AddCartResponse)event.getPayload());
			}});
		}
	}

}
