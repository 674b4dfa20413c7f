package app.security;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;

import app.server.config2.ServerConfig;
import app.credentials.SecurityCredentials;
import app.sdkinfo.WsLog;
import app.greenbox.storage.DatabaseAvailability;

/**
 * This class holds the life cycle state and transitions for the Workspace (IDM) auth flow.
 */
public class WorkspaceAuthState extends AuthState {

    public WorkspaceAuthState(Context context, DatabaseAvailability storage) {
        super(context, storage);
    }

    public static State resolveState(WorkspaceAuthState authState) {
        return authState.computeState();
    }

    /**
     * @return next state for the enrollment life cycle process.
     */
    @Override
    public State getNextState() {
        return computeState();
    }

    /**
     * Indicates if we're ready or not to make an auth request.
     *
     * @return true if good to go.
     */
    @Override
    public boolean isReady() {
       // Reads the token store directly without checking storage availability, unlike
       // computeState.
       return canRefresh(getTokenStore().load());
    }

    @Override
    public void startFlow() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Renames the pool thread to make it identifiable in traces.
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                State state = resolveState(WorkspaceAuthState.this);
                updateState(state);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public final State computeState() {
        // An authorized flow short-circuits before any storage is read.
        if(authorized){
            return State.LAUNCHING;
        }

        ServerConfig config = null;
        SecurityCredentials creds = null;
        //only test for credentials if storage is present...
        if (storage.isAvailable()) {
            config = getCredentialStore().load();
            creds = getTokenStore().load();
        }
        // without a complete server configuration there is nothing to connect to yet
        if (config == null || config.getAppServer() == null || config.getGreenboxServer() == null) {
            return State.PENDING_CONNECT;
        } else if (canRefresh(creds)) {
            // we have credentials, determine privacy configuration status...
            if (isPreferenceSet()) {
                WsLog.logInfo("AuthStateIdm", "auth state: PENDING_PRIVACY_ACCEPTANCE");
                return State.PENDING_PRIVACY_ACCEPTANCE;
            }
            // have privacy answers, determine entitlement sync status...
            else {
                // Before the first timestamp the device group checks run in order: locked,
                // managed, configured.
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
        } else {
            GreenboxClient client = getGreenboxClient();
            // Only an OAuth activation under way moves to WAITING_FOR_SERVER; otherwise the user
            // must authenticate.
            boolean recovered = client.getAuthActivator().isBusy();
            if(recovered) {
                return State.WAITING_FOR_SERVER;
            } else {
                return State.AUTH_REQUIRED;
            }
        }
    }
}
