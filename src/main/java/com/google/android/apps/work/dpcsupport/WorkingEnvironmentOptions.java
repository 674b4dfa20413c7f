package com.google.android.apps.work.dpcsupport;

/**
 * Options object to be passed to {@link WorkingEnvironmentEnsurer#ensureWorkingEnvironment}.
 */
public class WorkingEnvironmentOptions {

    /**
     * Sentinel for a version option that expresses no preference; the builder never applies it
     * unless a caller sets it explicitly.
     */
    public static final int NO_PREFERRED_VERSION = 0;

    /** Builder with default values. */
    public static class Builder {

        /**
         * Used unless setPreferredPlayStoreVersion is called; it is compared as a plain int
         * version code.
         */
        public static final int DEFAULT_PLAY_STORE_PREFERRED_VERSION = 81304400;

        /** Default value for checkPlayServices option. True. */
        private static final boolean DEFAULT_CHECK_PLAY_SERVICES = true;

        /**
         * Used unless setPreferredPlayServiceVersion is called.
         */
        public static final int DEFAULT_PLAY_SERVICES_PREFERRED_VERSION = 12800000;

        /** Default value for enableWorkAccountAuthenticator option. True.*/
        private static final boolean DEFAULT_ENABLE_WORK_ACCOUNT_AUTHENTICATOR = true;

        /**
         * Named preferredPlayVersion here but stored as preferredPlayStoreVersion in the built
         * options.
         */
        public int preferredPlayVersion;
        public int preferredPlayServicesVersion;
        public boolean checkPlayServices;
        public boolean enableWorkAccountAuthenticator;

        /**
         * Each new builder starts from the defaults, so a build() with no setters yields both
         * default versions and both checks turned on.
         */
        public Builder() {
            this.preferredPlayVersion = DEFAULT_PLAY_STORE_PREFERRED_VERSION;
            this.preferredPlayServicesVersion = DEFAULT_PLAY_SERVICES_PREFERRED_VERSION;
            this.checkPlayServices = DEFAULT_CHECK_PLAY_SERVICES;
            this.enableWorkAccountAuthenticator = DEFAULT_ENABLE_WORK_ACCOUNT_AUTHENTICATOR;
        }

        /** Builds the options object. */
        public WorkingEnvironmentOptions build() {
            // Arguments follow the private constructor order (store version, check flag, services
            // version, enable flag), not the field order; swapping the two ints would still
            // compile.
            return new WorkingEnvironmentOptions(
                    preferredPlayVersion,
                    checkPlayServices,
                    preferredPlayServicesVersion,
                    enableWorkAccountAuthenticator);
        }

        /**
         * Sets the preferred Play Services version. Otherwise, the default value {@value
         * DEFAULT_PLAY_SERVICES_PREFERRED_VERSION} is used.
         */
        public Builder setPreferredPlayServiceVersion(int preferredPlayServicesVersion) {
            // No range check is done; any int, including NO_PREFERRED_VERSION, is stored as given.
            this.preferredPlayServicesVersion = preferredPlayServicesVersion;
            return this;
        }

        /**
         * Sets the preferred Play Store version. Otherwise, the default value {@value
         * DEFAULT_PLAY_STORE_PREFERRED_VERSION} is used.
         */
        public Builder setPreferredPlayStoreVersion(int preferredPlayStoreVersion) {
            // No validation is done; the value is stored as given.
            this.preferredPlayVersion = preferredPlayStoreVersion;
            return this;
        }

        /**
         * Sets whether Play Services should be checked. The default value is {@value
         * DEFAULT_CHECK_PLAY_SERVICES}.
         */
        public Builder setCheckPlayServices(boolean checkPlayServices) {
            this.checkPlayServices = checkPlayServices;
            return this;
        }

        /**
         * Sets whether the work account authenticator should be enabled. The default value is
         * {@value DEFAULT_ENABLE_WORK_ACCOUNT_AUTHENTICATOR}.
         */
        public Builder setEnableWorkAccountAuthenticator(boolean enableWorkAccountAuthenticator) {
            this.enableWorkAccountAuthenticator = enableWorkAccountAuthenticator;
            return this;
        }
    }

    /** The preferred Play Services version to check. */
    public final int preferredPlayServicesVersion;

    /** The preferred Play Store version to check. */
    public final int preferredPlayStoreVersion;

    /** Whether to check Play Services. */
    public final boolean checkPlayServices;

    /** Whether to enable the work account authenticator. */
    public final boolean enableWorkAccountAuthenticator;

    /**
     * Private so instances come only from Builder.build(); every field is final, so an options
     * object cannot change after it is built.
     */
    private WorkingEnvironmentOptions(
            int preferredPlayStoreVersion,
            boolean checkPlayServices,
            int preferredPlayServicesVersion,
            boolean enableWorkAccountAuthenticator) {
        this.preferredPlayStoreVersion = preferredPlayStoreVersion;
        this.checkPlayServices = checkPlayServices;
        this.preferredPlayServicesVersion = preferredPlayServicesVersion;
        this.enableWorkAccountAuthenticator = enableWorkAccountAuthenticator;
    }
}
