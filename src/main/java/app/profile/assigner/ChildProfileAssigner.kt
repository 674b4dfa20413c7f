/*
 * Applies, removes and lists profiles for the child side. Removal and target lookup go through the
 * profileCommunicationProcessor held by ProfileAssignerDelegate. Applying parses the profile JSON
 * and hands the result to the given profile manager.
 */
package app.profile.assigner

import app.profile.ProfileRepository
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget
import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel
import app.util2.Logger2
import app.db2.ProfilePayloadDbAdapter
import app.db2.ProfileTargetDbAdapter
import app.config.ConfigurationManager
import app.comm.binding.ProfileCommunicationProcessor
import app.profile2.BaseProfileManager
import app.profile2.Profile
import app.profile2.ProfileGroup
import app.profile2.ProfileGroupDeserializer
import app.util3.JsonUtilsKt
import app.util.AfwUtils

class ChildProfileAssigner(
    private val ctx: AfwApp,
    profilePayloadDbAdapter: ProfilePayloadDbAdapter,
    profileTargetDbAdapter: ProfileTargetDbAdapter,
    private val configurationManager: ConfigurationManager,
    profileCommunicationProcessor: ProfileCommunicationProcessor
) : ProfileAssignerDelegate(profilePayloadDbAdapter, profileTargetDbAdapter, profileCommunicationProcessor) {

    /**
     * Computed on first read and then fixed for this instance: PO once isCope15MigrationDone
     * reports true, DO otherwise, so a later change in that check is not seen.
     */
    override val target: ProfileTarget by lazy {
        if (AfwUtils.isCope15MigrationDone()) ProfileTarget.PO else ProfileTarget.DO
    }

    override fun applyProfileImpl(profileJson: String, profileManager: BaseProfileManager): Boolean {
        Logger2.verbose("ChildProfileAssignerModel", "applying profile in child instance")
        val profileRepository1 = ProfileRepository.getInstance()
        // Profile groups inside the JSON are built by ProfileGroupDeserializer, which is given the
        // repository returned by getInstance.
        val profile = JsonUtilsKt.fromJson(
            profileJson,
            Profile::class.java,
            ProfileGroupDeserializer(profileRepository1),
            ProfileGroup::class.java
        )
        // The boolean from addProfile is passed on unchanged as the result of applying the
        // profile.
        return profileManager.addProfile(
            profile,
            configurationManager,
            ProfileRepository.getInstance(),
            ctx.client.clock,
            ctx.client.configStore
        )
    }

    override fun removeProfileImpl(profileIdentifier: String) {
        Logger2.info("ChildProfileAssignerModel", "removeProfileImpl child instance delegating to parent instance ")
        // The identifier goes to fetchBundle on the object the processor supplies. When that
        // object is null the lambda does nothing, and any result is dropped.
        profileCommunicationProcessor.call { it?.fetchBundle(profileIdentifier) }
    }

    override fun getProfileTargetModelsImpl(): List<ProfileTargetModel> {
        // A null from the call, as when the supplied object or its profileTargets is null, becomes
        // an empty list, so callers never get null.
        return profileCommunicationProcessor.call { it?.profileTargets } ?: emptyList()
    }

    companion object

}
