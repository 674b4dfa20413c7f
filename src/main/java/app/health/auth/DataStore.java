package app.health.auth;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts the identity manager sign-in of an enrollment session.
 */
public interface DataStore {
    /**
     * GlobalCallbacks accepts a null bundle; sessionId and nativeUrl are passed on as extras.
     */
    void startAuthentication(String sessionId, String nativeUrl, Activity activity, Bundle bundle);
}
