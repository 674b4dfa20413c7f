/*
 * Keeps a parsed copy of the SDK profile JSON. When the SDK reports an update, it reparses the
 * JSON, works out which groups changed and posts them to each registered callback on that
 * callback's Handler. The constructor loads the first profile before it registers for updates, so
 * the first onProfileUpdated normally has a previous profile to compare with. Callbacks are held
 * in a static WeakHashMap keyed by callback, so a callback with no other references drops out of
 * the map. Gson turns the JSON string into a Profile in parseProfile.
 */
package app.appwrapper2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;

import app.profile3.GroupSetting;
import app.profile3.Profile;
import app.profile3.ProfileCallback;
import app.profile3.ProfileGroup;
import app.profile3.ProfileMarker;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SdkProfileManager implements ProfileMarker {

    public final String TAG = SdkProfileManager.class.getName();
	public static SdkProfileManager instance = null;

	/**
	 * Maps each callback to the Handler whose thread runs its onProfilesLoaded. The map is static
	 * but is replaced with a new empty map each time the constructor runs.
	 */
	public static Map<ProfileCallback, Handler> profileListeners;
	public Profile profile;
    public Gson jsonParser;
	public SDKManager sdkManager;

    public SdkProfileManager(@NonNull SDKManager sdkManager) throws LanriLorSDKException {
        profileListeners = new WeakHashMap<ProfileCallback, Handler>();
        this.sdkManager = sdkManager;
        new Handler(Looper.getMainLooper());
        jsonParser = new Gson();

        loadInitialProfile();
        registerProfileListener();

    }

    public final void registerProfileListener() throws LanriLorSDKException {
        boolean isRegistered = sdkManager.registerSDKProfileUpdateListener();
        // A false result is only logged: construction still succeeds and the initial profile stays
        // loaded.
        if (!isRegistered) {
            Log.e(TAG, "App not authorized to register for SDK ProfileUpdateListener");
        }
    }

    /**
     * The field is assigned by the initial load, so the first update compares against it; later
     * updates compare against the previous one.
     */
    public synchronized void onProfileUpdated() throws LanriLorSDKException {
        // The old reference is captured before the field is overwritten so that isProfileChanged
        // and diffProfiles can compare both profiles.
        final Profile oldProfile = profile;
        profile = parseProfile(sdkManager.getSDKProfileJSONString());
        final boolean profileChanged = isProfileChanged(oldProfile, profile);

        if (profileChanged) {
            final Map<String, Set<String>> changedGroups = diffProfiles(oldProfile, profile);

            // The diff is empty when every group in either profile has an equal group in the
            // other, even though their toString forms differed; no callback is posted in that
            // case.
            if (changedGroups.size() > 0) {
                for (final ProfileCallback listener : profileListeners.keySet()) {
                    // Each run is queued on the callback's own Handler and executes later on that
                    // Handler's thread. It reads the profile field when it runs, not when it was
                    // posted.
                    profileListeners.get(listener).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProfilesLoaded(profile, changedGroups);
                        }
                    });
                }
            }
        }
    }

    public static Profile getProfile(SdkProfileManager profileManager){
        return profileManager.profile;
    }

    public static synchronized SdkProfileManager getInstance(@NonNull SDKManager sdkManager) throws LanriLorSDKException {
		if (instance == null) {
			instance = new SdkProfileManager(sdkManager);}
		return instance;
	}

	/**
	 * This check guards diffProfiles from null profiles. With no registered callbacks it returns
	 * false, so no diff is computed at all.
	 */
	public final boolean isProfileChanged(Profile oldProfile, Profile updatedProfile) {
		return profileListeners.size() > 0
				&& oldProfile != null
				&& updatedProfile != null
				&& !oldProfile.toString().equals(updatedProfile.toString());
	}

	public final void loadInitialProfile() throws LanriLorSDKException {
        if(sdkManager == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }

        String message = sdkManager.getSDKProfileJSONString();
        profile = parseProfile(message);
	}

	/**
	 * Gson returns null for a null or empty string, which leaves the profile field null.
	 */
	public Profile parseProfile(String message) {
        return jsonParser.fromJson(message, Profile.class);
	}
	
	/**
	 * Groups are matched with ProfileGroup.equals, and any group found in both lists is left out.
	 * Example: old [A, B1] and new [A, B2], where B1 and B2 share type B but are not equal, give
	 * {B: names of B1 plus names of B2}; A is omitted.
	 */
	public final Map<String, Set<String>> diffProfiles(Profile oldProfile, Profile newProfile) {
        Map<String, Set<String>> diff = new HashMap<String, Set<String>>();
        final List<ProfileGroup> newGroups = new LinkedList<ProfileGroup>(newProfile.getGroupList());
        final List<ProfileGroup> oldGroups = new LinkedList<ProfileGroup>(oldProfile.getGroupList());

        List<ProfileGroup> tempList = new LinkedList<ProfileGroup>(newGroups);
        // tempList ends up holding the groups that appear in both lists. removeAll then strips
        // every occurrence of those groups from each side.
        tempList.retainAll(oldGroups);
        newGroups.removeAll(tempList);
        oldGroups.removeAll(tempList);

        for (ProfileGroup group : oldGroups) {
            diff.put(group.getType(), GroupSetting.namesOf(group.getSettingList()));
        }

        for (ProfileGroup group : newGroups) {
            String key = group.getType();
            List<GroupSetting> groupSettings = group.getSettingList();
            if (diff.get(group.getType()) != null) {
                // addAll changes the set that namesOf returned for the old group with that type,
                // so this merge relies on that set being mutable.
                diff.get(group.getType()).addAll(GroupSetting.namesOf(groupSettings));
            } else {
                diff.put(key, GroupSetting.namesOf(groupSettings));
            }
        }
        return diff;
    }

	
}
