/*
 * Wires BillingAddressFragment to its address, address-list and user services, then routes service
 * messages back to the fragment's callbacks on the main thread. dispatch first filters repeated
 * responses per query using a shared set. It then picks a callback by payload type, but only for
 * FIRST-priority messages whose emitter is this injector's target.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.BillingAddressModel;
import com.brasabex.clovia.shop.model.response.AddressSave;
import com.brasabex.clovia.shop.model.response.State;
import com.brasabex.clovia.shop.services.AddressListServiceImpl;
import com.brasabex.clovia.shop.services.AddressServiceImpl;
import com.brasabex.clovia.shop.services.UserServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class BillingAddressFragmentInjector extends Injector<BillingAddressFragment> {

    /**
     * Handler on the main looper, so every fragment callback runs on the UI thread whatever thread
     * dispatch was called on.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Queries that have already received a final, non-cached LAST-priority response; kept for the
     * lifetime of this injector.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(BillingAddressFragment target) {
        // Each service is built with the fragment itself as its argument.
        target.postAddressService = new AddressListServiceImpl(target);
        target.addressService = new AddressServiceImpl(target);
        target.userService = new UserServiceImpl(target);
    }

    @Override
    protected void dispatch(final BillingAddressFragment target, final Message event, OnMessage.Priority priority) {
        // A query counts as done only if it is non-null and already recorded in the set.
        final boolean __isDone = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        // Once a query is done, later cached messages for it are dropped entirely.
        if (event.isCached() && __isDone) return;
        // The first non-cached LAST message marks the query done. For example, after a LAST
        // response for query "q", a cached "q" message returns at the line above.
        if (!__isDone && !event.isCached() && priority == OnMessage.Priority.LAST)
            __receivedFinalResponses.add(event.getQuery());

        // The checks below are independent ifs tested in turn, and a payload starting one callback
        // does not stop the rest from being checked.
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
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BadRequestError) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onError((BadRequestError) event.getPayload());
                }
            });
        }
        // State and BillingAddressModel payloads both go to onBillingAddressModelFetched, resolved
        // to the overload matching the cast type.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof State) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onBillingAddressModelFetched((State) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof BillingAddressModel) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onBillingAddressModelFetched((BillingAddressModel) event.getPayload());
                }
            });
        }
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddressSave) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.addressAdded((AddressSave) event.getPayload());
                }
            });
        }
    }
}
