/*
 * Clears stored tokens and runs token invalidation in the background. clear() nulls both tokens in
 * the lazily loaded credentials and saves them. revoke() calls the subclass's invalidateTokens()
 * on the AsyncTask thread pool. On the main thread it then calls the onRevoked() hook if that
 * succeeded, or logs a warning if it did not.
 */
package app.auth3;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;

import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.DatabaseAvailability;
import app.sdkinfo.WsLog;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;

public abstract class BaseAuthRevoker implements AuthRevoker {

    protected final GreenboxClient client;
    protected SecurityCredentials credentials;
    protected ServerConfigStore tokenClient;
    private CredentialsStore credentialsStore;
    protected AuthState authState;

    public BaseAuthRevoker(Context context, DatabaseAvailability dbAvailability) {
        client = GreenboxClient.instance(context);
        credentialsStore = new SqlCredentialsStore(dbAvailability);
        tokenClient = new SqlServerConfigStore(dbAvailability);
        authState = client.getAuthState();
    }

    /**
     * Hook run on the main thread after a successful invalidateTokens(). It does nothing by
     * default.
     */
    void onRevoked() {
    }

    @Override
    public void clear() {
        credentials = getCredentials();
        // Nothing is stored yet, so there is nothing to clear or save.
        if (credentials == null) {
            return;
        }

        // Both tokens are set to null, not to empty strings, before the credentials are written
        // back.
        credentials.setRefreshToken(null);
        credentials.setAccessToken(null);
        credentialsStore.save(credentials);
    }

    /**
     * Returns at once. The outcome is only seen through onRevoked() or the warning log.
     */
    @Override
    public void revoke() {
        AsyncTask<Void, Void, Boolean> request = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                return invalidateTokens();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if(success) {
                    onRevoked();
                } else {
                    WsLog.logWarning("BaseAuthRevoker", "Failed to invalidate auth tokens");
                }
            }
        };
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Cached after the first non-null load, so clear() edits and saves the same object that later
     * calls return.
     */
    protected SecurityCredentials getCredentials() {
        if (credentials == null) {
            credentials = credentialsStore.load();
        }
        return credentials;
    }
}
