/*
 * Authenticates an SSO user off the main thread and reports the outcome to an SsoCallback.
 * doInBackground fetches an HMAC for commands 12 and 13, caches it, updates HmacManager, and saves
 * the username and the encrypted user id to the SDK's default storage. onPostExecute then calls
 * onSuccess or onFailure on the main thread.
 */
package app.sso;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lanrilor.sdk.context.SDKContext;
import app.sdk.context.SdkContextHolder;
import app.util.AfwUtils;
import app.util.HmacManager;
import app.util2.Logger2;

public class SsoAuthTask extends AsyncTask<Integer, Void, Boolean>
{
    public SsoCallback callback;
    /**
     * Records params[0] of the latest run, whatever its value.
     */
    public int lastCommand;
    public String userId;
    public String username;

    public SsoAuthTask(SsoCallback callback, String username, String mGroupId)
    {
        this.callback = callback;
        this.username = username;
        // mGroupId is stored as userId and later saved encrypted under the groupuserid key.
        userId = mGroupId;
    }


    @Override
    public Boolean doInBackground(Integer... params)
    {
        boolean result = false;
        lastCommand = params[0];

        // only commands 12 and 13 authenticate; they request action 2 and 3 respectively
        if (12 == lastCommand ||
            13 == lastCommand)
        {
            try
            {
                String hmac = AfwUtils.retrieveHmac(username, userId, lastCommand == 12 ?
                                                                      2 :
                                                                      3);

                // A null or empty HMAC leaves result false, so nothing is cached or saved.
                if (!SsoPasscodeState.isEmpty(hmac))
                {
                    // save the hmac
                    SSOUtility.ensureInstance().setCachedPackageName(hmac);
                    HmacManager.getInstance().updateHmac(hmac);
                    // save the user credentials to SharedPreference
                    saveCredentials();
                    result = true;
                }
            }
            catch (Exception e)
            {
                // An exception from retrieving the HMAC or from saving is logged, and the task
                // reports failure.
                Logger2.error("SSOActionTask", "Error in authenticating sso token: ", e);
            }

        }
        return result;
    }

    public final void saveCredentials()
    {
        SDKContext sdkContext = SdkContextHolder.getContext();
        SharedPreferences sharedPreferences = sdkContext.getDefaultStorage();
        // With no default storage the credentials are not saved, but the task still reports
        // success.
        if (sharedPreferences != null)
        {
            Logger2.info("SSOActionTask", "SSO token/User Auth, saving user credentials");
            // Save username
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("username", username);

            // Encrypt user id and save
            editor.putString("groupuserid", sdkContext.getConfiguration().encryptText(userId));
            // commit writes synchronously, which is acceptable here because doInBackground calls
            // this off the main thread.
            editor.commit();
        }
    }


    @Override
    public void onPostExecute(Boolean isAuthenticated)
    {
        // With no callback, the result is discarded.
        if (callback == null)
        {
            return;
        }
        // A null result is handled like false and goes to onFailure.
        if (isAuthenticated != null && isAuthenticated)
        {
            callback.onSuccess();
        }
        else
        {
            callback.onFailure();
        }
    }
}
