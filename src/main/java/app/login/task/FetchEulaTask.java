/*
 * Finds out whether the user must see a EULA and, if so, downloads its text, using two messages in
 * order: the check message first, and the fetch message only when the check says a EULA is
 * required. Results are code 1 for no network, 54 when no EULA is needed, 53 with the fetched
 * content, and 55 otherwise.
 */
package app.login.task;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.CheckEulaMessage;
import com.lanrilor.login.net.FetchEulaMessage;

import app.init.ResourceIds;
import app.task.AbstractTask;
import app.util2.NetworkUtility;
import app.util2.Reporter;

import java.net.MalformedURLException;

public class FetchEulaTask extends AbstractTask {
    /**
     * The caller supplies both messages; the task only sends them and reads their flags.
     */
    public CheckEulaMessage checkEulaMessage;
    public FetchEulaMessage fetchEulaMessage;

    public FetchEulaTask(Context context, CheckEulaMessage checkEulaMessage, FetchEulaMessage fetchEulaMessage) {
        super(context);
        this.checkEulaMessage = checkEulaMessage;
        this.fetchEulaMessage = fetchEulaMessage;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_FETCH_EULA";
    }

    public final void setResult(boolean success, int code, Object payload) {
        result.setSuccess(success);
        result.setResultCode(code);
        result.setPayload(payload);
    }

    @Override
    public TaskResult execute() {
        if (!NetworkUtility.isNetworkConnected(context)) {
            Reporter.info("Login: FetchEulaTask: ", "No internet connectivity");
            setResult(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
        } else {
            try {
                //step1: check if eula required or not
                checkEulaMessage.send();
                boolean isEulaRequired = checkEulaMessage.isEulaRequired();
                // Returning here skips the fetch message, so nothing is downloaded when no EULA is
                // required.
                if (!isEulaRequired) {
                    setResult(true, 54, context.getString(ResourceIds.awsdk_message_eula_not_needed));
                    return result;
                }

                //step2: fetch the eula
                fetchEulaMessage.send();
                boolean isFetched = fetchEulaMessage.isFetched();
                if (isFetched) {
                    setResult(true, 53, fetchEulaMessage.getEulaContent());
                    return result;
                }
            } catch (MalformedURLException e) {
                Reporter.error("Login: FetchEulaTask: : There was an exception in fetch eula task ", e);
            }
            setResult(false, 55, context.getString(ResourceIds.awsdk_message_eula_failure));
        }
        return result;
    }
}
