package app.profile;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.comm.binding.ProfileCommunicationProcessor;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.db2.ProfilePayloadDbAdapter;
import app.db2.ProfileTargetDbAdapter;
import app.profile.assigner.ChildProfileAssigner;
import app.profile.assigner.ParentProfileAssigner;
import app.profile.assigner.ProfileAssignerDelegate;
import app.profile.assigner.ProfileStore;
import app.profile2.Profile;
import app.util.AfwUtils;

import kotlin.Metadata;

import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u0001B-\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0010H\u0007J\b\u0010\u0011\u001a\u00020\u0010H\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/lanrilor/agent/profile/ProfileAssigner;",
        "Lcom/lanrilor/agent/profile/model/ProfileAssignerDelegate;", "ctx", "Lcom/lanrilor/afw/lib/AfwApp;",
        "profilePayloadDbAdapter", "Lcom/lanrilor/bizlib/database/ProfilePayloadDbAdapter;", "profileTargetDbAdapter",
        "Lcom/lanrilor/bizlib/database/ProfileTargetDbAdapter;", "configurationManager",
        "Lcom/lanrilor/agent/ConfigurationManager;", "profileCommunicationProcessor",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/ProfileCommunicationProcessor;",
        "(Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/bizlib/database/ProfilePayloadDbAdapter;Lcom/lanrilor/bizlib/database/ProfileTargetDbAdapter;Lcom/lanrilor/agent/ConfigurationManager;Lcom/lanrilor/agent/google/mdm/android/work/comp/ProfileCommunicationProcessor;)V",
        "delegate", "Lcom/lanrilor/agent/profile/model/IProfileAssigner;", "isChildProfileAssigner", "",
        "isParentProfileAssigner", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
    public ProfileStore getDelegate() {
        return isParentProfileAssigner()
                ? new ParentProfileAssigner(appContext, getProfilePayloadDbAdapter(), getProfileTargetDbAdapter(),
                        configurationManager, getProfileCommunicationProcessor())
                : isChildProfileAssigner()
                        ? new ChildProfileAssigner(appContext, getProfilePayloadDbAdapter(), getProfileTargetDbAdapter(),
                                configurationManager, getProfileCommunicationProcessor())
                        : new ProfileAssignerDelegate(getProfilePayloadDbAdapter(), getProfileTargetDbAdapter(),
                                getProfileCommunicationProcessor()) {
            @Override
            public List<Profile> loadProfiles(ProfileDbAdapter agentProfileDBAdapter) {
                return agentProfileDBAdapter.getProfiles();
            }

            @Override
            public void onProfileRemoved(String profileIdentifier) {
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
