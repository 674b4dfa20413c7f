package app.compliance;

/**
 * Read-only view of the first-launch flag and the install time.
 */
public interface LifecycleState {

    boolean isFirstLaunch();

    long getInstallTime();
}
