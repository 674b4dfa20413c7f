/*
 * Runs a credential validation task on a background queue and reports the outcome to a
 * ResultCallback as a Bundle. load submits a Callable under the SSOViewModel key to
 * TaskQueueManager; the Callable executes the task, packs the result code and, on success, the
 * auth token and user id, and keeps that Bundle in lastBundle. A FutureListener then hands the
 * Bundle to the callback, or an empty Bundle through onFailure.
 */
package app.sso.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.AuthenticationResponse;

import app.activity.Credentials;
import app.config.ConfigurationManager;
import app.login.task.ValidateCredentialsTask;
import app.settings2.FutureListener;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;

import java.util.concurrent.Callable;

public class SamlTokenLoader implements ResultLoader<Bundle>
{
    public final ValidateCredentialsTask task;
    /**
     * Set only inside call(), so it holds the Bundle of the latest run that got as far as
     * returning, and stays null before the first one.
     */
    public Bundle lastBundle;

    public SamlTokenLoader(final Context context, final Credentials credentials, final ConfigurationManager configXmlManager)
    {
        // Creates the task itself from the configuration's server name and beacon customer group
        // code.
        this(context, new ValidateCredentialsTask(context, credentials, 3,
                                configXmlManager.getServerName(),
                                configXmlManager.getBeaconCustomerGroupCode(),
                                false));
    }

    public SamlTokenLoader(final Context context, final ValidateCredentialsTask validateCredentialsTask)
    {
        this.task = validateCredentialsTask;
    }

    /*
        Will call callback on error with empty bundle, do not assume non-empty bundle is success!
    */

    @Override
    public void load(final ResultCallback<Bundle> callback)
    {
        TaskQueueManager.getInstance().submit("SSOViewModel", new Callable<Bundle>()
        {
            @Override
            public Bundle call()
                    throws Exception
            {
                Reporter.info("SamlTokenAuthentication", "call() validateCredentialsTasks  execute");
                final TaskResult result = task.execute();
                final Object payload = result.getPayload();
                final Bundle data = new Bundle(2);
                // response_status is stored before the success check, so every Bundle from call()
                // has it; a failed or non-AuthenticationResponse result yields a one-key Bundle, a
                // successful one three keys.
                data.putInt("response_status", result.getResultCode());
                if(result.isSuccess() && payload instanceof AuthenticationResponse)
                {
                    Reporter.info("SamlTokenAuthentication", "call() task execution successful");
                    final AuthenticationResponse authResponse = (AuthenticationResponse) payload;
                    data.putString("hmacToken", authResponse.getAuthToken());
                    data.putLong("userId", authResponse.getUserId());
                }

                Reporter.info("SamlTokenAuthentication", "call() response_status " + data.getInt("response_status") + " keys " + data.keySet());
                lastBundle = data;
                return data;
            }
        }).addListener(new FutureListener<Bundle>()
        {
            @Override
            public void onSuccess(Bundle data)
            {
                Reporter.info("SamlTokenAuthentication", "onSuccess() returning data");
                callback.onResult(data);
            }

            @Override
            public void onFailure(Exception e)
            {
                Log.e("SamlTokenAuthentication", "onFailure() ", e);
                callback.onResult(new Bundle());
            }
        });
    }
}
