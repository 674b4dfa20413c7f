/*
 * Lazily created singleton that wraps a private SharedPreferences file in LockedSharedPreferences,
 * guarded by one static read-write lock shared by every instance. saveValue writes a single string
 * synchronously with commit.
 */
package afw.devicepolicy;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.afw.lib.AfwApp;

import app.util.LockedSharedPreferences;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MigratableAppsStore {
    public static MigratableAppsStore instance;
    public LockedSharedPreferences store;
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public MigratableAppsStore(){
        final SharedPreferences sourceStore = AfwApp.getAppContext().getSharedPreferences("com.lanrilor.androidagent_migratableapps", Context.MODE_PRIVATE);
        this.store = new LockedSharedPreferences(sourceStore, lock);

    }

    public static MigratableAppsStore getInstance(){
        if(instance == null){
            instance = new MigratableAppsStore();
        }
        return instance;
    }

    public void saveValue(String key, String value){
        SharedPreferences.Editor editor = store.edit();
        editor.putString(key, value);
        // commit blocks until the write finishes; its boolean result is not checked.
        editor.commit();
    }
}
