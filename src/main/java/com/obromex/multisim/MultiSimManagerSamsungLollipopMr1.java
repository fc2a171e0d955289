/*
 * Specialises the Samsung manager for devices whose subscriptions can be listed through the
 * platform SubscriptionManager. All reflective vendor calls are inherited; only the listing of
 * active SIMs and the analytics name change. Listing needs READ_PHONE_STATE and turns each
 * subscription id into a token, which the inherited slot lookup then resolves.
 */
package com.obromex.multisim;

import android.Manifest;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of multi sim manager for Samsung devices running Android 5.1.x
 */
@RequiresApi(api = VERSION_CODES.LOLLIPOP_MR1)
class MultiSimManagerSamsungLollipopMr1 extends MultiSimManagerSamsungLollipop {

    /**
     * Creates the subclass, or returns null if the inherited reflective lookups or
     * SubscriptionManager.from throw; the constructor is private, so this is the only way to build
     * one.
     */
    static final MultiSimManagerCreator FACTORY2 = (context, permissionChecker) -> {
        final TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            return new MultiSimManagerSamsungLollipopMr1(context, telecomManager, SubscriptionManager.from(context));
        } catch (Throwable ignored) {
            return null;
        }
    };

    @NonNull
    private final SubscriptionManager mSubscriptionManager;

    /**
     * @throws NoSuchMethodException if multi sim manager of the device is not a match
     */
    private MultiSimManagerSamsungLollipopMr1(@NonNull Context context,
                                              @NonNull TelecomManager telecomManager,
                                              @NonNull SubscriptionManager subscriptionManager) throws Exception {
        super(context, telecomManager);
        mSubscriptionManager = subscriptionManager;
    }

    @NonNull
    @Override
    public String getAnalyticsName() {
        return "SamsungLollipopMr1";
    }

    @NonNull
    @Override
    public List<SimInfo> getAllSimInfos() {
        // Without READ_PHONE_STATE returns an immutable empty list before SubscriptionManager is
        // touched.
        if (!permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return Collections.emptyList();
        }
        final List<SimInfo> simInfos = new ArrayList<>();
        // A null list means no active subscriptions; ids that match neither slot 0 nor slot 1 are
        // dropped by the inherited lookup.
        final List<SubscriptionInfo> subscriptionInfos = mSubscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfos != null) {
            for (SubscriptionInfo info : subscriptionInfos) {
                final SimInfo simInfo = getSimInfoForSimToken(String.valueOf(info.getSubscriptionId()));
                if (simInfo != null) {
                    simInfos.add(simInfo);
                }
            }
        }
        return simInfos;
    }
}
