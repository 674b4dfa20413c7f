package app.remoteconfig;

import g.m;
import g.s.i0;
import g.x.c.l;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface RemoteConfigs {
    Defaults Companion = Defaults.INSTANCE;

    final class Defaults {

        public static final Defaults INSTANCE = new Defaults();

        /**
         * Maps each remote config key to the class of its value.
         */
        public static final Map<String, g.c0.c_2<?>> defaults = i0.c(
                m.a("cope_1_5_migration_enabled", l.a(boolean.class))
        );

        public final Map<String, g.c0.c_2<?>> getDefaults() {
            return defaults;
        }
    }
}
