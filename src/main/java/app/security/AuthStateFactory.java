/*
 * Builds and caches one auth-state object for each provider type, and picks between them on every
 * call from the stored auth provider type. The single factory instance keeps the first context and
 * settings it was given.
 */
package app.security;

import android.content.Context;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.noidm.AuthProviderType;

import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.GarnetPrefs;

public class AuthStateFactory {
    public AuthState workspaceState;
    public AuthState enrollmentState;
    public static AuthStateFactory instance;
    public Context appContext;
    public DatabaseAvailability settings;


    public AuthStateFactory(Context context, DatabaseAvailability settings) {
        appContext = context.getApplicationContext();
        this.settings = settings;
    }

    /**
     * Once the instance exists, later calls return it and ignore the context and settings they
     * pass.
     */
    public static AuthStateFactory getInstance(Context context, DatabaseAvailability settings) {
        if (instance == null) {
            instance = new AuthStateFactory(context.getApplicationContext(), settings);
        }
        return instance;
    }

    /**
     * Reads the provider type afresh on each call, so a changed preference switches the result.
     * Any type other than WORKSPACE yields the direct state, and each state object is created only
     * once.
     */
    public AuthState getAuthState() {
        GarnetPrefs garnetPrefs = new GarnetPrefs(appContext);
        if (AuthProviderType.WORKSPACE == garnetPrefs.getAuthProviderType()) {
            if (workspaceState == null) {
                workspaceState = new WorkspaceAuthState(appContext, settings);
            }
            return workspaceState;
        }
        if (enrollmentState == null) {
            enrollmentState = new DirectAuthState(appContext, settings);
        }
        return enrollmentState;
    }
}
