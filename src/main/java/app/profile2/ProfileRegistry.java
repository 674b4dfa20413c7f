package app.profile2;

import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

// Decides whether a profile group may be installed now or must wait as a pending profile
public interface ProfileRegistry 
{
    String getSetting(String key);
    
    /**
     * Queues a group that cannot be installed yet; install() calls this when isAllowed returns
     * false.
     */
    void addPendingProfile(ProfileGroup profileGroup);
    
    boolean isReady();
    
    ProfileTarget getTargetFor(String key);

    /**
     * When this is false for a type, install() defers the group instead of applying it.
     */
    boolean isAllowed(String key);
}
