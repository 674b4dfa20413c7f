/*
 * Hands out one shared factory that maps an owner type to one of two provisioning handlers, each
 * built lazily on first request and then reused by that factory.
 */
package afw.account

import app.config.ConfigurationManager
import app.devicepolicy.DevicePolicy
import app.util2.Logger2
import com.lanrilor.agent.delegate.afw.AndroidForWorkProfileOwner

open class AFWOwnerFactory(
        private val afwManager: DevicePolicy,
        private val configurationManager: ConfigurationManager
) {
    private val deviceOwner: ProvisioningHandler by lazy { DeviceOwnerProvisioner(afwManager) }
    private val profileOwner: ProvisioningHandler by lazy {
        AndroidForWorkProfileOwner(
                afwManager,
                configurationManager
        )
    }

    open fun getOwner(ownerType: Int): ProvisioningHandler {
        Logger2.info("AFWOwnerFactory", "getOwner() called")
        // 0 selects the profile owner, every other value the device owner
        return when (ownerType) {
            0 -> profileOwner
            1 -> deviceOwner
            else -> deviceOwner
        }
    }

    companion object {

        /**
         * Shared by all callers and only read or set inside the synchronized getInstance.
         */
        private var self: AFWOwnerFactory? = null

        @JvmStatic
        @Synchronized
        fun getInstance(
            afwManager: DevicePolicy,
            configurationManager: ConfigurationManager
        ): AFWOwnerFactory {
            // Only the first call's arguments are used; later calls return that first instance and
            // ignore the arguments passed.
            self = self ?: AFWOwnerFactory(
                afwManager,
                configurationManager
            )
            return self!!
        }

    }
}
