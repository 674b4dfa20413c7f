/*
 * Keeps profile assignments for one ProfileTarget: target rows go through profileTargetDbAdapter,
 * and profile JSON goes through profilePayloadDbAdapter, linked by the target row's id.
 * getAllTargetProfiles joins the stored profiles with the ones fetched through the communication
 * processor. Most public entry points pass the call on to the matching *Impl method of delegate().
 * The default Impl methods return the input unchanged, return true, or do nothing. persist must
 * write the target row before the payload, since the payload is keyed by that row's id.
 */
package app.profile.assigner

import app.profile.ProfileRepository
import app.comm.binding.ProfileCommunicationProcessor
import app.util2.StringUtils2
import app.db2.ProfileDbAdapter
import app.db2.ProfilePayloadDbAdapter
import app.db2.ProfileTargetDbAdapter
import com.lanrilor.bizlib.model.profiletarget.ProfileOperation
import com.lanrilor.bizlib.model.profiletarget.ProfilePayloadModel
import com.lanrilor.bizlib.model.profiletarget.ProfileStatus
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget
import com.lanrilor.bizlib.model.profiletarget.ProfileTargetModel
import app.profile2.Profile
import app.profile2.ProfileGroup
import app.profile2.ProfileGroupDeserializer
import app.profile2.BaseProfileManager
import app.util3.IntStringKt
import app.util3.JsonUtilsKt
import app.credential.logging.Logger
import java.util.Vector

