/*
 * Helpers that decide how often background sync runs and whether it should run at all.
 */
@file:JvmName("UtilsKt")

package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.isAnyInstanceEnabled
import org.json.JSONException
import kotlin.Throws

/**
 * Returns the periodic sync interval for all the instances
 */

fun getBackgroundSyncInterval(sdkInstances: Map<String, SdkInstance>): Long {
    // Folding from 0 gives the largest interval: for 3,600,000 and 7,200,000 it returns 7,200,000,
    // and for an empty map it returns 0.
    return sdkInstances.values.map { it.remoteConfig.pushConfig.pushAmpSyncInterval }.fold(0L) { previous, current -> maxOf(previous, current) }
}

@Throws(JSONException::class)
fun isFeatureEnabledForAnyInstance(context: Context, sdkInstances: Map<String, SdkInstance>): Boolean {
    // True only when at least one instance is enabled and at least one has PushAmp turned on in
    // its remote config.
    return isAnyInstanceEnabled(context, sdkInstances) && sdkInstances.values.any { it.remoteConfig.moduleStatus.isPushAmpEnabled }
}
