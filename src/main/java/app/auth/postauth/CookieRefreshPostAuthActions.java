/*
 * Adds a token refresh ahead of the base cookie check. When the cookie proves invalid, it clears
 * the stored tokens and then reports a registration error. A successful refresh passes control to
 * the inherited validateCookie, whose invalid branch lands in onSessionInvalid here. The
 * credentials record is loaded lazily and cached in profile.
 */
package app.auth.postauth;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanrilor.greenclient.GreenboxClient;

import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.auth3.TokenCallback;
import app.resources.StringIds;
import d.a.e1.o1.setup.ErrorListener;

public class CookieRefreshPostAuthActions extends BasePostAuthActions {

    public ErrorListener errorHandler;
    public SecurityCredentials profile;
    public CredentialsStore profileStore;

    public CookieRefreshPostAuthActions(Activity activity, ErrorListener errorHandler) {
        super(activity);
        this.errorHandler = errorHandler;
        profileStore = new SqlCredentialsStore(GreenboxClient.instance(activity).getDatabase());
    }

    @Override
    public void validateSession() {
        greenboxClient.getAuthRefresher().refreshAsync(new TokenCallback() {
            @Override
            public void onSuccess() {
                validateCookie();
            }

            @Override
            public void onError(String error) {
                showRegistrationError();
            }
        });
    }

    @Override
    public void onSessionInvalid() {
        refreshInBackground();
    }

    public void refreshInBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... performances) {
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                loadProfile();
                return null;
            }

            @Override
            protected void onPostExecute(Void userPerformance) {
                // Runs on the main thread whether or not a profile was found, so an invalid cookie
                // always ends in this error message.
                showRegistrationError();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadProfile() {
        profile = getProfile();
        // With no stored credentials there is nothing to clear, and nothing is saved.
        if (profile == null) {
            return;
        }

        // Both tokens are nulled before the save, so the cached profile and the stored copy agree.
        profile.setAccessToken(null);
        profile.setRefreshToken(null);
        profileStore.save(profile);
    }

    public SecurityCredentials getProfile() {
        if (profile == null) {
            profile = profileStore.load();
        }
        return profile;
    }


    public final void showRegistrationError() {
        errorHandler.showError(activity.getString(StringIds.unable_to_register_try_again));
    }
}
