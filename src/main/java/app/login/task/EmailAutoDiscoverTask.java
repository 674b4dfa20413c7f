/*
 * Looks up enrollment details from an email address: it extracts the domain, asks the server for
 * that domain's enrollment info, and returns the host of the returned URL paired with the second
 * value. An invalid email, no network and a failed lookup give codes 45, 1 and 42.
 */
package app.login.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.GetServerUrlGroupIdByEmailMessage;

import app.init.ResourceIds;
import app.task.AbstractTask;
import app.util2.NetworkUtility;
import app.util2.Reporter;

import java.net.MalformedURLException;
import java.net.URL;

public class EmailAutoDiscoverTask extends AbstractTask {
    public String email;

    public EmailAutoDiscoverTask(Context context, String email) {
        super(context);
        this.email = email;
    }

    @Override
    public String getKey() {
        return "com.airwtach.core.login.ACTION_GET_SERVER_DETAILS";
    }

    public final String extractDomain(String email) {
        int emailLength = email.length();
        int firstAt = email.indexOf('@');
        int lastAt = email.lastIndexOf('@');
        int nextDot = email.indexOf('.', lastAt + 1);
        int lastDot = email.lastIndexOf('.');

        if ((firstAt > 0 && firstAt == lastAt
                && (lastAt + 1) < nextDot
                && nextDot <= lastDot
                && lastDot < (emailLength - 1))) {
            String[] segments = email.split("@");
            return segments[segments.length - 1].trim();
        }
        return null;
    }

    public final void setResult(boolean success, int code, Object payload) {
        result.setSuccess(success);
        result.setResultCode(code);
        result.setPayload(payload);
    }

    @Override
    public TaskResult execute() {
        String domain = extractDomain(email);
        if (TextUtils.isEmpty(domain)) {
            Reporter.info("EmailAutoDiscoverServerTask", "Invalid email address, fail to get the domain.");
            setResult(false, 45, context.getString(ResourceIds.awsdk_invalid_email));

        } else if (!NetworkUtility.isNetworkConnected(context)) {
            Reporter.info("EmailAutoDiscoverServerTask", "No internet connectivity");
            result.setSuccess(false);
            result.setPayload(context.getString(ResourceIds.awsdk_no_internet_connection));
            result.setResultCode(1);
        } else {
            GetServerUrlGroupIdByEmailMessage message = new GetServerUrlGroupIdByEmailMessage("", domain, context);
            try {
                message.send();
                Pair<String, String> enrollmentInfo = message.getEnrollmentInfo();

                // Both values must be non-empty. A null pair or an empty part falls through to
                // code 42, and so does a MalformedURLException from send or from parsing the URL.
                if (enrollmentInfo != null
                        && !TextUtils.isEmpty(enrollmentInfo.first)
                        && !TextUtils.isEmpty(enrollmentInfo.second)) {
                    URL enrollmentUrl = new URL(enrollmentInfo.first);

                    // Only the host of the URL is kept; the scheme, port and path are dropped.
                    setResult(true, 46, new Pair<>(enrollmentUrl.getHost(), enrollmentInfo.second));
                    return result;
                }
            } catch (MalformedURLException e) {
                Reporter.error("EmailAutoDiscoverServerTask", e.toString());
            }
            setResult(false, 42, context.getString(ResourceIds.awsdk_message_email_validation_fail));
        }
        return result;
    }
}
