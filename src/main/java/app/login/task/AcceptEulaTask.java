/*
 * Sends an EULA-acceptance message and turns the outcome into the task's shared result, with a
 * code and a localized message. execute checks connectivity first, then sends the message given to
 * the constructor and reads its accepted flag.
 */
package app.login.task;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.AcceptEulaMessage;

import app.init.ResourceIds;
import app.task.AbstractTask;
import app.util2.NetworkUtility;
import app.util2.Reporter;

import java.net.MalformedURLException;

public class AcceptEulaTask extends AbstractTask {
    /**
     * The caller supplies this message; the task only sends it and reads isAccepted.
     */
    public AcceptEulaMessage message;

    public AcceptEulaTask(Context context, AcceptEulaMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_ACCEPT_EULA";
    }

    /**
     * Writes all three fields of the inherited result object that execute returns.
     */
    public final void setResult(boolean success, int code, Object payload) {
        result.setSuccess(success);
        result.setResultCode(code);
        result.setPayload(payload);
    }

    @Override
    public TaskResult execute() {
        boolean isAccepted;

        if (!NetworkUtility.isNetworkConnected(context)) {
            Reporter.info("Login: AcceptEulaTask: ", "No internet connectivity");
            setResult(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
        } else {
            try {
                message.send();
                isAccepted = message.isAccepted();

                // Returning here skips the failure assignment below, so a false flag or a
                // MalformedURLException both end in code 57.
                if(isAccepted) {
                    setResult(true, 56, context.getString(ResourceIds.awsdk_accept_eula_message_success));
                    return result;
                }
            } catch (MalformedURLException e) {
                Reporter.error("Login: AcceptEulaTask: : There was an exception in fetch eula task ", e);
            }
            setResult(false, 57, context.getString(ResourceIds.awsdk_accept_eula_message_fail));
        }
        return result;
    }
}
