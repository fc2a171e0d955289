/*
 * Wires a TransactionWizardActivity to its payment and order services and routes the async service
 * framework's messages to the activity's callbacks. inject gives the activity a PaymentServiceImpl
 * and an OrderServiceImpl, each built around the activity itself. dispatch first drops cached
 * replays for queries that have already had a final live response. It then matches the payload's
 * type and posts the matching callback to the main thread. The set of finalized queries lives in
 * this injector instance and persists across dispatch calls.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.AppSpecificCouponError;
import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.BffCouponError;
import com.brasabex.clovia.shop.error.OutofStockError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.request.PaymentRequestObject;
import com.brasabex.clovia.shop.model.response.PaymentOptions;
import com.brasabex.clovia.shop.model.response.PhonePeOrderResponse;
import com.brasabex.clovia.shop.model.response.ThankyouData;
import com.brasabex.clovia.shop.services.OrderServiceImpl;
import com.brasabex.clovia.shop.services.PaymentServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage.Priority;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

/**
 * Generated class for {@link TransactionWizardActivity}.
 * <ul>
 * <li>Injects members of subclasses of {@link TransactionWizardActivity}.</li>
 * <li>Dispatches messages to {@link TransactionWizardActivity}.</li>
 * </ul>
 */
public final class TransactionWizardActivityInjector extends Injector<TransactionWizardActivity> {

	/**
	 * Bound to the main looper, so every callback posted below runs on the UI thread after
	 * dispatch has returned, not on the thread that delivered the message.
	 */
	private final Handler __handler = new Handler(Looper.getMainLooper());

	/**
	 * Holds the queries that have had a non-cached message at LAST priority, so that later cached
	 * messages for them are dropped. Entries are only ever added here, never removed.
	 */
	private final Set<String> __receivedFinalResponses = new HashSet<String>();

	@Override
	protected void inject(TransactionWizardActivity target) {
		target.paymentService = new PaymentServiceImpl(target);
		target.orderService = new OrderServiceImpl(target);
	}

	@Override
	protected void dispatch(final TransactionWizardActivity target, final Message event, final Priority priority) {
		// A null query is never treated as finalized, so messages without a query are never
		// suppressed by this check.
		final boolean receivedFinal = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
		if (event.isCached() && receivedFinal)
			return;
		// Example: a live LAST message for query q records q. A later cached message for q then
		// returns at the check above, while live messages for q still pass through.
		if (!receivedFinal && !event.isCached() && priority == Priority.LAST)
			__receivedFinalResponses.add(event.getQuery());

		// Each block below delivers only FIRST-priority messages whose emitter is this injector's
		// target, and picks the callback by the payload's runtime type.
		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof PaymentOptions) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onOrderFetched((PaymentOptions) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof PhonePeOrderResponse) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onPhonePeOrderResponseFetched((PhonePeOrderResponse) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof PaymentRequestObject) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onAfterPaymentFetched((PaymentRequestObject) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof AppSpecificCouponError) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onAppSpecificCouponError((AppSpecificCouponError) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof BffCouponError) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onBffCouponError((BffCouponError) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof OutofStockError) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onOutofStockError((OutofStockError) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof BadRequestError) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.BadRequestError((BadRequestError) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof ServerInternalError) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onServerInternalError((ServerInternalError) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			// BadRequestError matches here as well as in the earlier block, so both
			// BadRequestError and onBadRequestError are posted for the same payload, in that
			// order.
			if (event.getPayload() instanceof BadRequestError) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onBadRequestError((BadRequestError) event.getPayload());
					}
				});
			}
		}

		if (priority == Priority.FIRST && event.getEmitter() == getTarget()) {
			if (event.getPayload() instanceof ThankyouData) {
				__handler.post(new Runnable() {
					@Override
					public void run() {
						target.onThankypouScreenData((ThankyouData) event.getPayload());
					}
				});
			}
		}
	}
}
