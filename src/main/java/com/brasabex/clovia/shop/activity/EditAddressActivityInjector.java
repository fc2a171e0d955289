/*
 * Binds EditAddressActivity to the async service library by creating both service implementations
 * for the activity's static fields and routing messages to its @OnMessage methods. dispatch drops
 * cached replies for a query once a final live reply has been seen, then posts State and
 * AddressSave payloads from this target to the main thread.
 */
package com.brasabex.clovia.shop.activity;

import android.os.Handler;
import android.os.Looper;

import com.brasabex.clovia.shop.model.response.AddressSave;
import com.brasabex.clovia.shop.model.response.State;
import com.brasabex.clovia.shop.services.AddressListServiceImpl;
import com.brasabex.clovia.shop.services.AddressServiceImpl;
import com.joanzapata.android.asyncservice.api.Message;
import com.joanzapata.android.asyncservice.api.annotation.OnMessage;
import com.joanzapata.android.asyncservice.api.internal.Injector;

import java.util.HashSet;
import java.util.Set;

public final class EditAddressActivityInjector extends Injector<EditAddressActivity> {

    /**
     * Main-looper handler, so the activity callbacks touch views on the UI thread.
     */
    private final Handler __handler = new Handler(Looper.getMainLooper());

    /**
     * Queries whose final non-cached reply arrived at LAST priority.
     */
    private final Set<String> __receivedFinalResponses = new HashSet<String>();

    @Override
    protected void inject(EditAddressActivity target) {

        EditAddressActivity.addressService = new AddressServiceImpl(target);

        EditAddressActivity.postAddressService = new AddressListServiceImpl(target);

    }


    @Override
    protected void dispatch(
            final EditAddressActivity target,
            final Message event,
            OnMessage.Priority priority) {

        final boolean previousResponsesReceived =
                event.getQuery() != null &&
                __receivedFinalResponses.contains(event.getQuery());

        if (event.isCached() && previousResponsesReceived) {
            return;
        }
        if (!previousResponsesReceived &&
            !event.isCached() &&
            priority == OnMessage.Priority.LAST) {
            __receivedFinalResponses.add(event.getQuery());
        }

        // Only FIRST-priority messages whose emitter is this target reach the activity, so each
        // payload is delivered once.
        if (     priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget() && event.getPayload() instanceof State) {
            __handler.post(new Runnable() {
                public void run() {
                    target.onBillingAddressModelFetched((State) event.getPayload());
                }
            });
        }

        if (     priority == OnMessage.Priority.FIRST &&
                event.getEmitter() == getTarget() && event.getPayload() instanceof AddressSave) {
            __handler.post(new Runnable() {
                public void run() {
                    target.addressAdded((AddressSave) event.getPayload());
                }
            });
        }

    }

}
