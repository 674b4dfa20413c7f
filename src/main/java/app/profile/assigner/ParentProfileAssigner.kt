/*
 * Splits a profile received in the parent instance between the parent and a child instance, and
 * keeps the split in sync through two database adapters. Payload groups aimed at the child target
 * go into a cloned profile, which is saved as PENDING. The parent's remaining groups are saved as
 * DELIVERED at once. Pending child records are then pushed or removed through the communication
 * processor's binder. A record becomes DELIVERED or is deleted only when the child answers with a
 * DELIVERED status; otherwise it stays PENDING, and a later pass picks it up again.
 */
package app.profile.assigner

import app.profile.ProfileRepository
import androidx.annotation.VisibleForTesting

import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.bizlib.model.profiletarget.ProfileOperation
import com.lanrilor.bizlib.model.profiletarget.ProfileStatus
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget

import app.comm.binding.ProfileCommunicationProcessor
import app.config.ConfigurationManager
import app.db2.ProfilePayloadDbAdapter
import app.db2.ProfileTargetDbAdapter
import app.profile2.Profile
import app.profile2.ProfileGroup
import app.profile2.ProfileGroupDeserializer
import app.util.AfwUtils
import app.util2.Logger2
import app.util3.IntStringKt
import app.util3.JsonUtilsKt

import java.util.Vector

/**
 * Profile assigner for profiles delivered to parent.
 */
