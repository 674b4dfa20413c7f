/*
 * Holds the built-in remote config values: one flag, cope_1_5_migration_enabled, defaulting to
 * false, shared as a read-only map.
 */
package app.remoteconfig;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class RemoteConfigDefaults {
    public static final Map<String, Boolean> defaults = MapsKt.mapOf(
            TuplesKt.to("cope_1_5_migration_enabled", Boolean.valueOf(false))
    );

    public static final Map<String, Boolean> getDefaults() {
        return defaults;
    }
}
