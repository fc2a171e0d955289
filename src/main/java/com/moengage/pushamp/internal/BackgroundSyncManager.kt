/*
 * Schedules and runs a JobScheduler job that syncs campaigns for every SDK instance while the app
 * is in the background. scheduleBackgroundSync schedules the job only when the feature is enabled
 * for at least one instance, using the largest sync interval as the delay. When onBackgroundSync
 * is called, it works on the global executor. It waits until each instance's task handler has run
 * its sync, schedules the next run, and then reports completion with no retry. The lock keeps
 * concurrent scheduling calls from overlapping.
 */
package com.moengage.pushamp.internal

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.global.GlobalState
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.JobMeta
import com.moengage.core.internal.model.MoEJobParameters
import com.moengage.core.internal.utils.currentMillis
import com.moengage.core.internal.utils.hasPermission
import java.util.concurrent.CountDownLatch

/**
 * Handles background campaign sync.
 * It works in conjunction with PushAmpSyncJob.
 *
 */

internal object BackgroundSyncManager {

    internal val tag = "PushAmp_4.3.0_BackgroundSyncManager"

    private val lock = Any()

    @SuppressLint("MissingPermission")
    private fun scheduleSyncJob(context: Context, delay: Long) {
        Logger.print { "$tag scheduleSyncJob() : " }
        // The job id is fixed, so each schedule call replaces any pending job with that id rather
        // than adding a second one.
        val jobInfoBuilder = JobInfo.Builder(20002, ComponentName(context, PushAmpSyncJob::class.java))

        // The deadline is one hour after the minimum latency: for a delay of 3,600,000 ms the job
        // must run by 7,200,000 ms.
        jobInfoBuilder.setOverrideDeadline(delay + (60 * 60 * 1000)) // Add one hour buffer

        jobInfoBuilder.setMinimumLatency(delay)

        jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        // JobScheduler rejects persisted jobs without this permission, so the job survives reboot
        // only when the app holds it.
        if (context.hasPermission("android.permission.RECEIVE_BOOT_COMPLETED")) {
            jobInfoBuilder.setPersisted(true)
        }

        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val result = jobScheduler.schedule(jobInfoBuilder.build())

        Logger.print { "$tag scheduleSyncJob() : Schedule Result $result" }
    }

    private fun syncCampaigns(context: Context) {

        val instances = SdkInstanceManager.getAllInstances()

        // One count per instance, and each submitted job counts down once even when it skips
        // syncing; with no instances the await returns at once.
        val countDownLatch = CountDownLatch(instances.size)

        for (instance in instances.values) {
            instance.taskHandler.submit(
                    Job("PUSH_AMP_BACKGROUND_DATA_SYNC", isBlockingCall = true) {
                        // The foreground state is checked when the job actually runs, so instances
                        // are not synced if the app has come to the foreground since scheduling.
                        if (!GlobalState.isForeground) {
                            PushAmpInstanceProvider.getControllerForInstance(instance)
                                    .onBackgroundSync(context)
                        }
                        countDownLatch.countDown()
                    })
        }

        // Blocks the executor thread until every instance's job has finished, so rescheduling and
        // job completion come after all syncs.
        countDownLatch.await()
    }

    fun onBackgroundSync(context: Context, jobParameters: MoEJobParameters) {
        GlobalResources.executor.submit {
            syncCampaigns(context)
            // The job is one-shot, so each run schedules the next one.
            scheduleBackgroundSync(context)
            jobParameters.jobCompleteListener.jobComplete(JobMeta(jobParameters.jobParameters, shouldRetry = false))
        }
    }

    fun scheduleBackgroundSync(context: Context) {
        synchronized(lock) {
            try {
                val instances = SdkInstanceManager.getAllInstances()

                if (isFeatureEnabledForAnyInstance(context, instances)) {
                    // The largest interval across all instances, so the job runs no more often
                    // than any instance's configuration allows.
                    val syncInterval = getBackgroundSyncInterval(instances)

                    scheduleSyncJob(context, syncInterval)
                }
            } catch (ex: Exception) {
                // Errors are logged and not rethrown, so callers such as the background listener
                // or the job flow carry on.
                Logger.print(1, ex) { "$tag scheduleBackgroundSync() : " }
            }
        }
    }
}
