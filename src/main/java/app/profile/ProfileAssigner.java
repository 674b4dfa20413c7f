/*
 * Chooses which assignment strategy handles profile targeting, depending on whether the app runs
 * as a parent or a child profile. delegate builds a new strategy on each call. It uses the
 * adapters and communication processor held by the base class, plus the app context and
 * configuration stored here.
 */
package app.profile;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.comm.binding.ProfileCommunicationProcessor;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.db2.ProfilePayloadDbAdapter;
import app.db2.ProfileTargetDbAdapter;
import app.profile.assigner.ChildProfileAssigner;
import app.profile.assigner.ParentProfileAssignerModel;
import app.profile.assigner.ProfileAssignerDelegate;
import app.profile.assigner.ProfileStore;
import app.profile2.Profile;
import app.util.AfwUtils;


import java.util.List;

public final class ProfileAssigner extends ProfileAssignerDelegate {
    public final AfwApp appContext;
    public final ConfigurationManager configurationManager;

    public ProfileAssigner(AfwApp ctx, ProfilePayloadDbAdapter profilePayloadDbAdapter,
            ProfileTargetDbAdapter profileTargetDbAdapter, ConfigurationManager configurationManager,
            ProfileCommunicationProcessor profileCommunicationProcessor) {
        super(profilePayloadDbAdapter, profileTargetDbAdapter, profileCommunicationProcessor);
        appContext = ctx;
        this.configurationManager = configurationManager;
    }

    @Override
    public ProfileStore delegate() {
        return isParentProfileAssigner()
                ? new ParentProfileAssignerModel(appContext, getProfilePayloadDbAdapter(), getProfileTargetDbAdapter(),
                        configurationManager, getProfileCommunicationProcessor())
                : isChildProfileAssigner()
                        ? new ChildProfileAssigner(appContext, getProfilePayloadDbAdapter(), getProfileTargetDbAdapter(),
                                configurationManager, getProfileCommunicationProcessor())
                        : new ProfileAssignerDelegate(getProfilePayloadDbAdapter(), getProfileTargetDbAdapter(),
                                getProfileCommunicationProcessor()) {
            @Override
            public List<Profile> getAllTargetProfilesImpl(ProfileDbAdapter agentProfileDBAdapter) {
                return agentProfileDBAdapter.getAllProfiles();
            }

            @Override
            public void removeProfileImpl(String profileIdentifier) {
            }
        };
    }

    @VisibleForTesting
    public final boolean isChildProfileAssigner() {
        return AfwUtils.getInstance().isChildProfile();
    }

    @VisibleForTesting
    public final boolean isParentProfileAssigner() {
        return AfwUtils.getInstance().isParentProfile();
    }
}
