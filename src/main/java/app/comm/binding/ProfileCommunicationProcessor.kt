/*
 * Lets one process expose profile operations to another through an Android binder carried over the
 * "profile_communication" channel, and lets the other side fetch and use that binder. When
 * serving, a GET request with the binder-request flag set returns a bundle holding a new
 * ProfileBinder, and every other request returns an empty bundle. When calling, call() runs
 * initBinder(), which keeps the cached proxy while it is alive and answers a ping, and otherwise
 * asks for the binder through get() and wraps the result. The caller's block then runs against the
 * proxy, and any exception it throws becomes a null result.
 */
package app.comm.binding

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.lanrilor.afw.lib.AfwApp
import app.config.ConfigurationManager
import app.db2.ProfileDbAdapter
import app.profile.AgentProfileManager
import app.profile.ProfileAssigner
import app.profile.assigner.ProfileAccessor
import app.profile.assigner.ProfileAssignerDelegate
import app.db2.ProfilePayloadDbAdapter
import app.db2.ProfileTargetDbAdapter
import com.lanrilor.bizlib.model.profiletarget.ProfileStatus
import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel
import app.util3.JsonUtilsKt
import app.res.strings.ProfileBinder as IProfileBinder
import app.util2.Logger2

open class ProfileCommunicationProcessor(_context: Context) :
    BaseCommunicator(_context, "profile_communication") {

    /**
     * Cached remote proxy, replaced only by initBinder; it stays null until a binder has been
     * received.
     */
    var profileBinder: IProfileBinder? = null

    @SuppressLint("NewApi")
    override fun processPostRequest(queryData: Bundle): Bundle {
        return Bundle.EMPTY
    }

    // Runs block against the profile binder, binding it first when needed; null when binding or the call fails
    @SuppressLint("NewApi")
    fun <T> call(block: (IProfileBinder?) -> T): T? {
        if (!initBinder()) {
            Logger2.verbose(TAG, "init Binder failed ")
            return null
        }
        return try {
            block(profileBinder)
        } catch (exception: Exception) {
            Logger2.error(
                TAG,
                "Exception (" + exception.javaClass.name + ") occurred during call",
                exception
            )
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun processGetRequest(queryData: Bundle): Bundle {
        // getBoolean falls back to false when the flag is absent, so such requests get the empty
        // bundle.
        if (queryData.getBoolean(BINDER_REQUEST)) {
            Logger2.info(TAG, "processGetRequest Binder ")
            val bundle = Bundle()
            // Each binder request makes a new ProfileBinder stub, whose calls run in this process.
            val binderImp = ProfileBinder().asBinder()
            bundle.putBinder(BINDER_KEY, binderImp)
            return bundle
        } else {
            return Bundle.EMPTY
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @VisibleForTesting
    @Synchronized
    fun initBinder(): Boolean {
        try {
            val needInit = !isBinderAlive()
            Logger2.info(TAG, "$profileBinder , need Init $needInit")
            if (needInit) {
                val bundle = Bundle()
                bundle.putBoolean(BINDER_REQUEST, true)
                val result = get(bundle)
                Logger2.info(TAG, " result $result")
                // A null response or a missing key leaves binder null, and the AIDL
                // Stub.asInterface returns null for a null binder.
                val binder = result?.getBinder(BINDER_KEY)
                Logger2.info(TAG, " binder $binder")
                this.profileBinder = IProfileBinder.Stub.asInterface(binder)
            }
        } catch (exception: CommunicationManager.ServiceException) {
            Logger2.error(TAG, "initBinder exception $exception")
        }
        // The result shows only whether some proxy is held after the attempt, including one kept
        // from before when the request threw.
        return profileBinder != null
    }

    @VisibleForTesting
    internal fun isBinderAlive(): Boolean {
        // isBinderAlive checks the remote process locally, and pingBinder then makes a round trip
        // to confirm it still answers.
        return profileBinder != null && profileBinder!!.asBinder()!!.isBinderAlive && profileBinder!!.asBinder()!!.pingBinder()
    }

    internal inner class ProfileBinder : IProfileBinder.Stub() {
        private val profileManager: ProfileAccessor = AgentProfileManager.getInstance()
        override fun getProfileTargets(): MutableList<ProfileTargetModel> {
            return ProfileTargetDbAdapter(context).getProfileTargetModels().toMutableList()
        }

        /**
         * Removes the profile with the given identifier and reports DELIVERED as an int, whatever
         * the removal did.
         */
        override fun fetchBundle(profileIdentifier: String): Bundle {
            Logger2.verbose(TAG, "Remove profile from PO")
            val bundle = Bundle()
            profileManager.remove(profileIdentifier)
            bundle.putInt(KEY_STATUS, ProfileStatus.DELIVERED.value)
            return bundle
        }

        override fun isEnabled(profileGroupType: String): Boolean {
            return profileManager.isProfileInstalled(profileGroupType)
        }

        override fun fetchValue(profileId: String): String? {
            Logger2.verbose(TAG, "get the profile as json from child instance for profile id $profileId")
            val profile = ProfileDbAdapter.getInstance().getProfile(profileId)
            // Returns null when no profile is stored under profileId; otherwise the profile
            // serialized to JSON.
            return profile?.let { JsonUtilsKt.toJson(it, true, null) }
        }

        override fun hasProfile(profileUuid: String): Boolean {
            return profileManager.isProfileEnabled(profileUuid)
        }

        override fun fetchSettings(profileJson: String): Bundle {
            Logger2.verbose(TAG, "add profile to child instance")
            val bundle = Bundle()
            // A new assigner is built on each call and gets this outer processor as its
            // communicator.
            val profileAssigner: ProfileAssignerDelegate = ProfileAssigner(
                context.applicationContext as AfwApp,
                ProfilePayloadDbAdapter(context),
                ProfileTargetDbAdapter(context),
                ConfigurationManager.getInstance(),
                this@ProfileCommunicationProcessor
            )
            val accessor = AgentProfileManager.getInstance()
            // If applyProfile returns true the status is DELIVERED, if false it is PENDING; the
            // caller reads it from the int value.
            val result = if (profileAssigner.applyProfile(profileJson, accessor)) ProfileStatus.DELIVERED else ProfileStatus.PENDING
            bundle.putInt(KEY_STATUS, result.value)
            return bundle
        }

        override fun getVersion(): Int {
            return 1
        }
    }

    /**
     * These keys must match on both processes, since each side reads bundles written by the other
     * with them.
     */
    companion object {
        private const val TAG = "ProfileCommunicationProcessor"
        private const val BINDER_REQUEST = "binder_request"
        private const val BINDER_KEY = "binder_key"
        private const val KEY_STATUS = "profileStatus"
    }
}
