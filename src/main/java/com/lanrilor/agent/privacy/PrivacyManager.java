package com.lanrilor.agent.privacy;

import app.config.ConfigurationManager;

/**
 * The console's data-collection privacy settings: whether a kind of data may be collected and
 * sent in samples and beacons. A setting that the console has not turned off allows collection.
 */
public final class PrivacyManager {

    /**
     * Callers go through this static holder; the private constructor below keeps PrivacyManager
     * itself from being created.
     */
    public static final Companion Companion = new Companion();

    /** The kinds of data that a privacy setting governs. */
    public enum Setting {
        GPS_DATA,
        PUBLIC_IP_ADDRESS,
        ROAMING_STATUS,
        CARRIER_COUNTRY_CODE,
        PERSONAL_APPS
    }

    private PrivacyManager() {
    }

    public static final class Companion {

        /** The setting is kept in the preference "privacy." + its name, e.g. "privacy.GPS_DATA". */
        public boolean isCollectionAllowed(Setting setting, ConfigurationManager configurationManager) {
            // A missing preference reads as true, so collection stays allowed until the console
            // turns it off; renaming a constant changes its key.
            return configurationManager.getBooleanPref("privacy." + setting.name(), true);
        }
    }
}
