package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.currentMillis
import com.moengage.pushbase.internal.PushHelper

internal class CampaignHandler(private val sdkInstance: SdkInstance) {

    private val tag = "PushAmp_4.3.0_CampaignHandler"

    private fun showCampaigns(context: Context, messages: List<Map<String, String>>) {
        sdkInstance.logger.log { "$tag showCampaigns() : " }
        messages.forEach { message ->
            sdkInstance.logger.log { "$tag showCampaigns(): $message" }
            PushHelper.getInstance().handlePushPayload(context, message)
        }
    }

    /**
     * Fetches the campaigns from API and displays it if there is no error
     */
    fun fetchAndShowCampaigns(context: Context, forceNowTrigger: Boolean) {
        try {
            sdkInstance.logger.log { "$tag fetchAndShowMessages() : " }

            // forceNowTrigger is handed on to the repository fetch.
            val response = PushAmpInstanceProvider.getRepositoryForInstance(context, sdkInstance).fetchCampaigns(forceNowTrigger)
            showCampaigns(context, response.campaigns)
            // This is set only after every campaign has been handed to PushHelper without an
            // exception.
            PushAmpInstanceProvider.getControllerForInstance(sdkInstance).setHasSyncedInSession(true)
        } catch (ex: Exception) {
            // A disabled account or SDK is logged without the stack trace. Other failures are
            // logged with it.
            if (ex is NetworkRequestDisabledException)
                sdkInstance.logger.log(1) { "$tag fetchAndShowCampaigns() : Account or SDK Disabled." }
            else
                sdkInstance.logger.log(1, ex) { "$tag fetchAndShowCampaigns() " }
        }
    }

    /**
     * Fetches the campaigns if the required sync time has passed
     *
     * Calls [fetchAndShowCampaigns] on a background thread. The last fetch time is checked
     * only when [isAppOpen] is true; a shorter interval is used for now triggers.
     *
     * @param context valid context
     * @param isAppOpen a flag whether the last fetch time should be checked
     * @param isForNowTrigger a flag whether the sync is for a now trigger
     */
    fun fetchAndShowCampaignsIfRequired(context: Context, isAppOpen: Boolean, isForNowTrigger: Boolean) {
        try {
            val repository = PushAmpInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // A now trigger uses a fixed 900000 ms, which is 15 minutes. Otherwise the interval is
            // the largest across all instances, not just this one.
            val interval = if (isForNowTrigger) 900000L else getBackgroundSyncInterval(SdkInstanceManager.getAllInstances())

            // With the app not open the fetch always runs. Otherwise it runs only once the
            // interval has passed, e.g. last sync 1000000 plus interval 900000 allows a fetch from
            // 1900000 on.
            if (isAppOpen.not() || (repository.getLastSyncTime() + interval <= currentMillis())) {
                sdkInstance.taskHandler.execute(Job("PUSH_AMP_SERVER_SYNC", isBlockingCall = true) { fetchAndShowCampaigns(context, isForNowTrigger) })
            }
        } catch (ex: Exception) {
            sdkInstance.logger.log(1, ex) { "$tag fetchAndShowCampaignsIfRequired() " }
        }
    }
}
