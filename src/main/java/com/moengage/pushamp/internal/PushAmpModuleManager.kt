/*
 * Registers, at most once per process, a listener that reschedules the background sync job
 * whenever the app goes to the background. The flag is checked outside and inside the lock, so
 * concurrent first calls register only one listener.
 */
package com.moengage.pushamp.internal

import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.logger.Logger

/**
 * Contains the logic to initialize and manage the PushAmp module
 */

internal object PushAmpModuleManager {

    private val lock = Any()
    private var hasInitialised = false

    fun initialiseModule() {
        if (hasInitialised) return
        synchronized(lock) {
            if (hasInitialised) return

            Logger.print { "PushAmp_4.3.0_PushAmpModuleManager initialiseModule() : Initialising Push Amp module" }

            LifecycleManager.addBackgroundListener { context ->
                Logger.print { "PushAmp_4.3.0_PushAmpModuleManager onAppBackground() : " }
                BackgroundSyncManager.scheduleBackgroundSync(context)
            }
            // Set only after the listener is added, so a failed registration leaves the module
            // uninitialised and retryable.
            hasInitialised = true
        }
    }
}
