package app.remoteconfig;

import g.m;
import g.s.h0;

import java.util.Map;

public final class RemoteConfigDefaults {
    /**
     * Keys and default values used while no remote value is known; the migration flag defaults to
     * false.
     */
    public static final Map<String, Boolean> defaults = h0.a(
            m.a("cope_1_5_migration_enabled", Boolean.valueOf(false))
    );

    public static final Map<String, Boolean> getDefaults() {
        return defaults;
    }
}
