/*
 * Registers geofences built from server-fetched campaigns and reacts when they fire. onAppOpen and
 * onStartGeofenceMonitoring check permission, skip work if this controller synced within the last
 * 15 minutes, read the last known location, then fetchAndUpdateFences fetches campaigns for it on
 * a background job. That job removes the previously stored fence ids, registers the new fences
 * against a broadcast PendingIntent and then stores the new fence info. When a fence fires,
 * onGeofenceHit offers the data to registered listeners and, unless one claims it, maps each
 * triggering fence to a stored campaign, tracks a MOE_GEOFENCE_HIT event and records the hit in
 * the repository.
 */
package com.moengage.geofence.internal

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.moengage.core.LogLevel
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalState
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.accountMetaForInstance
import com.moengage.core.internal.utils.currentMillis
import com.moengage.core.model.GeoLocation
import com.moengage.geofence.internal.model.GeoCampaign
import com.moengage.geofence.internal.model.GeofenceIdentifiers
import com.moengage.geofence.model.GeofenceData
import org.json.JSONException

/**
 * All repository and cache lookups go through GeofenceInstanceProvider keyed by sdkInstance, so
 * each SDK instance keeps its own stored fences and listeners.
 */
internal class GeofenceController(private val sdkInstance: SdkInstance) {

    /**
     * Starts false, so the first monitoring or app-open call on a new controller always fetches,
     * whatever the stored last sync time. It is set only by the background job in
     * fetchAndUpdateFences, after fetchGeofence returns without throwing.
     */
    private var hasSynced = false
    private val tag = "Geofence_3.4.0_GeofenceController"

