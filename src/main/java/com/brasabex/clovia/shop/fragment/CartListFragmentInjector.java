/*
 * Wires CartListFragment to the async service library: inject assigns the cart and wish-list
 * services, and dispatch routes each incoming Message to a fragment handler chosen by payload
 * type. dispatch first drops cached messages whose query already had a final response. Then, for
 * FIRST-priority messages emitted by this injector's target, it posts the matching handler call to
 * the main thread. The set of finished queries is the only state kept between dispatch calls.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.AddCartResponse;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CartListFragmentInjector extends Injector<CartListFragment> {

    /**
     * Bound to the main looper, so every handler call below runs on the UI thread whatever thread
     * dispatch is called on.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries that have had a non-cached LAST-priority message; used to ignore cached messages
     * that arrive afterwards for the same query.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<>();

    @Override
    protected void inject(CartListFragment target) {
        target.cartService = new com.brasabex.clovia.shop.services.CartServiceImpl(target);
        target.wishListService = new com.brasabex.clovia.shop.services.WishListServiceImpl(target);
    }

    @Override
    protected void dispatch(final CartListFragment target, final Message event, final OnMessage.Priority priority) {
        // A null query never counts as already received, so cached messages without a query are
        // never dropped by the return below.
        final boolean alreadyReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && alreadyReceived) return;
        // Example: a fresh, non-cached LAST message for query q adds q here; a later cached
        // message for q then returns at the check above before any handler runs.
        if (!alreadyReceived && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }

        // Handler branches are independent ifs, not else-ifs; each needs FIRST priority, an
        // emitter identical to getTarget() and a payload of the listed type, so LAST-priority
        // messages only update the set above.
        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof com.brasabex.clovia.shop.model.response.CartData) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onUpdateCartListWD((com.brasabex.clovia.shop.model.response.CartData) event.getPayload());
            }});
        }

        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof com.brasabex.clovia.shop.model.response.CartItems) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onUpdateCartListFetched((com.brasabex.clovia.shop.model.response.CartItems) event.getPayload());
            }});
        }

        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof com.brasabex.clovia.shop.error.BadRequestError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onError((com.brasabex.clovia.shop.error.BadRequestError) event.getPayload());
            }});
        }

        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof com.brasabex.clovia.shop.error.NoNetworkError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onNetworkError((com.brasabex.clovia.shop.error.NoNetworkError) event.getPayload());
            }});
        }

        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof com.brasabex.clovia.shop.error.ServerInternalError) {
            __handler.post(new Runnable() { @Override public void run() {
                target.onServerInternalError((com.brasabex.clovia.shop.error.ServerInternalError) event.getPayload());
            }});
        }

        // Any String payload from the target is routed to moveitemtoWishlist.
        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof String) {
            __handler.post(new Runnable() { @Override public void run() {
                target.moveitemtoWishlist((String) event.getPayload());
            }});
        }

        if (priority== OnMessage.Priority.FIRST && event.getEmitter()==getTarget() && event.getPayload() instanceof AddCartResponse) {
            __handler.post(new Runnable() { @Override public void run() {
                target.itemAddedToCart((AddCartResponse) event.getPayload());
            }});
        }

    }

}
