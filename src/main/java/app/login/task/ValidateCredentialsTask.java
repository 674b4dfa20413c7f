/*
 * Validates login credentials, online through an authentication request or offline against a
 * locked token factory. execute first requires the received username to match the stored one. It
 * then sends the request and maps the HTTP status and response into a result code. Without a
 * connection it falls back to offlineLogin. Every outcome goes through reportResult, which fills
 * the shared result and writes an audit event for failures. After a successful online login, any
 * registered validate-credential channel is notified.
 */
package app.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.login.AuthenticationRequest;
import com.lanrilor.login.AuthenticationResponse;

import app.util2.NetworkUtility;
import app.util2.AuditLogger;
import app.util2.Logger2;
import app.activity.Credentials;
import app.init.ResourceIds;
import app.sdk.context.SdkContextHolder;
import app.p2p.P2PChannel;
import app.p2p.ChannelRegistry2;
import app.p2p.ValidateCredentialChannel;
import app.auth.channel.UnifiedPinProvider;
import app.task.AbstractTask;

import d.a.i.net.ServerAddress;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class ValidateCredentialsTask extends AbstractTask {

    public Credentials credentials;
    public Context context4;
    public int authType;
    public String username;
    public String password;
    public boolean allowOffline;
    /**
     * Created lazily on the first online attempt and kept, so a request set beforehand is sent as
     * is.
     */
    public AuthenticationRequest request;

    public ValidateCredentialsTask(Context context, Credentials credentials, int authType, String username, String password, boolean allowOffline) {
        super(context);
        this.credentials = credentials;
        this.context4 = context;
        this.authType = authType;
        this.username = username;
        this.password = password;
        this.allowOffline = allowOffline;
    }

    @Override
    public String getKey() {
        return "com.airwtach.core.login.ACTION_VALIDATE_CREDENTIALS";
    }

    /**
     * Auth type 3 gets the token-validation message, and every other type gets the username
     * message.
     */
    public final String getErrorMessage(int authType) {
        // auth type 3 validates a token
        int errorMessage = (authType == 3) ? ResourceIds.awsdk_message_token_validation_failed : ResourceIds.awsdk_message_username_validation_failed;
        return context4.getString(errorMessage);
    }

    /**
     * Keeps only the text after the last backslash, so "CORP\\jdoe" gives "jdoe". Null, empty and
     * backslash-free names come back unchanged. Trailing empty parts are dropped by split, so
     * "CORP\\" gives "CORP".
     */
    public final String stripDomain(String username) {
        if (!TextUtils.isEmpty(username)) {
            if (username.indexOf("\\") != -1) {
                String[] split = username.split("\\\\");
                username = split[split.length - 1];
            }
        }
        return username;
    }

    /**
     * Only failures are audited, with the auth type and its localized error message as notes.
     */
    public final void reportResult(boolean success, int resultCode, Object payload) {
        result.setSuccess(success);
        result.setResultCode(resultCode);
        result.setPayload(payload);
        if (!success) {
            AuditLogger.logEvent(LogEvent.builder()
                    .eventType(EventType.Information)
                    .category(Category.Authentication)
                    .action("AuthenticationError")
                    .attribute("AuthType", authType + "")
                    .eventNotes(getErrorMessage(authType))
                    .build());
        }
    }

    /**
     * Compares case-insensitively after stripping domains, so a stored "CORP\\JDoe" matches a
     * received "jdoe". A null received username does not match a non-empty stored one.
     */
    public final boolean matchesLocalUser(Credentials credentials) {
        String userNameFromPreference = SdkContextHolder.getContext().getDefaultStorage().getString("username", "");
        if (authType == 3 || TextUtils.isEmpty(userNameFromPreference)) {
            // a token login, or no stored username, has nothing to compare
            return true;
        }
        String locallySavedUsername = stripDomain(userNameFromPreference);
        String receivedUsername = stripDomain(credentials.getUsername());
        boolean localUserStatus = locallySavedUsername.equalsIgnoreCase(receivedUsername);
        Logger2.verbose("ValidateCredentialsTask", "local user validation returns = " + localUserStatus);
        return localUserStatus;
    }

    public final AuthenticationRequest createRequest() {
        // The username field, not the credentials, is what gets parsed as the server address.
        ServerAddress serverAddress = ServerAddress.parse(username, false);
        return new AuthenticationRequest(context4, credentials, "", authType, serverAddress, password);
    }

    public final TaskResult offlineLogin() {
        // The key bytes are built before the checks, even when the checks then fail.
        byte[] pin = credentials.buildKeyBytes();

        // offline login needs a non-token auth type and the stored username
        if (authType != 3 && ((UnifiedPinProvider) context4).getTokenFactory().isLocked() && !TextUtils.isEmpty(credentials.getUsername()) && credentials.getUsername().equals(SdkContextHolder.getContext().getDefaultStorage().getString("username", ""))) {
            // A non-null derived key from the PIN counts as success, result code 52 with no
            // payload. A null key gives code 51 with INVALID_CREDS.
            if (((UnifiedPinProvider) context4).getTokenFactory().deriveKey(pin) != null) {
                Logger2.info("ValidateCredentialsTask", "Offline authentication success.");
                reportResult(true, 52, null);
            } else {
                Logger2.info("ValidateCredentialsTask", "Offline authentication failed.");
                reportResult(false, 51, AuthenticationResponse.AuthStatusCode.INVALID_CREDS);
            }
        } else {
            Logger2.info("ValidateCredentialsTask", "No internet connectivity");
            // Any failed precondition is reported like a missing connection, result code 1, and is
            // audited.
            reportResult(false, 1, null);
        }
        return result;
    }

    @Override
    public TaskResult execute() {
        Logger2.info("ValidateCredentialsTask", "Executing ValidateCredentials Task");
        AuthenticationResponse response = null;
        if (matchesLocalUser(credentials)) {
            // When allowOffline is true the request is sent without checking connectivity.
            // offlineLogin runs only when it is false and there is no network.
            if (allowOffline || NetworkUtility.isNetworkConnected(context4)) {
                if (request == null) {
                    request = createRequest();
                }
                try {
                    request.send();
                    Logger2.info("ValidateCredentialsTask", "SITHValidating auth using auth endpoint");
                    response = request.getResponse();
                    int responseStatusCode = request.getResponseStatusCode();
                    // Status 559 ends with result code 73 and the status as payload.
                    if (responseStatusCode == 559) {
                        reportResult(false, 73, 559);
                        return result;
                    } else if (responseStatusCode == HttpURLConnection.HTTP_OK || responseStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (!response.isSuccess()) {
                            Logger2.info("ValidateCredentialsTask", "Validation Failed");
                            reportResult(false, 51, response.getStatusCode());
                            return result;
                        }
                    } else {
                        // Any other HTTP status gives result code 58 with the raw status as
                        // payload.
                        reportResult(false, 58, responseStatusCode);
                        return result;
                    }
                } catch (MalformedURLException e) {
                    Logger2.error("Exception in AuthenticationRequest.", e);
                    // A malformed URL is reported as code 51 with UNKNOWN_ERROR rather than being
                    // thrown.
                    reportResult(false, 51, AuthenticationResponse.AuthStatusCode.UNKNOWN_ERROR);
                    return result;
                }
                Logger2.info("ValidateCredentials", "Login Successful");
                // A successful response leads here, result code 52 with the whole response as
                // payload.
                reportResult(true, 52, response);

                // The channel is looked up by an id derived from the application context, and only
                // when that context implements ChannelRegistry2.
                if(context4.getApplicationContext() instanceof ChannelRegistry2){
                    // notify the credential channel, if one is registered
                    P2PChannel channel = ((ChannelRegistry2)context4.getApplicationContext()).getChannel(ValidateCredentialChannel.getValidateChannelId(context4.getApplicationContext()));
                    if(channel != null) {
                        channel.isReady();
                    }
                }

            } else {
                return offlineLogin();
            }
        } else {
            // A username mismatch fails with code 51 and INVALID_CREDS without touching the
            // network.
            reportResult(false, 51, AuthenticationResponse.AuthStatusCode.INVALID_CREDS);
        }
        return result;
    }

}
