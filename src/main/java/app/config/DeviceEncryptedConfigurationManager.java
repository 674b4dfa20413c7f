package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;

import app.util.LockedSharedPreferences;
import app.util2.FeatureFlags;
import app.util2.Logger2;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010\t\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\"\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0017\u0018\u0000 \u001e2\u00020\u0001:\u0001\u001eB\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\bH\u0016J\u0018\u0010\f\u001a\u00020\r2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\rH\u0016J\u0018\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u000fH\u0016J\b\u0010\u0010\u001a\u00020\u0011H\u0016J&\u0010\u0012\u001a\n\u0012\u0004\u0012\u00020\n\u0018\u00010\u00132\u0006\u0010\t\u001a\u00020\n2\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\n0\u0013H\u0016J\u0018\u0010\u0014\u001a\u00020\n2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nH\u0016J\u0010\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\u0010\u0010\u0019\u001a\u00020\u00162\u0006\u0010\t\u001a\u00020\nH\u0016J\u0010\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u0017\u001a\u00020\u001bH\u0016J\u0018\u0010\u001c\u001a\u00020\u00162\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\bH\u0016J\u0018\u0010\u001c\u001a\u00020\u00162\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\rH\u0016J\u0018\u0010\u001c\u001a\u00020\u00162\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\u000fH\u0016J\u0018\u0010\u001c\u001a\u00020\u00162\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u001d\u001a\u00020\nH\u0016J\u001e\u0010\u001c\u001a\u00020\u00162\u0006\u0010\t\u001a\u00020\n2\f\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\n0\u0013H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0092.¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0092\u0004¢\u0006\u0002\n\u0000¨\u0006\u001f"}, d2 = {"Lcom/lanrilor/agent/DeviceEncryptedConfigurationManager;", "Lcom/lanrilor/agent/IDeviceEncryptedConfigurationManager;", "()V", "deviceSettings", "Lcom/lanrilor/agent/utility/SharedPreferencesExt;", "lock", "Ljava/util/concurrent/locks/ReentrantReadWriteLock;", "getBooleanValue", "", "key", "", "defaultValue", "getIntValue", "", "getLongValue", "", "getSharedPreferences", "Landroid/content/SharedPreferences;", "getStringSetValue", "", "getValue", "init", "", "appContext", "Lcom/lanrilor/afw/lib/AfwApp;", "removeKey", "setUpDeviceEncryptedContext", "Landroid/content/Context;", "setValue", "value", "Companion", "android-for-work_release"})
public class DeviceEncryptedConfigurationManager implements ConfigurationManager2 {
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

    public static final synchronized DeviceEncryptedConfigurationManager getInstance() {
        return Companion.getInstance();
    }

    public Context setUpDeviceEncryptedContext(Context appContext) {
        if (Build.VERSION.SDK_INT >= 24 && FeatureFlags.isEnabled()) {
            try {
                Context deviceContext = appContext.createDeviceProtectedStorageContext();
                appContext = deviceContext;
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

    public synchronized void init(AfwApp appContext) {
        Context context = this.setUpDeviceEncryptedContext((Context) appContext);
        Logger2.verbose("DeviceEncryptedConfigurationManager", "Setting up DES preferences", null, 4, null);
        SharedPreferences preferences = context.getSharedPreferences("com.lanrilor.androidagent_devicepreferences", 0);
        this.deviceSettings = new LockedSharedPreferences(preferences, this.lock);
    }

    public SharedPreferences getSharedPreferences() {
        LockedSharedPreferences settings = this.deviceSettings;
        return (SharedPreferences) settings;
    }

    public void setBooleanValue(String key, boolean value) {
        LockedSharedPreferences settings = this.deviceSettings;
        settings.edit().putBoolean(key, value).commit();
    }

    public int getIntValue(String key, int defaultValue) {
        LockedSharedPreferences settings = this.deviceSettings;
        int value = settings.getInt(key, defaultValue);
        return value;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        LockedSharedPreferences settings = this.deviceSettings;
        boolean value = settings.getBoolean(key, defaultValue);
        return value;
    }

    public String getValue(String key, String defaultValue) {
        LockedSharedPreferences settings = this.deviceSettings;
        String value = (String) settings.getString(key, defaultValue);
        return (String) value;
    }

    public static final class Companion {
        public final synchronized DeviceEncryptedConfigurationManager getInstance() {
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
