/*
 * Checks the login type on a background queue and reports a SAML URL, or null, to a
 * ResultCallback. load submits a Callable that executes LoginTypeCheckTask and, only for a
 * successful result with code 4, stores the payload's string form in samlUrl; a FutureListener
 * passes the returned value on, or null from onFailure.
 */
package app.sso.viewmodel;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;

import app.login.task.LoginTypeCheckTask;
import app.settings2.FutureListener;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;

import java.util.concurrent.Callable;

public class SamlValidationLoader implements ResultLoader<String>
{
    public final LoginTypeCheckTask task;
    /**
     * Stays null until a matching result arrives; it is a field, not a local, so the value
     * returned by call() is whatever this loader stored last.
     */
    public String samlUrl;

    public SamlValidationLoader(final Context context,final LoginTypeCheckTask loginTypeCheckTask)
    {
        this.task = loginTypeCheckTask;
    }

    @Override
    public void load(final ResultCallback<String> callback)
    {
        Reporter.info("SamlValidationViewModel","requestData()");
        TaskQueueManager.getInstance().submit("SSOViewModel", new Callable<String>()
        {
            @Override
            public String call() throws Exception
            {
                final TaskResult result = task.execute();
                if(result.isSuccess() && result.getResultCode() == 4)
                {
                    samlUrl = result.getPayload().toString();
                }
                Reporter.info("SamlValidationViewModel","requestData-> call() SAML URL " + samlUrl);
                return samlUrl;
            }
        }).addListener(new FutureListener<String>()
        {
            @Override
            public void onSuccess(final String samlUrl)
            {
                Reporter.info("SamlValidationViewModel","onSuccess() " + samlUrl);
                callback.onResult(samlUrl);
            }

            @Override
            public void onFailure(final Exception e)
            {
                Reporter.error("SamlValidationViewModel","onFailure() ",e);
                callback.onResult(null);
            }
        });
    }
}
