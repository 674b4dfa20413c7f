/*
 * Maps package names to factories that build EasClientInfo objects, falling back to the generic
 * factory for unknown names. The map is filled lazily from the request queue's app registry the
 * first time getFactories runs. Access goes through static methods synchronized on the class.
 */
package app.device.easclient;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;

import app.wifi.policy.WifiConfigurer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EasClientInfoRegistry {

    /**
     * Stays null until getFactories runs, so registerFactories needs the map to exist first.
     */
    public static HashMap<String, Factory> factories;

    public static final Factory DEFAULT_FACTORY = new GenericEasClientInfo.Factory();

    public static EasClientInfo create(final String packageName) {
        return create(packageName,
                AfwApp.getAppContext().getClient().getWifiConfigurer());
    }

    public static synchronized EasClientInfo create(final String packageName,
                                                    final WifiConfigurer wifiConfigurer) {
        final AfwApp appContext = AfwApp.getAppContext();

        Factory factory = getFactories().get(packageName);

        // An unknown package yields a GenericEasClientInfo whose package name is GENERIC, not the
        // requested one.
        if (factory == null) {
            factory = DEFAULT_FACTORY;
        }

        return factory.create(appContext, packageName, wifiConfigurer);
    }

    @NonNull
    public static synchronized HashMap<String, Factory> getFactories() {
        if (factories == null) {
            factories = new HashMap<>();
            registerFactories(AfwApp.getAppContext().getClient().getRequestQueue().getAppRegistry());
        }

        return factories;
    }

    public static synchronized void registerFactories(final Map<String, Factory> factoryMap) {
        factories.putAll(factoryMap);
    }

    public static synchronized Set<String> getSupportedPackages() {
        // Returns a copy, so callers can iterate over it while new factories are registered.
        return new HashSet<>(getFactories().keySet());
    }

    public interface Factory {
        @NonNull EasClientInfo create(@NonNull final Context context,
                                      @NonNull final String packageName,
                                      @NonNull final WifiConfigurer wifiConfigurer);
    }
}
