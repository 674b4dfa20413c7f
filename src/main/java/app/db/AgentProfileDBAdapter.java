/*
 * Process-wide profile store on ProfileDbAdapter. It reads one setting from the stored groups of a
 * type, matched by package id, and writes settings through the base class. It also forwards
 * profile update and removal events to each registered listener as its own thread-pool task.
 * Registration shares the instance's monitor, while delivery iterates a copy of the list.
 */
package app.db;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;

import app.profile.ProfileRepository;
import app.migration.AppComplianceProfile;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.credential.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class AgentProfileDBAdapter extends ProfileDbAdapter {
    public static AgentProfileDBAdapter instance;
    /**
     * Created lazily by getListeners and set back to null when the last listener leaves.
     */
    public ArrayList<ProfileListener> listeners = null;

    public interface ProfileListener {
        void onProfileChanged(String profileId);

        void onProfileRemoved(String profileUid);
    }

    public static synchronized AgentProfileDBAdapter getInstance() {
        AgentProfileDBAdapter profileDbAdapter;
        synchronized (AgentProfileDBAdapter.class) {
            if (instance == null) {
                instance = new AgentProfileDBAdapter();
            }
            profileDbAdapter = instance;
        }
        return profileDbAdapter;
    }

    public AgentProfileDBAdapter() {
        super(AfwApp.getAppContext(), ProfileRepository.getInstance());
    }

    public String getPayloadValue(String groupUid, String settingKey, String packageId) {
        // Returns from the first matching group in list order; package ids compare ignoring case,
        // so a.b matches A.B.
        List<ProfileGroup> result = getProfilesOfType(groupUid);
        for (ProfileGroup profileGroup : result) {
            if (profileGroup.getSettingValue("packageid") != null) {
                if (profileGroup.getSettingValue("packageid").equalsIgnoreCase(packageId)) {
                    return profileGroup.getSettingValue(settingKey);
                }
            } else if (packageId == null || "".equals(packageId.trim())) {
                // a group without a package id applies when no package is asked for
                return profileGroup.getSettingValue(settingKey);
            }
        }
        // Null when nothing matches; a non-empty packageId never matches a group without
        // packageid.
        return null;
    }

    /**
     * The write twin of getPayloadValue: stores the setting settingKey of the stored group
     * groupUuid as value, updating the row when the group already holds that setting.
     */
    public boolean setPayloadValue(String groupUuid, String value, String settingKey) {
        // Arguments go on in this order, value before settingKey, and addProfileItem's result is
        // returned as is.
        return addProfileItem(groupUuid, value, settingKey);
    }

    public synchronized void addListener(@NonNull ProfileListener listener) {
        getListeners().add(listener);
        // getListeners has just created the list if needed, so this direct read cannot see null.
        Logger.info("AgentProfileDBAdapter", "Added Profile event listener. cur size:" + this.listeners.size());
    }

    public synchronized void removeListener(@NonNull ProfileListener listener) {
        if (this.listeners == null) {
            return;
        }
        // The removal happens inside this log call, so keep it when editing the message.
        Logger.info("AgentProfileDBAdapter", "Removed Profile event listener:" + getListeners().remove(listener) + " cur size:" + this.listeners.size());
        if (this.listeners.isEmpty()) {
            this.listeners = null;
        }
    }

    private synchronized ArrayList<ProfileListener> copyListeners() {
        // Events iterate this snapshot outside the lock, so listeners may add or remove themselves
        // meanwhile.
        return new ArrayList<>(getListeners());
    }

    public final synchronized ArrayList<ProfileListener> getListeners() {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        return this.listeners;
    }

    @Override
    public void onProfileRemoved(String profileUid) {
        ThreadPoolExecutor threadPool = AfwApp.getThreadPoolExecutor();
        for (ProfileListener listener : copyListeners()) {
            // The caller returns once tasks are queued; listeners run concurrently, in no fixed
            // order.
            threadPool.execute(() -> listener.onProfileRemoved(profileUid));
        }
    }

    @Override
    public void onProfileChanged(Profile profile, ProfileGroup aggregate) {
        // App compliance and removable aggregates are checked with canApply on the incoming
        // profile; the rest go through conflictsWithForced against themselves.
        if (aggregate instanceof AppComplianceProfile) {
            aggregate.canApply(profile);
        } else if (aggregate.isRemovable()) {
            aggregate.canApply(profile);
        } else {
            aggregate.conflictsWithForced(aggregate, true);
        }
    }

    @Override
    public void onProfileUpdated(String profileId) {
        ThreadPoolExecutor threadPool = AfwApp.getThreadPoolExecutor();
        for (ProfileListener listener : copyListeners()) {
            threadPool.execute(() -> listener.onProfileChanged(profileId));
        }
    }
}