    fun setGeofence(context: Context, campaigns: List<GeoCampaign>) {
        try {
            // With an empty list it returns before removeGeofence, so fences registered by an
            // earlier sync stay registered.
            if (campaigns.isEmpty()) return
            val fenceList: List<Geofence> = fencesFromCampaign(campaigns)
            // fetchAndUpdateFences stores the new campaigns only after this call, so the ids
            // removed here are those of the previous sync.
            removeGeofence(context)
            val intent = Intent(context, GeoFenceBroadcastReceiver::class.java)
            // From API 31 a PendingIntent must declare its mutability; FLAG_MUTABLE lets Play
            // services add the geofencing event extras to the delivered intent. With request code
            // 0 and FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent.
            val flags = if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            // The initial trigger makes fences the device is already inside fire right away with
            // an enter or dwell transition, instead of waiting for a crossing.
            val builder = GeofencingRequest.Builder()
                .addGeofences(fenceList)
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_DWELL)
            // addGeofences completes asynchronously, so the catch below sees only synchronous
            // errors; success or failure is only logged and not reported to the caller.
            LocationServices.getGeofencingClient(context)
                .addGeofences(builder.build(), geofencePendingIntent)
                .addOnSuccessListener {
                    sdkInstance.logger.log {
                        "$tag setGeofence() : Fences set"
                    }
                }.addOnFailureListener {
                    sdkInstance.logger.log {
                        "$tag setGeofence() : Fences could not be set"
                    }
                }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag setGeofence() : "
            }
        }
    }

    /**
     * Declares JSONException, so callers must handle it; setGeofence catches it within its
     * Throwable catch. With no stored ids it returns without calling the geofencing client.
     */
    @Throws(JSONException::class)
    fun removeGeofence(context: Context) {
        val fenceRepository = GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        val previousIds = fenceRepository.getStoredGeoIds()
        if (previousIds.isEmpty()) return
        LocationServices.getGeofencingClient(context).removeGeofences(previousIds)
    }

    /**
     * Builds one Geofence per campaign, in the same order. A loiteringDelay or responsiveness of
     * -1 leaves the builder's default in place.
     */
    private fun fencesFromCampaign(campaigns: List<GeoCampaign>): List<Geofence> {
        val fenceList: MutableList<Geofence> = ArrayList(campaigns.size)
        for (campaign in campaigns) {
            val builder = Geofence.Builder()
            builder.setCircularRegion(
                campaign.location.latitude,
                campaign.location.longitude,
                campaign.radius
            )
            builder.setRequestId(campaign.requestId)
                .setTransitionTypes(campaign.transitionType)
            builder.setExpirationDuration(campaign.expiryDuration)
            if (campaign.loiteringDelay != -1) {
                builder.setLoiteringDelay(campaign.loiteringDelay)
            }
            if (campaign.responsiveness != -1) {
                builder.setNotificationResponsiveness(campaign.responsiveness)
            }
            fenceList.add(builder.build())
        }
        return fenceList
    }

    fun onStartGeofenceMonitoring(context: Context) {
        sdkInstance.logger.log {
            "$tag onStartGeofenceMonitoring() : "
        }
        // Without the permission that Evaluator checks, no location is read and no fetch occurs.
        if (!Evaluator().hasPermissionForSettingFences(context)) {
            return
        }
        // Example of the throttle below: last sync at 1_000_000 ms and now 1_500_000 ms gives
        // 1_900_000 > now, so it returns; at now 2_000_000 the check fails and a fetch runs.
        val fenceRepository = GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        // fences already synced less than 15 minutes (900000 ms) ago, nothing to do
        if (hasSynced && fenceRepository.getLastSyncTime() + 900000L > currentMillis()) {
            return
        }
        val locationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        locationProviderClient.lastLocation.addOnCompleteListener { task: Task<Location?> ->
            try {
                sdkInstance.logger.log {
                    "$tag onStartGeofenceMonitoring() : Location fetch complete"
                }
                // When no last location is cached the result is null, and the fetch still runs
                // with 0.0, 0.0 as the location.
                var geoLocation = GeoLocation(0.0, 0.0)
                if (task.result != null) geoLocation =
                    GeoLocation(task.result!!.latitude, task.result!!.longitude)
                sdkInstance.logger.log {
                    "$tag onStartGeofenceMonitoring() : " +
                    "Last known device location:\n" +
                    "Latitude: ${geoLocation.latitude}\n" +
                    "Longitude: ${geoLocation.longitude}"
                }
                // Hands off to a background job; this listener does not wait for the fetch.
                fetchAndUpdateFences(context, geoLocation)
            } catch (e: Throwable) {
                sdkInstance.logger.log(LogLevel.ERROR, e) {
                    "$tag onStartGeofenceMonitoring() : "
                }
            }
        }
    }

    /**
     * Same flow and throttle as onStartGeofenceMonitoring; only the log text differs.
     */
    fun onAppOpen(context: Context) {
        sdkInstance.logger.log {
            "$tag onAppOpen() : "
        }
        if (!Evaluator().hasPermissionForSettingFences(context)) {
            return
        }
        val fenceRepository = GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        // fences already synced less than 15 minutes (900000 ms) ago, nothing to do
        if (hasSynced && fenceRepository.getLastSyncTime() + 900000L > currentMillis()) {
            return
        }
        val locationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        locationProviderClient.lastLocation.addOnCompleteListener { task: Task<Location?> ->
            try {
                sdkInstance.logger.log {
                    "$tag onAppOpen() : Location fetch complete"
                }
                var geoLocation = GeoLocation(0.0, 0.0)
                if (task.result != null) geoLocation = GeoLocation(task.result!!.latitude, task.result!!.longitude)
                sdkInstance.logger.log {
                    "$tag onAppOpen() : " +
                    "Last known device location:\n" +
                    "Latitude: ${geoLocation.latitude}\n" +
                    "Longitude: ${geoLocation.longitude}"
                }
                fetchAndUpdateFences(context, geoLocation)
            } catch (e: Throwable) {
                sdkInstance.logger.log(LogLevel.ERROR, e) {
                    "$tag onAppOpen() : "
                }
            }
        }
    }

    fun onGeofenceHit(context: Context, intent: Intent) {
        try {
            sdkInstance.logger.log {
                "$tag onGeofenceHit() : "
            }
            val geofenceData = GeofenceData(accountMetaForInstance(sdkInstance), intent)
            val cache = GeofenceInstanceProvider.getCacheForInstance(sdkInstance)
            var personalize = false
            for (fenceListener in cache.getListeners()) {
                try {
                    // The listener call comes before || so every listener is called even after one
                    // returned true. A throwing listener counts as false and the loop goes on to
                    // the next.
                    personalize = fenceListener.geofenceHit(geofenceData) || personalize
                } catch (e: Throwable) {
                    sdkInstance.logger.log(LogLevel.ERROR, e) {
                        "$tag onGeofenceHit() : "
                    }
                }
            }

            if (personalize) {
                // a listener has handled the hit, do not process it here
                return
            }

            // Each null here ends processing silently: no event data in the intent, no triggering
            // fences, or a transition other than enter, exit or dwell.
            val event = GeofencingEvent.fromIntent(intent) ?: return
            val hitGeofences = event.triggeringGeofences ?: return
            val transitionType = getTransitionString(event.geofenceTransition) ?: return
            val storedFences =
                GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance).getFenceIdentifiers()
            for (singleFence in hitGeofences) {
                sdkInstance.logger.log {
                    "$tag onGeofenceHit() : Processing fence: $singleFence"
                }
                // Keeps the text after the first underscore, e.g. "abc_123" gives "123" and
                // "a_b_c" gives "b_c"; with no underscore indexOf is -1, so the whole id is kept.
                val geoId = singleFence.requestId.substring(singleFence.requestId.indexOf("_") + 1)
                // If no stored identifier matches, or more than one does, singleOrNull yields null
                // and this fence is skipped, while fences later in the same event are still
                // processed.
                val campaignIdentifier: GeofenceIdentifiers = storedFences.singleOrNull {
                    it.geoId == geoId
                } ?: continue
                trackGeofenceEvent(
                    context,
                    campaignIdentifier.campaignId,
                    transitionType,
                    event.triggeringLocation,
                    geoId
                )
                // Records the hit with the transition string and whether the app was in the
                // foreground when the event was processed.
                val fenceRepository = GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                fenceRepository.geofenceHit(geoId, transitionType, GlobalState.isForeground)
            }
        } catch (e: Throwable) {
            // A disabled account or SDK is logged without the exception, and any fences after the
            // failing one in this event are not processed.
            if (e is NetworkRequestDisabledException) {
                sdkInstance.logger.log(LogLevel.ERROR) {
                    "$tag onGeofenceHit() : Account or SDK Disabled."
                }
            } else {
                sdkInstance.logger.log(LogLevel.ERROR, e) {
                    "$tag onGeofenceHit() : "
                }
            }
        }
    }

    /**
     * Maps the Play services transition constants to the strings used in tracked events; any other
     * value yields null, which makes onGeofenceHit drop the event.
     */
    private fun getTransitionString(geoFenceTransition: Int): String? {
        return when (geoFenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                "enter"
            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                "exit"
            }
            Geofence.GEOFENCE_TRANSITION_DWELL -> {
                "dwell"
            }
            else -> {
                null
            }
        }
    }

    private fun fetchAndUpdateFences(context: Context, lastLocation: GeoLocation) {
        // The fetch runs on the instance's task handler, so network and storage work stays off the
        // caller's thread.
        sdkInstance.taskHandler.execute(Job("GEOFENCE_FETCH", true) {
            try {
                val fenceRepository =
                    GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                val fenceMeta = fenceRepository.fetchGeofence(lastLocation)
                sdkInstance.logger.log {
                    "$tag fetchAndUpdateFences() : Fetched campaigns: ${fenceMeta.campaigns}"
                }
                // hasSynced is set and the module manager notified before the fences are
                // registered; if fetchGeofence throws, none of these steps run and nothing is
                // stored.
                hasSynced = true
                GeofenceModuleManager.getInstance().onFencesSynced(context)
                // setGeofence catches its own errors, so storeFencesInfo still runs when
                // registration fails. Storing must follow setGeofence, or removeGeofence would
                // read the new ids and leave the old fences registered.
                setGeofence(context, fenceMeta.campaigns)
                fenceRepository.storeFencesInfo(fenceMeta.campaigns)
            } catch (e: Throwable) {
                if (e is NetworkRequestDisabledException) {
                    sdkInstance.logger.log(LogLevel.ERROR) {
                        "$tag fetchAndUpdateFences() : Account or SDK Disabled."
                    }
                } else {
                    sdkInstance.logger.log(LogLevel.ERROR, e) {
                        "$tag fetchAndUpdateFences() : "
                    }
                }
            }
        })
    }

    /**
     * The event is marked non-interactive and tracked under this instance's id; campaignId and
     * fenceId may be null and are added as they are.
     */
    private fun trackGeofenceEvent(
        context: Context, campaignId: String?, transitionType: String, location: Location?, fenceId: String?
    ) {
        val properties = Properties()
        properties.addAttribute("campaign_id", campaignId)
            .addAttribute("transition_type", transitionType)
            .addAttribute("trigger_location", location)
            .addAttribute("geo_id", fenceId)
            .setNonInteractive()
        MoEAnalyticsHelper.trackEvent(
            context, "MOE_GEOFENCE_HIT", properties, sdkInstance.instanceMeta.instanceId
        )
    }
}
