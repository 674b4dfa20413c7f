package app.compliance;

import app.util2.ApplicationLifecycleUtil;

/**
 *  Wrapper for lifecycle data
 */
public final class LifecycleInfo implements LifecycleState {

    public final boolean firstLaunch;

    public final long installTime;


    /**
     * Both values are read once here, so later changes in the util are not reflected.
     */
    public LifecycleInfo(ApplicationLifecycleUtil applicationLifecycleUtil){
        this.firstLaunch = applicationLifecycleUtil.isFirstLaunch();
        this.installTime = applicationLifecycleUtil.getInstallTime();
    }

    @Override
    public boolean isFirstLaunch() {
        return this.firstLaunch;
    }

    @Override
    public long getInstallTime() {
        return this.installTime;
    }
}
