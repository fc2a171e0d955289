/*
 * Connects WalletFragment to the async service library. inject assigns its wallet service, and
 * dispatch routes each incoming message to the fragment's handler for that payload type. A cached
 * message is dropped once its query has had a fresh response recorded. Handlers fire only for
 * messages emitted by this injector's target on the FIRST priority pass, and always run on the
 * main thread.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.error.UnAuthorizedError;
import com.brasabex.clovia.shop.model.response.Wallet;
import com.brasabex.clovia.shop.services.WalletServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class WalletFragmentInjector extends Injector<WalletFragment> {

	/**
	 * Posting through a main-looper Handler makes every fragment handler run on the UI thread,
	 * whatever thread calls dispatch.
	 */
	final private Handler __handler = new Handler(
			Looper.getMainLooper());

	/**
	 * Queries that have received a non-cached response on the LAST pass. No entry is removed in
	 * this class.
	 */
	final private Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(final WalletFragment target) {
		target.walletService = new WalletServiceImpl(target);
	}

	@Override
	protected void dispatch(final WalletFragment target, final Message event,
							OnMessage.Priority priority) {
		final boolean finalResponseSeen = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		// Example: a fresh reply for query q on the LAST pass records q, and a cached reply for q
		// arriving afterwards returns here without reaching any handler. A cached reply arriving
		// before any fresh one is still delivered.
		if (event.isCached() && finalResponseSeen) return;
		if (!finalResponseSeen && !event.isCached() && priority == OnMessage.Priority.LAST) {
			__receivedFinalResponses.add(event.getQuery());
		}
		// The type checks are independent rather than else-if, so a payload matching several
		// listed types is posted to each matching handler.
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof Wallet) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onWalletFetched((Wallet)event.getPayload());
			}});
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
		if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof UnAuthorizedError) {
			__handler.post(new Runnable() {@Override public void run() {
				target.onUnAuthorizedError((UnAuthorizedError)event.getPayload());
			}});
		}
	}

}
