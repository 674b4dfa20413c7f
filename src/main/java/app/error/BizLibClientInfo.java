package app.error;

import app.profile2.ProfileRegistry;

/**
 * What the business layer needs to know about the app that hosts it: its features, its providers'
 * authorities, where it reports events and how it decides where profiles go. The host's
 * Application hands one to AWApp.
 * <p>
 * Hosts answer some of these questions under other names; the defaults lead each name to the
 * answer that the host gives.
 */
public interface BizLibClientInfo {

    /** Answers for a host that gives none: no features, no providers, no event log. */
    BizLibClientInfo DEFAULT = new BizLibClientInfo() {
        // DEFAULT returns null for the event log and the registry, so callers must handle null.
        @Override
        public BizLibEventLog getEventLog() {
            return null;
        }

        @Override
        public ProfileRegistry getProfileRegistry() {
            return null;
        }
    };

    BizLibEventLog getEventLog();

    ProfileRegistry getProfileRegistry();

    /** The host's open provider (the database that other apps may read), if it has one. */
    default ClientInfo getClientInfo() {
        return null;
    }

    /**
     * Defaults to getClientInfo, which is null unless the host supplies one.
     */
    default ClientInfo getOpenProviderInfo() {
        return getClientInfo();
    }

    /**
     * For example, package "com.example.app" gives "com.example.app.provider". A null package name
     * gives a null authority.
     */
    default String getBaseAuthority() {
        String packageName = getPackageName();
        return packageName == null ? null : packageName + ".provider";
    }

    default String getPackageName() {
        return null;
    }

    /** Whether the host turns the named feature on. */
    default boolean isEnabled(String feature) {
        // The chain runs isEnabled, then isPackageAllowed, then isPackageInstalled, which returns
        // false. A host overriding any one link answers for the ones above it. A host overriding
        // none reports every feature off.
        return isPackageAllowed(feature);
    }

    default boolean isPackageAllowed(String feature) {
        return isPackageInstalled(feature);
    }

    default boolean isPackageInstalled(String packageName) {
        return false;
    }

    /** The host's open provider. */
    interface ClientInfo {

        default boolean isValid() {
            return false;
        }

        /**
         * The chain runs isOpenDatabaseEnabled, then isEnabled, then isValid, which returns false.
         * An implementation that overrides nothing reports the open database as off.
         */
        default boolean isEnabled() {
            return isValid();
        }

        default boolean isOpenDatabaseEnabled() {
            return isEnabled();
        }

        int getVersionCode();

        /** The database version from which the open database holds a copy of the data. */
        default int getVersion() {
            // This falls back to getVersionCode, the one method every ClientInfo must implement.
            return getVersionCode();
        }

        default String getAuthority() {
            return null;
        }

        default String getDisplayName() {
            return null;
        }
    }
}
