package app.compliance;

/**
 * Read-only view of whether the app is in use and when it last was; the compliance engine reads
 * it to decide which tasks may run and how long the app has been inactive.
 */
public interface LifecycleState {

    boolean isAppActive();

    long getLastActiveTime();
}
