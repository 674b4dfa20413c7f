/*
 * Asks the server which login method a user needs. It tries the newer check message first and
 * falls back to the older one only when the newer endpoint answers 404. execute sends the
 * messages, processResponse turns the returned auth type into a result, and setResult writes
 * success, code and payload into the inherited result. The message fields stay on the instance, so
 * a repeated execute reuses them, and the redirect case reads whichever of them were sent.
 */
package app.login.task;

import android.content.Context;

import com.lanrilor.auth.saml.LoginTypeCheckMessage;
import com.lanrilor.auth.saml.LoginTypeCheckMessageV2;
import com.lanrilor.core.task.TaskResult;

import app.init.ResourceIds;
import app.task.AbstractTask;
import app.util2.NetworkUtility;
import app.util2.Reporter;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class LoginTypeCheckTask extends AbstractTask {
    public String username;
    public String serverUrl;
    public String domain;
    public String appId;

    /**
     * Both stay null until execute first needs them.
     */
    public LoginTypeCheckMessage legacyCheckMessage;
    public LoginTypeCheckMessageV2 checkMessageV2;

    public LoginTypeCheckTask(Context context, String username, String serverUrl, String domain, String appId) {
        super(context);
        this.username = username;
        this.serverUrl = serverUrl;
        this.domain = domain;
        this.appId = appId;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_LOGIN_TYPE";
    }

    /**
     * Auth types 2 and 3 pass through as result codes with a text payload. Type 4 carries a
     * redirect URL, and -1 fails with code 19. Any other value returns without touching result,
     * leaving whatever it already held.
     */
    public final void processResponse(int authType) {
        Reporter.info("LoginTypeCheckTask", "processResponse() called with: authType = [" + authType + "]");

        int resultCode;
        String payload = null;
        switch (authType) {
            case 2:
                payload = "proceeding login with username password type authentication";
                resultCode = 2;
                break;
            case 3:
                payload = "proceeding login with token type authentication";
                resultCode = 3;
                break;
            case 4:
                resultCode = 4;

                LoginTypeCheckMessage m = null;
                // A v2 reply of 200 wins; otherwise a legacy reply of 401 is used. For example, v2
                // 404 with legacy 401 gives the legacy redirect URL. If neither matches, payload
                // stays null but success is still reported with code 4.
                if (checkMessageV2.getResponseStatusCode() == HttpURLConnection.HTTP_OK)
                    m = checkMessageV2;
                else if (legacyCheckMessage.getResponseStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
                    m = legacyCheckMessage;

                if (m != null)
                    payload = m.getRedirectUrl();
                break;
            case -1:
                setResult(false, 19, context.getString(ResourceIds.awsdk_login_type_not_resolved_error));
                return;
            default:
                return;
        }
        setResult(true, resultCode, payload);
    }

    public final void setResult(boolean success, int code, Object payload) {
        result.setSuccess(success);
        result.setResultCode(code);
        result.setPayload(payload);
    }

    @Override
    public TaskResult execute() {
        Reporter.info("LoginTypeCheckTask", "LoginTypeCheck Task started");
        // Without connectivity no request is sent and the result is code 1.
        if (!NetworkUtility.isNetworkConnected(context)) {
            Reporter.info("LoginTypeCheckTask", "No internet connectivity");
            setResult(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
        } else {
            try {
                // Created once and then reused by every later execute call on this task.
                if(checkMessageV2 == null) {
                    checkMessageV2 = new LoginTypeCheckMessageV2(username, serverUrl, domain, appId);
                }

                checkMessageV2.send();
                if (checkMessageV2.isResponded()) {
                    processResponse(checkMessageV2.getAuthType());
                    Reporter.info("LoginTypeCheckTask", "task result: " + result);
                    return result;
                }
                // the v2 endpoint is missing, fall back to the legacy check
                else if(checkMessageV2.getResponseStatusCode() == 404){
                    // Only reached when v2 got no response and its status was exactly 404.
                    if(legacyCheckMessage == null) {
                        legacyCheckMessage = new LoginTypeCheckMessage(username, serverUrl, domain, appId);
                    }

                    legacyCheckMessage.send();
                    if(legacyCheckMessage.isResponded()) {
                        processResponse(legacyCheckMessage.getAuthType());
                        Reporter.info("LoginTypeCheckTask", "task result: " + result);
                        return result;
                    }
                }
            } catch (MalformedURLException e) {
                Reporter.error("LoginTypeCheckTask", "MalformedUrl exception while sending login type check message", e);
            }
            // Reached when nothing responded, v2 failed with a status other than 404, or a URL was
            // malformed. All of these give code 19, the same as an unresolved type -1.
            setResult(false, 19, context.getString(ResourceIds.awsdk_login_type_not_resolved_error));
            Reporter.info("LoginTypeCheckTask", "task result: " + result);
        }
        return result;
    }
}
