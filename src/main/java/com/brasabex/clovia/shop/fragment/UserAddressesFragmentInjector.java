/*
 * Connects the async-service library to UserAddressesFragment. inject gives the fragment its
 * AddressListServiceImpl. dispatch drops cached messages for queries that already got a final live
 * response, then posts the fragment handler that matches each payload type onto the main thread.
 * Only FIRST-priority messages emitted by this injector's target are delivered.
 */
package com.brasabex.clovia.shop.fragment;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.error.BadRequestError;
import com.brasabex.clovia.shop.error.NoNetworkError;
import com.brasabex.clovia.shop.error.ServerInternalError;
import com.brasabex.clovia.shop.model.response.AddressList;
import com.brasabex.clovia.shop.services.AddressListServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class UserAddressesFragmentInjector extends Injector<UserAddressesFragment> {
    /**
     * Runs every handler on the main looper, where the fragment can safely touch its views.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());
    /**
     * Query keys that have had a non-cached LAST-priority response. Nothing here ever removes an
     * entry.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();
    @Override
    protected void inject(UserAddressesFragment target) {
        target.addressService = new AddressListServiceImpl(target);
    }

    @Override
    protected void dispatch(final UserAddressesFragment target, final Message event, OnMessage.Priority priority) {
        // Once query q has been marked by a live LAST response, a later cached message for q
        // returns at the next line, so cached data cannot replace fresher data.
        boolean wasFinalResponseAlreadyReceived = event.getQuery() != null && __receivedFinalResponses.contains(event.getQuery());
        if (event.isCached() && wasFinalResponseAlreadyReceived) return;
        // Only non-cached messages at LAST priority mark a query as final.
        if (!wasFinalResponseAlreadyReceived && !event.isCached() && priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }
        // Each block requires FIRST priority and the emitter to be the target, so a message is
        // handled once, and only for this fragment's own requests.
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
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof AddressList) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onAddressListFetched((AddressList) event.getPayload());
                }
            });
        }
        // Every String payload is treated as a deletion response.
        if (priority == OnMessage.Priority.FIRST && event.getEmitter() == getTarget() && event.getPayload() instanceof String) {
            __handler.post(new Runnable() {
                @Override
                public void run() {
                    target.getDeletedResponse((String) event.getPayload());
                }
            });
        }
    }
}
