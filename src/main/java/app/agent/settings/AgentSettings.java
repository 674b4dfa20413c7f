/*
 * Keeps agent settings in one lazily created singleton. They are stored in a multi-process
 * SharedPreferences file wrapped in LockedSharedPreferences, which uses one static read-write
 * lock. The constructor opens the file only when shouldUseDirectStore returns false; otherwise
 * preferences is left null. Every getter and setter reads or writes through that field, and the
 * setters write one boolean key through a PreferencesEditor and then commit.
 */
package app.agent.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.afw.lib.AfwApp;

import app.config.PreferencesEditor;
import app.common.Marker;
import app.util.LockedSharedPreferences;
import app.util.Utils;
import app.util2.FeatureFlags;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AgentSettings implements Marker {

    /**
     * Static, so every LockedSharedPreferences built here shares one lock however many
     * AgentSettings objects exist.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static AgentSettings instance;
    public LockedSharedPreferences preferences;

    public AgentSettings() {
        Context appContext = AfwApp.getAppContext();
        if (!shouldUseDirectStore()) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.lanrilor.androidagent_preferences", Context.MODE_MULTI_PROCESS);
            preferences = new LockedSharedPreferences(sharedPreferences, lock);
        }
    }


    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized AgentSettings getInstance() {
        if (instance == null) {
            instance = new AgentSettings();
        }
        return instance;
    }

    public void setOgChanged(boolean b) {
        PreferencesEditor ed = new PreferencesEditor(preferences);
        ed.putBooleanIfChanged("boolOGChangedState", b);
        ed.commit();
    }

    /**
     * Returns false when the key has never been written.
     */
    public boolean isOgChanged() {
        return preferences.getBoolean("boolOGChangedState", false);
    }

    /**
     * True only when the feature flag is on and the current process is not a direct-boot process.
     */
    public final boolean shouldUseDirectStore() {
        return FeatureFlags.isEnabled() && !Utils.isDirectBootProcess(AfwApp.getAppContext());
    }

    public void setSyncState(boolean b) {
        PreferencesEditor ed = new PreferencesEditor(preferences);
        ed.putBooleanIfChanged("boolSyncState", b);
        ed.commit();
    }

    /**
     * Returns null until a value has been stored under cached_serial_number.
     */
    public String getCachedSerialNumber() {
        return preferences.getString("cached_serial_number", null);
    }
}
