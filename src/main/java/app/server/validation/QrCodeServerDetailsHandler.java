/*
 * Turns a scanned enrollment URL into a server and a group id without a network call. parseQrUrl
 * accepts http(s) links, whose host it takes from the URL, or a fixed set of enrollment prefixes
 * that carry no host. Query parameters may then override the server and supply the group id and
 * username. process reports SDK_CONTEXT_VALIDATE_QR_CODE_FAILED when parsing yields null;
 * otherwise it stores the values and calls onResult directly to complete.
 */
package app.server.validation;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager;
import app.util2.Reporter;
import app.util2.UriQueryParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrCodeServerDetailsHandler extends HandlerChain implements SdkContextManager.ResultCallback {
    private static final String TAG = "GetSrvDetailsFromQrHandler";

    public SDKDataModel sdkDataModel;
    /**
     * Filled by parseQrUrl from a case-sensitive Username parameter and read by process.
     */
    public String username = null;
    public SdkContextManager.ResultCallback callback;
    public String qrUrl;

    public QrCodeServerDetailsHandler(SdkContextManager.ResultCallback callback, String qrUrl) {
        this.callback = callback;
        this.qrUrl = qrUrl;
    }

    /**
     * Returns (server, groupId), or null when the URL has no query parameters, an unrecognised
     * prefix, or lacks either value at the end.
     */
    public final Pair<String, String> parseQrUrl(String qrUrl) {
        List<Pair<String, String>> queries = UriQueryParser.parseQueryParams(qrUrl);
        if (queries.isEmpty()) {
            Reporter.info(TAG, "Invalid URL.");
            return null;
        }

        String server = null;
        if (qrUrl.startsWith("http://") || qrUrl.startsWith("https://")) {
            Matcher matcher = Pattern.compile("//(.*?)/").matcher(qrUrl);
            if (matcher.find()) {
                server = matcher.group(1);
            }
        } else if (qrUrl.startsWith("lanrilor://enroll?") ||
                qrUrl.startsWith("enroll?") ||
                qrUrl.startsWith("awagent") ||
                qrUrl.startsWith("awagent.com?") ||
                qrUrl.startsWith("lanrilor://awagent.com?")) {
            // These forms carry no host, so the server has to come from a ServerURL parameter.
            server = null;
        } else {
            Reporter.info(TAG, "Invalid URL.");
            return null;
        }

        String groupId = null;

        // Keys are matched case-insensitively here. ActivationCode and gid both set groupId, so
        // whichever comes last wins.
        for (Pair<String, String> query : queries) {
            if ("ServerURL".equalsIgnoreCase(query.first)) {
                server = query.second;
                Reporter.info(TAG, "SERVER_URL is: " + server);
            }

            if ("ActivationCode".equalsIgnoreCase(query.first)) {
                groupId = query.second;
                Reporter.info(TAG, "Group id is: " + groupId);
            }

            if ("gid".equalsIgnoreCase(query.first)) {
                groupId = query.second;
                Reporter.info(TAG, "Group id is: " + groupId);
            }

            if ("Username".equals(query.first)){
                username = query.second;
                Reporter.info(TAG, "Username is: " + groupId);
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank value rejects the URL.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(groupId)) {
            Reporter.info(TAG, "Invalid URL.");
            return null;
        }

        return new Pair<>(server, groupId);
    }

    @Override
    public void onResult(int requestType, Object result) {
        Reporter.debug(TAG, "SITHserver details fetched from QR code");
        complete(sdkDataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callback.onError(exception);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        Pair<String, String> srvDetails = parseQrUrl(qrUrl);
        if (srvDetails == null) {
            onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_VALIDATE_QR_CODE_FAILED));
        } else {
            model.setSessionInfo(srvDetails.first, srvDetails.second);
            if (!TextUtils.isEmpty(username))
                model.setDeviceId(username);
            // onResult ignores both arguments, so this call simply completes with the stored
            // model.
            onResult(1, null);
        }
    }
}
