package app.frp.settings;

import android.os.Bundle;

import app.util2.Logger2;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Parser to process frp setting and set it appropriately.
 */
public final class FrpParser {
    public FrpParser() {
    }

    /**
     * Parses the FRP settings from the config bundle.
     */
    public FrpSettings parseFrpSettings(Bundle bundle) {
        // Start from the defaults, an empty account list with FRP enabled, so keys missing from
        // the bundle leave those values in place.
        FrpSettings settings = new FrpSettings(null, false, 3, null);

        // The key may hold a string array or a single string; both shapes are accepted.
        String[] accounts = bundle.getStringArray("factoryResetProtectionAdmin");
        if (accounts == null) {
            // a single account may be given as a plain string
            accounts = new String[]{bundle.getString("factoryResetProtectionAdmin")};
        }
        if (accounts != null) {
            Logger2.info("FRPParser", "Setting FRP accounts");
            // Null entries are dropped, so an absent key gives an empty account list rather than a
            // list holding null.
            settings.setFrpAccounts(CollectionsKt.toList(ArraysKt.filterNotNull(accounts)));
        }

        // An absent key reads as false, which leaves FRP enabled.
        boolean frpDisabled = bundle.getBoolean("disableFactoryResetProtectionAdmin");
        Logger2.info("FRPParser", "Setting FRP enabled");
        settings.setFrpEnabled(!frpDisabled);

        return settings;
    }
}
