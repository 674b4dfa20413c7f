package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanrilor.greenclient.AuthState;

import app.sdk.SdkContextWrapper;
import app.credentials.SecurityCredentials;
import app.sdkinfo.WsLog;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.GarnetPrefs;

/**
 * This class holds the life cycle state and transitions for direct-auth (aka "no IDM").
 */
public class DirectAuthState extends AuthState {

    /*
      Constructor.
     */
    public DirectAuthState(Context context, DatabaseAvailability storage) {
        super(context, storage);
    }

    public static State resolveState(DirectAuthState authState) {
        return authState.computeState();
    }

    /*
     * @return next state for the enrollment life cycle process.
     */
    @Override
    public State getNextState() {
        return computeState();
    }

    /**
     * Indicates if we're ready or not to make an auth request.
     *
     * @return true if good to go for no-idm.
     */
    @Override
    public boolean isReady() {
        // Reads the token store without the storage availability check used in computeState.
        return (canRefresh(getTokenStore().load())) ? true : false;
    }

    /**
     * Computes the next state in the background and updates the current state with it.
     */
    @Override
    public void startFlow() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                AuthState.State state = resolveState(DirectAuthState.this);
                updateState(state);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
    * Computes and returns the state based on current state of the workflow.
    *
    * @return next evaluated state.
    */
    public final State computeState() {

        SecurityCredentials creds = null;
        // Credentials are loaded before the authorized check, so the load also runs when the
        // method returns LAUNCHING.
        if (storage.isAvailable()) {
            creds = getTokenStore().load();
        }

        if(authorized){
            return State.LAUNCHING;
        }

        //
        //   Without an auth provider type or an hmac token nothing else can be done yet.
        //
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        // An empty provider type string is treated the same as a missing one.
        if (TextUtils.isEmpty(garnetPrefs.getString("auth_provider_type", null))) {
            return State.PENDING_CONNECT;
        }
        // A missing token takes precedence over missing credentials, so SDK registration is
        // required before auth.
        if (!hasHmacToken()) {
            return State.SDK_REGISTRATION_REQUIRED;
        }

        // without refreshable credentials, or with post-auth actions pending, auth is required
        if (!canRefresh(creds) || garnetPrefs.isPostAuthActionsPending()) {
            return State.AUTH_REQUIRED;
        } else {
            // we have credentials, determine privacy configuration status...
            if (isPreferenceSet()) {
                WsLog.logInfo("AuthStateNoIdm", "auth state: PENDING_PRIVACY_ACCEPTANCE");
                return State.PENDING_PRIVACY_ACCEPTANCE;
            }
            // have privacy answers, determine entitlement sync status...
            else {
                if (!hasTimestamp()) {
                    if (isDeviceLocked()) {
                        return State.PARENT_GROUP_REQUIRED;
                    } else if (isDeviceManaged()) {
                        return State.CHILD_GROUP_REQUIRED;
                    } else if (isConfigured()) {
                        return State.DIRECT_ENROLLMENT_PENDING;
                    }
                    return State.WAITING_FOR_SERVER;
                }
                else {
                    if (isAndroidForWorkReady()) {
                        return State.PENDING_CONGRATULATIONS;
                    } else {
                        if (suspended) {
                            return State.TUNNEL_PERMISSION_RESPONSE_REQUIRED;
                        } else {
                            return State.AUTH_OK;
                        }
                    }
                }
            }
        }

    }

    /*
     * @return boolean true if the hmac token is present or false if not.
     */
    public final boolean hasHmacToken() {

        //
        //  Check the SDK's default storage for the hmac token
        //
        String hmcToken              = null;
        SharedPreferences opaqueStorage = SdkContextWrapper.getInstance().getDefaultStorage();
        // A missing storage and a missing key both yield an empty or null token, and so false.
        hmcToken = (opaqueStorage == null) ? null : opaqueStorage.getString("hmacToken", "");

        return (TextUtils.isEmpty(hmcToken)) ? false : true;
    }

}
