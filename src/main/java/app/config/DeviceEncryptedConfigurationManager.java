/*
 * Keeps one lazily created store of key-value settings in a private SharedPreferences file. The
 * file is opened in device-protected storage when the OS and a feature flag allow it, and in
 * normal storage otherwise. Construction always runs init, which picks the storage context and
 * wraps the preferences with the instance's read-write lock. The typed getters and the setter then
 * go through that wrapper. Callers reach the shared instance through getInstance, which builds it
 * on first use.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;

import app.util.LockedSharedPreferences;
import app.util2.FeatureFlags;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeviceEncryptedConfigurationManager implements ConfigurationManager2 {
    /**
     * Set by init, which wraps the preferences together with lock, so every read and write here
     * goes through that wrapper.
     */
    public LockedSharedPreferences deviceSettings;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static DeviceEncryptedConfigurationManager instance;
    public static final DeviceEncryptedConfigurationManager.Companion Companion = new DeviceEncryptedConfigurationManager.Companion((DefaultConstructorMarker) null);

    public DeviceEncryptedConfigurationManager() {
        AfwApp appContext = AfwApp.getAppContext();
        this.init(appContext);
    }

    public DeviceEncryptedConfigurationManager(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public static final void setInstance(DeviceEncryptedConfigurationManager manager) {
        instance = manager;
    }

    public static final DeviceEncryptedConfigurationManager getCurrentInstance() {
        return instance;
    }

    /**
     * Holds the class lock and then the Companion's own lock while the instance is created on the
     * first call.
     */
    public static final synchronized DeviceEncryptedConfigurationManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * On API 24 or later with the flag on, this swaps in a device-protected storage context. If
     * that throws, the error is logged and the original context is returned, so the settings then
     * land in normal storage.
     */
    public Context setUpDeviceEncryptedContext(Context appContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && FeatureFlags.isEnabled()) {
            try {
                appContext = appContext.createDeviceProtectedStorageContext();
            } catch (NoSuchMethodError e) {
                Logger2.error("DeviceEncryptedConfigurationManager", "NoSuchMethodError in setting up DES", (Throwable) e);
            } catch (Exception e) {
                Logger2.error("DeviceEncryptedConfigurationManager", "Exception in setting up DES", (Throwable) e);
            }
        } else {
            Logger2.verbose("DeviceEncryptedConfigurationManager", "DES not supported on lower OS Version", null, 4, null);
        }
        return appContext;
    }

    /**
     * Calling this again rebinds deviceSettings to a fresh wrapper over the same file name,
     * reusing the same lock.
     */
    public synchronized void init(AfwApp appContext) {
        Context context = this.setUpDeviceEncryptedContext(appContext);
        Logger2.verbose("DeviceEncryptedConfigurationManager", "Setting up DES preferences", null, 4, null);
        SharedPreferences preferences = context.getSharedPreferences("com.lanrilor.androidagent_devicepreferences", Context.MODE_PRIVATE);
        this.deviceSettings = new LockedSharedPreferences(preferences, this.lock);
    }

    public SharedPreferences getSharedPreferences() {
        return this.deviceSettings;
    }

    public void setBooleanValue(String key, boolean value) {
        // commit writes synchronously before returning, and its success result is ignored.
        this.deviceSettings.edit().putBoolean(key, value).commit();
    }

    public int getIntValue(String key, int defaultValue) {
        return this.deviceSettings.getInt(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return this.deviceSettings.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return this.deviceSettings.getString(key, defaultValue);
    }

    public static final class Companion {
        public final synchronized DeviceEncryptedConfigurationManager getInstance() {
            // Creates and stores a manager only when none is set, then re-reads the field, so a
            // value stored earlier by setInstance is returned as is.
            DeviceEncryptedConfigurationManager manager = DeviceEncryptedConfigurationManager.getCurrentInstance();
            if (manager == null) {
                DeviceEncryptedConfigurationManager.setInstance(new DeviceEncryptedConfigurationManager((DefaultConstructorMarker) null));
            }

            manager = DeviceEncryptedConfigurationManager.getCurrentInstance();
            return manager;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
