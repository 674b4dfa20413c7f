package app.behavior;

import app.util.AfwUtils;

/**
 * What the agent may do in the Android Enterprise mode that it runs in. AfwUtils.createModeHandler()
 * gives the handler of the current mode: the COMP device owner or work profile instance, another
 * owner, or a personal (not owned) device. The plain answers are in {@link Defaults}.
 * <p>
 * Callers ask some of these questions under other names; the default methods at the end give
 * those names the answers of the questions that they stand for.
 */
public interface EnrollmentModeHandler {

    boolean isCorporateOwned();

    boolean isPersonalOwned();

    boolean isDeviceOwnerMode();

    boolean isProfileOwnerMode();

    /** Policies go to the parent profile rather than to this one. */
    boolean isRestricted();

    boolean isManagedProfile();

    /** Work is shared with the other instance of the agent on the device. */
    boolean isOwnerScoped();

    boolean isFeatureAvailable();

    boolean isMigrationEnabled();

    boolean allowSampling();

    boolean isSamplingAllowed();

    String getModeName();

    boolean isSamplingSupported();

    default boolean isProfileOwner() {
        return isProfileOwnerMode();
    }

    /**
     * These defaults map the callers' other names onto the interface's own questions; e.g.
     * isActive answers isRestricted and isSupported answers isCorporateOwned.
     */
    default boolean canSampleManagedApps() {
        return allowSampling();
    }

    default boolean isActive() {
        return isRestricted();
    }

    default boolean isAvailable() {
        return isOwnerScoped();
    }

    default boolean isSupported() {
        return isCorporateOwned();
    }

    /**
     * isAwcmAllowed and isReady both answer isFeatureAvailable.
     */
    default boolean isAwcmAllowed() {
        return isFeatureAvailable();
    }

    default boolean isReady() {
        return isFeatureAvailable();
    }

    default boolean isSafetyNetSupported() {
        return isSamplingAllowed();
    }

    /** The answers for a device owner, a work profile owner, or an agent that owns nothing. */
    final class Defaults {

        private Defaults() {
        }

        /**
         * The handler argument is unused here; only getModeName reads it.
         */
        public static boolean isCorporateOwned(EnrollmentModeHandler handler) {
            return AfwUtils.isDeviceOwnerMode();
        }

        /**
         * Always the opposite of the isCorporateOwned default, so a handler that keeps both
         * defaults reports exactly one of them.
         */
        public static boolean isPersonalOwned(EnrollmentModeHandler handler) {
            return !AfwUtils.isDeviceOwnerMode();
        }

        public static boolean isDeviceOwnerMode(EnrollmentModeHandler handler) {
            return AfwUtils.isDeviceOwnerMode();
        }

        public static boolean isProfileOwnerMode(EnrollmentModeHandler handler) {
            return AfwUtils.isProfileOwnerMode();
        }

        /**
         * A default handler never sends policies to the parent profile.
         */
        public static boolean isRestricted(EnrollmentModeHandler handler) {
            return false;
        }

        public static boolean isManagedProfile(EnrollmentModeHandler handler) {
            return AfwUtils.isWorkProfileOwner();
        }

        public static boolean isOwnerScoped(EnrollmentModeHandler handler) {
            return false;
        }

        public static boolean isFeatureAvailable(EnrollmentModeHandler handler) {
            return true;
        }

        public static boolean isMigrationEnabled(EnrollmentModeHandler handler) {
            return false;
        }

        public static boolean allowSampling(EnrollmentModeHandler handler) {
            return true;
        }

        public static boolean isSamplingAllowed(EnrollmentModeHandler handler) {
            return true;
        }

        /**
         * Device owner wins over profile owner. The trailing space lets the name be put in front
         * of a message; it is empty when the agent owns nothing.
         */
        public static String getModeName(EnrollmentModeHandler handler) {
            if (handler.isDeviceOwnerMode()) {
                return "DO ";
            }
            return handler.isProfileOwnerMode() ? "PO " : "";
        }

        public static boolean isSamplingSupported(EnrollmentModeHandler handler) {
            return false;
        }
    }
}
