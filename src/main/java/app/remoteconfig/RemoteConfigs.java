/*
 * Annotation whose uses are kept only in source. Its nested Defaults singleton, also reachable as
 * Companion, maps each known remote config key to its value type. The one key matches
 * RemoteConfigDefaults and is typed as Kotlin Boolean.
 */
package app.remoteconfig;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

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

        public static final Map<String, KClass<?>> defaults = MapsKt.mapOf(
                TuplesKt.<String, KClass<?>>to("cope_1_5_migration_enabled", Reflection.getOrCreateKotlinClass(boolean.class))
        );

        public final Map<String, KClass<?>> getDefaults() {
            return defaults;
        }
    }
}