abstract class ProfileAssignerDelegate(
    val profilePayloadDbAdapter: ProfilePayloadDbAdapter,
    val profileTargetDbAdapter: ProfileTargetDbAdapter,
    val profileCommunicationProcessor: ProfileCommunicationProcessor
) : ProfileStore {

    /**
     * Returning this by default means the *Impl methods run on this same object unless a subclass
     * overrides it.
     */
    open fun delegate(): ProfileStore {
        return this
    }

    /**
     * The merge in getAllTargetProfilesImpl filters fetched groups by this value, so with NONE
     * only groups whose payloadTarget is NONE are added.
     */
    open val target: ProfileTarget = ProfileTarget.NONE

    private fun getTargetDpcProfile(
        profileId: String
    ): Profile? {
        // The result is null when the processor passes a null argument into the lambda or
        // fetchValue returns nothing, and then the method returns null.
        val profileString: String? = profileCommunicationProcessor.call { it?.fetchValue(profileId) }

        return profileString?.let {
            // Nested ProfileGroup entries go through ProfileGroupDeserializer, which is built with
            // the ProfileRepository instance.
            JsonUtilsKt.fromJson(
                it, Profile::class.java, ProfileGroupDeserializer(ProfileRepository.getInstance()), ProfileGroup::class.java
            )
        }
    }

    open fun getProfileTargetModelsImpl(): List<ProfileTargetModel> {
        return profileTargetDbAdapter.getList()
    }

    open fun getProfileTargetModels(): List<ProfileTargetModel> {
        // Every public entry point routes through delegate(), so a subclass can hand work to
        // another ProfileAssignerDelegate. The cast throws if delegate() returns any other
        // ProfileStore.
        return (delegate() as ProfileAssignerDelegate).getProfileTargetModelsImpl()
    }

    open fun getAllTargetProfilesImpl(agentProfileDBAdapter: ProfileDbAdapter): List<Profile> {
        Logger.verbose(TAG, "Get All Target Profiles")
        // The map is keyed by profile identifier and keeps insertion order, so profiles from
        // target rows come first and cached-only profiles follow.
        var allProfiles: MutableMap<String, Profile> = LinkedHashMap()
        Logger.info(TAG, "getAllTargetProfiles with target : $target")
        for (profileTargetModel in getProfileTargetModels()) {
            // Several target rows can name the same profile, for example one row per target, and
            // only the first of them is processed.
            if (allProfiles.containsKey(profileTargetModel.profileIdentifier)) {
                continue
            }
            val storedProfile = agentProfileDBAdapter.getProfileByUniqueId(profileTargetModel.profileIdentifier)
            var enrolledProfile = getTargetDpcProfile(profileTargetModel.profileIdentifier)
            if (enrolledProfile != null) {
                // Merge the groups for this target into the stored profile
                if (storedProfile != null) {
                    Logger.info(TAG, "profile  " + storedProfile.name + " groups before union " + storedProfile.payloads.size)
                    // This is the stored profile's own Vector, so addAll changes storedProfile in
                    // place and does not check for duplicates. For example, 3 stored groups plus a
                    // fetched profile with 2 groups matching target and 1 other give 5 groups.
                    val storedPayloads: Vector<ProfileGroup> = storedProfile.payloads
                    storedPayloads.addAll(enrolledProfile.payloads
                        .filter { it.payloadTarget == target }
                        .toList())
                    Logger.info(TAG, "profile " + storedProfile.name + " groups after union " + storedProfile.payloads.size)
                    enrolledProfile = storedProfile
                }
            } else {
                // When the fetch gives nothing, the stored profile is used as it is, and when both
                // are null the row adds no profile.
                enrolledProfile = storedProfile
            }
            enrolledProfile?.let {
                allProfiles[it.identifier] = it
            }
        }

        // Cached profiles are only added for identifiers not yet present, so a merged profile from
        // the loop above is never replaced by its cached copy.
        val cachedProfiles = agentProfileDBAdapter.allProfiles

        for (profile in cachedProfiles) {
            if (allProfiles.containsKey(profile.identifier)) {
                continue
            }
            allProfiles[profile.identifier] = profile
        }

        return allProfiles.values.toList()
    }

    override fun getAllTargetProfiles(
        agentProfileDBAdapter: ProfileDbAdapter
    ): List<Profile> {
        return (delegate() as ProfileAssignerDelegate).getAllTargetProfilesImpl(agentProfileDBAdapter)
    }

    protected open fun handleProfileAssignmentImpl(profile: Profile): Profile {
        return profile
    }

    override fun handleProfileAssignment(profile: Profile): Profile {
        return (delegate() as ProfileAssignerDelegate).handleProfileAssignmentImpl(profile)
    }

    protected open fun applyProfileImpl(profileJson: String, profileManager: BaseProfileManager): Boolean {
        return true
    }

    open fun applyProfile(profileJson: String, profileManager: BaseProfileManager): Boolean {
        return (delegate() as ProfileAssignerDelegate).applyProfileImpl(profileJson, profileManager)
    }

    protected open fun applyPendingProfilesImpl() {}

    open fun applyPendingProfiles() {
        (delegate() as ProfileAssignerDelegate).applyPendingProfilesImpl()
    }

    protected open fun removeProfileImpl(profileIdentifier: String) {}

    override fun removeProfile(profileIdentifier: String) {
        val delegate = delegate() as ProfileAssignerDelegate
        // A blank identifier is only logged and never reaches removeProfileImpl.
        if (StringUtils2.isBlank(profileIdentifier)) {
            Logger.info(TAG, "removeProfile uuid is empty.")
        } else {
            delegate.removeProfileImpl(profileIdentifier)
        }
    }

    override fun deleteProfileTargetEntries(profileIdentifier: String) {
        // Payloads are deleted for both the DO and PO target rows before the target rows
        // themselves, because findId looks up those rows and would no longer find them after
        // deleteByProfileIdentifier.
        profilePayloadDbAdapter.deleteByTargetId(
            IntStringKt.intToString(profileTargetDbAdapter.findId(profileIdentifier, ProfileTarget.DO))
        )

        profilePayloadDbAdapter.deleteByTargetId(
            IntStringKt.intToString(profileTargetDbAdapter.findId(profileIdentifier, ProfileTarget.PO))
        )

        profileTargetDbAdapter.deleteByProfileIdentifier(
            profileIdentifier
        )
    }

    fun persist(
        profile: Profile,
        profileStatus: ProfileStatus,
        profileTarget: ProfileTarget,
        profileOperation: ProfileOperation
    ) {
        Logger.verbose(
            TAG,
            "profile operation ${profileOperation.value} : persisting profile with uid ${profile.identifier} and target: ${profileTarget.value} to status as \$${profileStatus.value}"
        )
        // insertOrUpdate runs first so that findId below can resolve the row id that the payload
        // is stored under.
        profileTargetDbAdapter.insertOrUpdate(
            ProfileTargetModel(
                profile.identifier,
                profileStatus,
                profileTarget,
                profileOperation
            )
        )

        val profileJson = JsonUtilsKt.toJson(profile, true, null)

        profilePayloadDbAdapter.save(
            ProfilePayloadModel(
                profileJson,
                profileTargetDbAdapter.findId(
                    profile.identifier,
                    profileTarget
                )
            )
        )
    }

    companion object {
        private const val TAG = "ProfileAssignerDelegate"
    }
}
