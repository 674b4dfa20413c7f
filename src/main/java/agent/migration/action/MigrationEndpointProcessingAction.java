/*
 * Migration step that calls the migration endpoint through a message processor and routes the
 * result by HTTP status. process builds the request from the pending server address, using a path
 * taken from preferences. A 200 response goes to processResponse, a 429 becomes a postponement
 * when a Retry-After value is present, and any other status is reported as failure.
 * processResponse stores values from the response in preferences (an account-creation flag, the
 * registration type and the account email) that later steps, such as account preparation, read.
 * Each outcome reaches the listener only if one was given.
 */
package agent.migration.action;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanrilor.agent.delegate.afw.migration.network.AndroidEnterpriseMigrationEndpointMessage;
import app.config.ConfigurationManager;
import app.hmac.HmacMessageProcessor;
import app.hmac.HmacRequest;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Calls the migration endpoint and stores the Android Enterprise account type it returns.
 */
public final class MigrationEndpointProcessingAction implements MigrationAction {

    private static final String TAG = "MigrationEndpointProcessing";

    public final ConfigurationManager configurationManager;
    public final MigrationActionListener listener;
    public final Context context;

    public MigrationEndpointProcessingAction(final ConfigurationManager configurationManager,
                                             final MigrationActionListener listener, final Context context) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.configurationManager = configurationManager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    @SuppressLint("VisibleForTests")
    public void process() {
        ServerAddress connection = configurationManager.getPendingToken();
        Intrinsics.checkExpressionValueIsNotNull(connection, "connection");
        // The path comes from a preference and falls back to the built-in endpoint path when
        // unset.
        connection.setPath(configurationManager.getStringPref("android_enterprise_migration_endpoint",
                "/deviceservices/Enrollment/AndroidEnterpriseMigration"));
        AndroidEnterpriseMigrationEndpointMessage androidEnterpriseMigrationEndpointMessage = new AndroidEnterpriseMigrationEndpointMessage(connection);
        HmacRequest processedMessage =
                new HmacMessageProcessor<>(context, androidEnterpriseMigrationEndpointMessage).process();

        Intrinsics.checkExpressionValueIsNotNull(processedMessage, "hmacMessageProcessor.process()");
        // The cast assumes the processor returns the endpoint message type; any other type would
        // throw ClassCastException.
        AndroidEnterpriseMigrationEndpointMessage processedResponse = (AndroidEnterpriseMigrationEndpointMessage) processedMessage;
        kotlin.Unit unit;

        switch (processedResponse.getResponseStatusCode()) {
            case 200:
                processResponse(processedResponse);
                break;
            case 429:
                // Retry-After is read as seconds and converted to milliseconds; for example, 30
                // becomes 30000 ms passed to onPostpone.
                Number retryAfterSecond = processedResponse.getRetryAfter();
                if (retryAfterSecond != null) {
                    long retryAfterMs = 1000 * retryAfterSecond.longValue();
                    if (listener != null) {
                        listener.onPostpone(getAction(), getActionDescription(), retryAfterMs, "");
                        unit = kotlin.Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                    // unit is null only when there is no listener. In that case control falls
                    // through to the onComplete block, which also finds no listener and does
                    // nothing; with a listener, the postponement ends the case.
                    if (unit != null) {
                        break;
                    }
                }
                // Reached when Retry-After is missing, so the step reports failure status 1
                // instead of postponing.
                if (listener != null) {
                    listener.onComplete(getAction(), getActionDescription(), 1,
                            "Migration endpoint responded with too many requests response, but did not indicate Retry-After value");
                    unit = kotlin.Unit.INSTANCE;
                }
                break;
            default:
                // Any status other than 200 or 429 is logged and reported as failure with the
                // response's failure reason.
                Logger2.error(TAG, processedResponse.getFailureReason(), null, 4, null);
                if (listener != null) {
                    listener.onComplete(getAction(), getActionDescription(), 1, processedResponse.getFailureReason());
                }
        }
    }

    public final void processResponse(final AndroidEnterpriseMigrationEndpointMessage response) {
        // Saved before the account type is examined, so it is written on every 200 response
        // whatever happens afterwards.
        configurationManager.saveBooleanPref("isAospEnabled", response.getNewGsuiteAccountCreation());
        kotlin.Unit unit;
        switch (response.getAndroidEnterpriseAccountType()) {
            case 1: {
                CharSequence galreZoEmailAddress = response.getAndroidEnterpriseAccountEmail();
                // An empty email is treated like a missing one, so both go to the fallback checks
                // below.
                galreZoEmailAddress = galreZoEmailAddress != null && galreZoEmailAddress.length() > 0 ?
                        galreZoEmailAddress : null;
                if (galreZoEmailAddress != null) {
                    configurationManager.setRegistrationTypePo(1);
                    configurationManager.setGalreZoEmailAddress(response.getAndroidEnterpriseAccountEmail());
                    // The account preparation step reads this preference to decide whether to show
                    // the password screen.
                    configurationManager.saveBooleanPref("MigrationNewGSuiteAccountCreation", response.isAOSPEnabled());
                    if (listener != null) {
                        listener.onComplete(getAction(), getActionDescription(), 0, "");
                        unit = kotlin.Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                    // As in process, a null unit means there is no listener. Control then drops
                    // into the fallback checks even though an email was stored, and those checks
                    // can only log.
                    if (unit != null) {
                        break;
                    }
                }
                // The email may be absent when new-account creation is requested and the saved
                // migration type preference (default -1) equals 2. In that case the step still
                // completes with status 0 and the message "AOSP Enabled".
                if (response.getNewGsuiteAccountCreation() && configurationManager.getIntPrefOrDefault("ae_valnotra_saved_migration_type", -1) == 2) {
                    Logger2.info(TAG, "Gsuite configuration is not available but AOSP is enabled, so continuing the Migration...", null, 4, null);
                    if (listener != null) {
                        listener.onComplete(getAction(), getActionDescription(), 0, "AOSP Enabled");
                        unit = kotlin.Unit.INSTANCE;
                    }
                } else {
                    String errorMessage = "Gsuite Android Enterprise Account email not provided. " + response.getFailureReason();
                    Logger2.error(TAG, errorMessage, null, 4, null);
                    if (listener != null) {
                        listener.onComplete(getAction(), getActionDescription(), 1, errorMessage);
                        unit = kotlin.Unit.INSTANCE;
                    }
                }
                break;
            }

            case 2: {
                // Type 2 needs no email: only the registration type is stored before success is
                // reported.
                configurationManager.setRegistrationTypePo(2);
                if (listener != null) {
                    listener.onComplete(getAction(), getActionDescription(), 0, "");
                }
                break;
            }

            default: {
                // Unknown account types follow the same escape as a missing email in type 1:
                // success when the creation flag is set and the saved type is 2, otherwise failure
                // status 1 with the response's reason appended.
                if (response.getNewGsuiteAccountCreation() && configurationManager.getIntPrefOrDefault("ae_valnotra_saved_migration_type", -1) == 2) {
                    Logger2.info(TAG, "Laforge configuration is not available but AOSP is enabled, so continuing the Migration...", null, 4, null);
                    if (listener != null) {
                        listener.onComplete(getAction(), getActionDescription(), 0, "AOSP Enabled");
                    }
                } else {
                    String errorMessage = "Invalid Android Enterprise Account type. " + response.getFailureReason();
                    Logger2.error(TAG, errorMessage, null, 4, null);
                    if (listener != null) {
                        listener.onComplete(getAction(), getActionDescription(), 1, errorMessage);
                    }
                }
                break;
            }
        }
    }

    @Override
    public String getActionDescription() {
        return "Migration Endpoint Processing";
    }

    @Override
    public int getAction() {
        return 1;
    }

}
