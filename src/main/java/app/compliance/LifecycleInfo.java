/*
 * Reads the app's active flag and last active time from ApplicationLifecycleUtil once, at
 * construction, and serves them as a LifecycleState. Later changes are not reflected, so current
 * values need a new instance.
 */
package app.compliance;

import app.util2.ApplicationLifecycleUtil;

/**
 *  Wrapper for lifecycle data
 */
public final class LifecycleInfo implements LifecycleState {

    public final boolean appActive;

    public final long lastActiveTime;


    public LifecycleInfo(ApplicationLifecycleUtil applicationLifecycleUtil){
        this.appActive = applicationLifecycleUtil.isAppActive();
        this.lastActiveTime = applicationLifecycleUtil.getLastActiveTime();
    }

    @Override
    public boolean isAppActive() {
        return this.appActive;
    }

    @Override
    public long getLastActiveTime() {
        return this.lastActiveTime;
    }
}
