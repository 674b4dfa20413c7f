package app.util2;

/**
 *  Feature flag for runtime enabling and disabling of features
 */
public final class FeatureFlags {

    /**
     * Mutable and unsynchronized, so a change made on one thread may not be seen at once by
     * others.
     */
    public static boolean enabled = true;

    /**
     * Check if the Feature represented by this flag is enabled or not
     * @return
     *      True if enabled, False otherwise
     */
    public static final boolean isEnabled() {
        return enabled;
    }
}
