/*
 * Runs a SafetyNet attestation round trip and reports the server's verdict through an
 * AttestationCallback. attest checks connectivity and Google Play services, then fetchNonce asks
 * the server for a nonce using serverKey and requestToken, and that nonce is handed to the
 * SafetyNet client. The SafetyNet success and failure listeners post verifyResponse to
 * TaskQueueManager, which sends the JWS result or an error status to the server and maps the reply
 * onto onCompromised or onFailure. Failures after the network check are routed through
 * verifyResponse, so the server receives the status, while a missing network goes straight to the
 * listener. attest, fetchNonce and verifyResponse are marked @WorkerThread.
 */
package app.safetynet.attest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.safetynet.online.GenerateNonceMessage;
import com.lanrilor.safetynet.online.VerifyResponseMessage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.util2.Logger2;
import app.init.NetworkUtils;
import app.settings2.TaskQueueManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Performs the SafetyNet Attestation check with Google and sends a request to the Console
 * for verification.
 */
public class SafetyNetAttestor {

    /**
     * Shared by every method: context supplies the device UID lookup and the package name sent as
     * app ID, serverKey and requestToken go into both the nonce and the verify messages, and
     * listener receives the outcome.
     */
    public Context context;
    public String serverKey;
    public byte[] requestToken;
    public AttestationCallback listener;

    public SafetyNetAttestor(@NonNull Context context,
                             @NonNull String serverKey,
                             @NonNull byte[] token,
                             @NonNull AttestationCallback listener) {
        this.context = context;
        this.serverKey = serverKey;
        this.requestToken = token;
        this.listener = listener;
    }

    public OnSuccessListener<SafetyNetApi.AttestationResponse>
            successListener =
            response -> {
                // Indicates communication with the service was successful.
                // Use response.getJwsResult() to get the result data.
                final String jwsResult = response.getJwsResult();

                TaskQueueManager.getInstance().post(
                        "SafetyNetOnlineAttestation",
                        () -> {
                            verifyResponse(jwsResult,
                                    jwsResult != null ? -1 : 8);
                        });
            };

    public OnFailureListener failureListener =
            exception -> {
                // An ApiException from the SafetyNet client is logged with its readable status
                // name and sent as status 8, while any other exception keeps status 0. Either way
                // the server is told through verifyResponse with a null result.
                int errorCode = 0;
                if (exception instanceof ApiException) {
                    // An error occurred while communicating with the service.
                    ApiException apiException = (ApiException) exception;
                    Logger2.error(
                            "SafetyNetAttestation",
                            "Google API Exception: " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()));
                    errorCode = 8;

                } else {
                    // A different, unknown type of error occurred.
                    Logger2.error("SafetyNetAttestation", "ERROR! " + exception.getMessage());
                }

