/*
 * Lazily creates and caches one controller and one repository per SDK instance, keyed by instance
 * id, so all callers for the same instance share the same objects. Both getters first read the map
 * without locking, then recheck and create under the class lock so that concurrent first calls
 * build only one object. The repository is assembled from local storage and a remote API client
 * bound to that instance. The context is used only when the repository is first built.
 */
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.pushamp.internal.repository.PushAmpRepository
import com.moengage.pushamp.internal.repository.local.LocalRepositoryImpl
import com.moengage.pushamp.internal.repository.remote.ApiManager
import com.moengage.pushamp.internal.repository.remote.RemoteRepositoryImpl

/**
 * Single point to provide SDK instance specific components
 *
 */
internal object PushAmpInstanceProvider {

    /**
     * Entries are never removed here, so a controller lives as long as the process.
     */
    private val controllers = LinkedHashMap<String, PushAmpController>()

    private val repositoryCache = LinkedHashMap<String, PushAmpRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): PushAmpController {
        var controller = controllers[sdkInstance.instanceMeta.instanceId]
        if (controller == null) {
            synchronized(PushAmpInstanceProvider::class.java) {
                controller = controllers[sdkInstance.instanceMeta.instanceId]
                if (controller == null) {
                    controller = PushAmpController(sdkInstance)
                }
                // The write also runs when the recheck found an existing controller; it stores the
                // same object again.
                controllers[sdkInstance.instanceMeta.instanceId] = controller!!
            }
        }

        return controller!!
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): PushAmpRepository {
        var repository = repositoryCache[sdkInstance.instanceMeta.instanceId]
        if (repository == null) {
            synchronized(PushAmpInstanceProvider::class.java) {
                repository = repositoryCache[sdkInstance.instanceMeta.instanceId]
                if (repository == null) {
                    // The local part uses the instance's data accessor, and the remote part uses
                    // an API manager with that instance's authorization handler.
                    repository = PushAmpRepository(
                            LocalRepositoryImpl(context, CoreInternalHelper.getDataAccessor(context, sdkInstance), sdkInstance),
                            RemoteRepositoryImpl(sdkInstance, ApiManager(sdkInstance, CoreInternalHelper.getAuthorizationHandlerInstance(context, sdkInstance))),
                            sdkInstance
                    )
                }
                repositoryCache[sdkInstance.instanceMeta.instanceId] = repository!!
            }
        }

        return repository!!
    }
}
