package app.install;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.LanriLorSDKException;

import app.sdk2.SdkManagerWrapper;
import app.sdkinfo.WsLog;

/**
 * Checks the user's console credentials through the SDK service, off the main thread, and
 * answers on the main thread.
 */
public class AsyncProfileInstaller {

    public static final String TAG = AsyncProfileInstaller.class.getName();

    /**
     * Both methods run on the main thread, from onPostExecute.
     */
    public interface InstallCallback {
        void onSuccess();

        void onFailure();
    }

    private final Context context;

    public AsyncProfileInstaller(Context context) {
        // The application context is kept because the task can outlive the caller, and holding an
        // activity would keep it in memory.
        this.context = context.getApplicationContext();
    }

    /**
     * @param authMode the app's authentication mode (1 passcode, 2 username and password), logged
     *                 with the result
     */
    public void authenticate(final String username, final String password, final int authMode,
                             final InstallCallback callback) {
        // The SDK calls block, so they run in the background. THREAD_POOL_EXECUTOR runs this
        // beside other AsyncTasks instead of queueing it behind them on the serial executor.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    SdkManagerWrapper sdk = GreenboxClient.instance(context).getGreenclientSdkManager();
                    sdk.init();
                    return sdk.getSdkManager().authenticateUser(username, password);
                } catch (LanriLorSDKException e) {
                    // An SDK failure counts the same as wrong credentials: the callback gets
                    // onFailure, and the exception is only logged.
                    WsLog.logWarning(TAG, "Credential check failed in auth mode " + authMode, e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean authenticated) {
                WsLog.logInfo(TAG, "Auth mode " + authMode + " authenticated: " + authenticated);
                if (authenticated) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