                // Copied into an effectively final local so the posted lambda can capture it,
                // since errorCode is reassigned above.
                final int errorCodeLambda = errorCode;
                TaskQueueManager.getInstance().post(
                        "SafetyNetOnlineAttestation",
                        () -> verifyResponse(null, errorCodeLambda));
            };

    /**
     * Converts the Google Play services availability code to the compromised state error code
     *
     * @param originalStatusCode the original error code returned to the client
     * @return the converted error code
     */
    public final int toStatusCode(int originalStatusCode) {
        // Maps each handled Play services code to a fixed number, e.g. SERVICE_UPDATING becomes 5
        // and SERVICE_DISABLED becomes 3; any other code is logged and becomes 0. attest calls
        // this only when availability is not SUCCESS.
        switch (originalStatusCode) {
            case ConnectionResult.SERVICE_MISSING:
                return 2;
            case ConnectionResult.SERVICE_UPDATING:
                return 5;
            case ConnectionResult.SERVICE_INVALID:
                return 4;
            case ConnectionResult.SERVICE_DISABLED:
                return 3;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return 6;
            default:
                Logger2.error("SafetyNetAttestation", "Unknown error code " + originalStatusCode);
                return 0;
        }
    }

    /**
     * Verifies the attestation response with the server
     *
     * @param result the attestation result returned by SafetyNet
     * @param status the error code if any
     */
    @WorkerThread
    public final void verifyResponse(@Nullable String result, int status) {
        try {
            Logger2.verbose("SafetyNetAttestation", "Verifying response");
            String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);
            String appId = context.getPackageName();

            // Sends the device UID, package name, JWS result (null on error paths), status,
            // serverKey and requestToken in one request; the reply decides which callback runs.
            VerifyResponseMessage verifyResponseMessage = new VerifyResponseMessage(awDeviceUid, appId, result, status, serverKey,
                    requestToken);
            verifyResponseMessage.send();
            int verifyResponseStatus = verifyResponseMessage.getResponseStatusCode();
            // Only an HTTP 200 reply is read for a verdict: compromised passes the server's own
            // code to onCompromised, and not compromised reports onFailure(-1). Any other HTTP
            // status, or a MalformedURLException from the message, reports onFailure(9).
            if (verifyResponseStatus == HttpsURLConnection.HTTP_OK) {
                boolean deviceCompromised = verifyResponseMessage.isDeviceCompromised();
                if (deviceCompromised) {
                    int compromisedCode = verifyResponseMessage.getCompromisedStatusCode();
                    Logger2.error("SafetyNetAttestation", "Console reported device compromised with code = " + compromisedCode);
                    listener.onCompromised(compromisedCode);
                } else {
                    Logger2.verbose("SafetyNetAttestation", "Console reported device is not compromised");
                    listener.onFailure(-1);
                }

            } else {
                Logger2.warn("SafetyNetAttestation", "Couldn't verify response on server " + verifyResponseMessage.getErrorMessage());
                listener.onFailure(9);
            }

        } catch (MalformedURLException mue) {
            Logger2.error("SafetyNetAttestation", "Malformed URL exception on response verification", mue);
            listener.onFailure(9);
        }
    }

    /**
     * Fetches a nonce string from the server.
     *
     * @return the nonce or null if there is an error
     */
    @Nullable
    @WorkerThread
    public final byte[] fetchNonce() {
        byte[] nonce = null;
        try {
            String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);
            String appId = context.getPackageName();
            GenerateNonceMessage message = new GenerateNonceMessage(awDeviceUid, appId, serverKey, requestToken);
            message.send();
            int nonceResponseStatus = message.getResponseStatusCode();
            // A 200 reply with a null or empty nonce also counts as failure. The nonce string is
            // encoded as UTF-8 bytes for SafetyNet.
            if (nonceResponseStatus == HttpsURLConnection.HTTP_OK && !TextUtils.isEmpty(message.getNonce())) {
                nonce = message.getNonce().getBytes("UTF8");
            } else {
                Logger2.error("SafetyNetAttestation", "Couldn't fetch nonce from server " + message.getErrorMessage());
                // On failure this method itself informs the server and, through verifyResponse,
                // the listener with status 7, then returns null so that attest stops without
                // calling SafetyNet.
                verifyResponse(null, 7);
            }
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            Logger2.error("SafetyNetAttestation", "Exception in nonce generation", e);
            verifyResponse(null, 7);
        }
        return nonce;
    }

    /**
     * Starts the attestation process
     *
     * @param apiKey the Google Play Services API key
     */
    @WorkerThread
    public void attest(@NonNull String apiKey) {
        // Without a network neither the server nor Google can be reached, so the listener gets
        // onFailure(1) directly and verifyResponse is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger2.error("SafetyNetAttestation",
                    "Error while performing SafetyNet Attestation due to network connectivity");
            listener.onFailure(1);
            return;
        }

        int gServiceAvailability = GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(context);

        // A non-SUCCESS Play services result is converted by toStatusCode and still reported to
        // the server before stopping.
        if (gServiceAvailability != ConnectionResult.SUCCESS) {
            Logger2.error("SafetyNetAttestation", "Error with Google Play Service version");
            verifyResponse(null, toStatusCode(gServiceAvailability));
            return;
        }

        Logger2.verbose("SafetyNetAttestation", "Generating nonce");

        // A null nonce means fetchNonce has already reported the failure. On success the SafetyNet
        // result arrives later on the listeners, not as a return from this method.
        byte[] nonce = fetchNonce();
        if (nonce != null) {
            Logger2.verbose("SafetyNetAttestation", "Begin SafetyNet Attestation");
            SafetyNet.getClient(context).attest(nonce, apiKey)
                    .addOnSuccessListener(successListener)
                    .addOnFailureListener(failureListener);
        }

    }

    /**
     * A callback interface for device compromises
     */
    public interface AttestationCallback {
        /**
         * onCompromised receives the server's compromised code; onFailure receives -1 when the
         * server found no compromise, or one of the local status numbers used in this class.
         */
        void onCompromised(int code);
        void onFailure(int code);
    }
}
