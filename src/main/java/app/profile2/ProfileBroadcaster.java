package app.profile2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util2.Reporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that allows for broadcasting of apply/remove events for each profile
 */
public class ProfileBroadcaster
{

    /**
     * Lazy singleton with no locking; the first non-null context wins and later contexts are
     * ignored.
     */
    public static ProfileBroadcaster instance;

    public Context context;

    //A map of profile types to external packages. We must register each package ID beforehand to broadcast to the correct package.
    public Map<String, Set<String>> profilesByPackage;

    //External packages registered to receive SDK profile broadcasts.
    public Set<String> sdkPackages;

    /**
     * sdkPackages is a concurrent set, but profilesByPackage is a plain HashMap and is not safe
     * for concurrent mapping and broadcasting.
     */
    public ProfileBroadcaster(Context context)
    {
        this.context = context;
        profilesByPackage = new HashMap<>();
        sdkPackages = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    public static ProfileBroadcaster getInstance(Context context)
    {
        if (context == null)
        {
            // A null context returns null even if an instance already exists, so callers must pass
            // a context.
            return null;
        }
        if (instance == null)
        {
            instance = new ProfileBroadcaster(context);
        }
        return instance;
    }

    public void registerSdkPackage(String packageId)
    {
        sdkPackages.add(packageId);
    }

    public void mapPackageToProfile(String packageId, String profileType)
    {
        Set<String> packageIds;
        // Adding a package twice leaves one entry, because the package IDs are held in a set.
        if (profilesByPackage.containsKey(profileType)) {
            packageIds = profilesByPackage.get(profileType);
        }
        else {
            packageIds = new HashSet<>();
        }
        packageIds.add(packageId);
        profilesByPackage.put(profileType, packageIds);
    }

    //broadcast the status of a single profile group
    public void broadcastProfileUpdate(ProfileGroup group, int status)
    {
        String profileType = group.getType();
        Set<String> packageIds = profilesByPackage.get(profileType);
        // Types with no mapped package are silently skipped.
        if (packageIds == null)
        {
            return;
        }

        for (String packageId : packageIds)
        {
            sendBroadcast(packageId, group, status, "profile_broadcast");
        }
    }

    //broadcast an sdk profile event to a registered sdk package
    public void broadcastSdkProfileUpdate(String packageId)
    {
        // Only packages registered earlier through registerSdkPackage get SDK broadcasts.
        if (TextUtils.isEmpty(packageId) || !sdkPackages.contains(packageId))
        {
            return;
        }
        // The group is null, so the intent carries only the message type and no group extras.
        sendBroadcast(packageId, null, 4, "sdk_profile_broadcast");
        Reporter.debug("LanriLorSDK", "SDK profile update broadcast sent to " + packageId);
    }

    public final void sendBroadcast(String packageId, ProfileGroup group, int status, String broadcastMessage)
    {
        // Status -1 or 1 is reported as enabled, and every other code as disabled. For example,
        // applyProfile sends 3, which is reported as disabled.
        boolean isProfileGroupEnabled = status == -1 || status == 1;
        Intent intent = new Intent();
        intent.setAction("com.lanrilor.sdk.PROFILE_BROADCAST_ACTION");
        // Setting the package makes the broadcast explicit, reaching only that package.
        intent.setPackage(packageId);
        intent.putExtra("message_type", broadcastMessage);
        if (group != null) {
            intent.putExtra("profileGroupStatus", isProfileGroupEnabled);
            intent.putExtra("profileGroupType", group.getType());
            intent.putExtra("profileGroupUUID", group.getGroupUuid());
        }
        context.sendBroadcast(intent);
    }

}