class ParentProfileAssignerModel(ctx : AfwApp,
                            profilePayloadDbAdapter: ProfilePayloadDbAdapter,
                            profileTargetDbAdapter: ProfileTargetDbAdapter,
                            configurationManager : ConfigurationManager,
                            profileCommunicationProcessor: ProfileCommunicationProcessor) :

        ProfileAssignerDelegate(profilePayloadDbAdapter, profileTargetDbAdapter,
                profileCommunicationProcessor) {

    /**
     * This is evaluated once, on first access, and then cached, so a later change in the migration
     * flag does not reach it; getChildProfileTarget reads the flag again on every call.
     */
    override val target : ProfileTarget by lazy {
        if (AfwUtils.isCope15MigrationDone())
            ProfileTarget.DO
        else
            ProfileTarget.PO
    }

    override fun handleProfileAssignmentImpl(profile: Profile): Profile {
        Logger2.verbose(TAG, "Assigning preferred comp profiles")
        // Groups with no target take their defaultTarget before the split, so the filters below
        // see their resolved target.
        profile.payloads.filter{ group -> group.payloadTarget == ProfileTarget.NONE }.forEach{ group -> group.payloadTarget = group.defaultTarget }
        Logger2.verbose(TAG, "Agent is in parent instance, splitting and assigning profiles")
        // The parent keeps every group not aimed at the child, including groups whose target is
        // the parent or any other value.
        val parentPayloads = profile.payloads.filter{ it -> it.payloadTarget != getChildProfileTarget() }
        val handOverProfile : Profile = profile.clone() as Profile
        val pcompPayloads : Collection<ProfileGroup> = handOverProfile.payloads.filter { group -> group.payloadTarget == getChildProfileTarget() }
        val priv = profile.payloads.filter{ group -> group.payloadTarget == ProfileTarget.NONE }

        // union drops equal groups that appear in both lists, then the result is wrapped back into
        // a Vector.
        handOverProfile.payloads = Vector(pcompPayloads.union(priv).toList())
        profile.payloads = Vector(parentPayloads.toList())
        // The parent's share is recorded as delivered straight away, while the child's share waits
        // as PENDING until applyPendingProfiles sends it.
        persist(profile, ProfileStatus.DELIVERED, getParentProfileTarget(), ProfileOperation.INSTALL)
        persist(handOverProfile, ProfileStatus.PENDING, getChildProfileTarget(), ProfileOperation.INSTALL)
        applyPendingProfiles()
        return profile
    }

    private fun addProfile(handOverProfile: Profile) {
        Logger2.verbose(TAG, "Adding profile")
        // If the binder is null, nothing is sent and the child record stays PENDING for the next
        // apply pass.
        profileCommunicationProcessor.call({ binder ->
            binder?.let {
                val settingsBundle = it.fetchSettings(JsonUtilsKt.toJson(handOverProfile, true, null))
                // Only a DELIVERED status promotes the child record; any other status leaves it
                // PENDING.
                if (settingsBundle.getInt("profileStatus") == ProfileStatus.DELIVERED.value) {
                    Logger2.verbose(TAG, "profile successfully delivered to child instance")
                    persist(handOverProfile, ProfileStatus.DELIVERED, getChildProfileTarget(), ProfileOperation.INSTALL)
                }
            }
        })
    }

    @VisibleForTesting
    internal fun addProfileToChild(handOverProfile: Profile) {
        Logger2.verbose(TAG, "adding profile to child instance of DPC")
        addProfile(handOverProfile)
    }

    override fun removeProfileImpl(profileIdentifier: String) {
        Logger2.verbose(TAG, "removing profile from child instance of DPC")
        // The row is marked as a pending REMOVE before the child is contacted, so that an
        // unanswered call leaves a record that applyPendingProfilesImpl will try again.
        profileTargetDbAdapter.updateValues(profileIdentifier, ProfileStatus.PENDING, ProfileOperation.REMOVE)
        // The parent-target payload is deleted without waiting for the child; the int id from
        // findId is turned into the string key that deleteByTargetId takes.
        profilePayloadDbAdapter.deleteByTargetId(IntStringKt.intToString(profileTargetDbAdapter.findId(profileIdentifier, getParentProfileTarget())))
        removeProfileFromDpc(profileIdentifier)
    }

    private fun removeProfileFromDpc(profileIdentifier: String) {
        Logger2.verbose(TAG, "Removing profile")
        profileCommunicationProcessor.call({ binder ->
            binder?.let {
                val bundle = it.fetchBundle(profileIdentifier)
                // The child payload and the target rows for this identifier are deleted only after
                // the child reports DELIVERED.
                if (bundle.getInt("profileStatus") == ProfileStatus.DELIVERED.value) {
                    Logger2.verbose(TAG, "profile successfully delivered to child instance")
                    profilePayloadDbAdapter.deleteByTargetId(IntStringKt.intToString(profileTargetDbAdapter.findId(profileIdentifier, getChildProfileTarget())))
                    profileTargetDbAdapter.deleteByProfileIdentifier(profileIdentifier)
                }
            }
        })
    }

    /**
     * Synchronized so that passes over the pending rows run one at a time on this instance.
     */
    @Synchronized
    override fun applyPendingProfilesImpl() {
        Logger2.verbose(TAG, "applying the pending profiles")
        // Only rows that are PENDING for the child target are read; the same target is used to
        // look up each row's payload.
        val profileTargetModels = profileTargetDbAdapter.getProfileTargetModels(null, ProfileStatus.PENDING, getChildProfileTarget())
        profileTargetModels.forEach { targetModel ->
            val profilePayloadModel =
                    profilePayloadDbAdapter.findByTargetId(profileTargetDbAdapter.findId(targetModel.profileIdentifier,
                            getChildProfileTarget()))

            // Rows with no stored payload are skipped and stay PENDING.
            profilePayloadModel?.let {
                // INSTALL rebuilds the Profile from its stored JSON and sends it again, REMOVE
                // goes back through removeProfile, and any other operation is left as it is.
                when (targetModel.operation) {
                    ProfileOperation.INSTALL -> {
                        val profileStr = profilePayloadModel.payload
                        addProfileToChild(JsonUtilsKt.fromJson(profileStr, Profile::class.java,
                                ProfileGroupDeserializer(ProfileRepository.getInstance()), ProfileGroup::class.java))
                    }

                    ProfileOperation.REMOVE -> {
                        removeProfile(targetModel.profileIdentifier)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * For example, after migration the child is DO and the parent is PO; before migration the two
     * are swapped.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getChildProfileTarget() : ProfileTarget {
        return if (AfwUtils.isCope15MigrationDone())
            ProfileTarget.DO
        else
            ProfileTarget.PO
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getParentProfileTarget() : ProfileTarget {
        return if (AfwUtils.isCope15MigrationDone())
            ProfileTarget.PO
        else
            ProfileTarget.DO
    }

    companion object {
        private const val TAG = "ParentProfileAssignerModel"
    }

}
