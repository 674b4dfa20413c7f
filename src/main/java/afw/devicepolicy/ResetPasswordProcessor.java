/*
 * Manages the reset password token on Android O and later. It creates a random token, stores it
 * encrypted under aw_reset_key_tkn, hands its bytes to the device policy through
 * installCertificate, and turns the outcome into a status code from 0 to 3. Token activity is read
 * through policy.isCompliant. processAsync runs processResetToken on the task queue. The static
 * helpers post or cancel notification 133764992, which asks the user to confirm device credentials
 * while the token is inactive.
 */
package afw.devicepolicy;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.ui.activity.afw.ConfirmDeviceCredentialActivity;

import app.config.ConfigurationManager;
import app.crypto.CryptoStore;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.res.strings.StringResources;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util.EnrollmentUtils;
import app.util2.StringUtils2;
import app.util.UiUtils;
import app.util2.Logger2;
import app.util2.RandomGenerator;

import java.util.concurrent.Callable;

@TargetApi(Build.VERSION_CODES.O)
public class ResetPasswordProcessor {
    public final DevicePolicy policy;
    public IClient client;
    public ConfigurationManager configManager;

    /**
     * The configuration manager and client are read once here and reused by every instance method.
     */
    public ResetPasswordProcessor(DevicePolicy policy) {
        this.configManager = ConfigurationManager.getInstance();
        this.policy = policy;
        this.client = AfwApp.getAppContext().getClient();
    }

    /**
     * Cancels the reset password notification when the Reset Password Token is active.
     */
    public static void cancelNotification() {
        Logger2.info("ResetPasswordProcessor", ".cancelNotification()");
        AfwApp afwApplication = AfwApp.getAppContext();
        boolean isResetPasswordTokenActive = PolicyFactory.getPolicy(afwApplication).isCompliant();
        if (isResetPasswordTokenActive) {
            Logger2.info("ResetPasswordProcessor", ".cancelNotification()  token is active so canceling ");
            // This id matches the notification posted by notifyConfirmCredentials.
            afwApplication.getClient().getAuthenticator().cancelNotification(133764992);
        }
    }

    /**
     * @return true if the policy is device owner or the active admin.
     */
    public final boolean isPolicyActive(DevicePolicy policy) {
        return policy.isDeviceOwner() || policy.isPolicyActive();
    }

    /**
     * @return true if the client is compliant and no Reset Password Token is stored yet.
     */

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public boolean needsResetToken() {
        return client.isCompliant() && configManager.getStringPref("aw_reset_key_tkn", null) == null;
    }

    /**
     * Returns true if all base prerequisites to try and set the Reset  Password Token are met.
     */
    public boolean isEligible() {
        return UiUtils.isAndroidOreoOrLater() && isPolicyActive(policy);
    }

    /**
     * @return true if the policy is active, the provisioning mode is not 5 and there is no app password policy profile.
     */
    public final boolean isPasswordPolicyMissing() {
        return policy.isPolicyActive() &&
                EnrollmentUtils.getProvisioningMode() != 5 &&
                ProfileDbAdapter.getInstance().getProfilesOfType("com.lanrilor.android.galrezo.apppasswordpolicy").isEmpty();
    }

    /**
     * Returns 0 when not eligible or when the password policy is missing, 1 when the token is already active,
     * 2 when the token could not be set and 3 when it was set.
     */
    @WorkerThread
    public int processResetToken() {
        // An ineligible device returns 0 before any token is read or written.
        if (!isEligible()) {
            Logger2.info("ResetPasswordProcessor", "processResetPasswordTokenRequest() : not eligible to proceed");
            return 0;
        }

        // An active token is replaced only when none is stored or the passcode was cleared in
        // direct boot; otherwise the result is 1. An inactive token skips generation here and
        // relies on loadResetToken.
        boolean isResetTokenActive = policy.isCompliant();

        if (isResetTokenActive) {
            boolean needsResetPasswordToken = needsResetToken();

            Logger2.verbose("ResetPasswordProcessor", "processResetPasswordTokenRequest() : Cats Flavor build and password token is null? " + needsResetPasswordToken);

            if (!needsResetPasswordToken && !configManager.isPasscodeClearedInDirectBoot()) {
                Logger2.info("ResetPasswordProcessor", "processResetPasswordTokenRequest() : Token is already active");
                return 1;
            }
            Logger2.verbose("ResetPasswordProcessor", "Was Passcode Cleared in direct boot?" + configManager.isPasscodeClearedInDirectBoot());
            // Its return value is not used.
            policy.isManaged();
            generateResetToken();
        }
        // A token generated just above is read back from storage here, so both paths hand the
        // policy the stored token.
        byte[] resetTokenBytes = loadResetToken();
        boolean result = this.policy.installCertificate(resetTokenBytes);
        Logger2.info("ResetPasswordProcessor", "processResetPasswordTokenRequest() : setResetPasswordToken result is " + result);
        // For example, install returns true while the token stays inactive and the device is
        // unlocked: isActivated is false, so the result is 2, or 0 if the password policy is
        // missing.
        if (isActivated(result)) {
            return 3;
        } else {
            return isPasswordPolicyMissing() ? 0 : 2;
        }
    }


    /**
     * The future yields the same 0 to 3 code as processResetToken.
     */
    public TaskFuture<Integer> processAsync() {
        return TaskQueueManager.getInstance()
                .submit("ResetPasswordProcessor", new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        return processResetToken();
                    }
                });
    }

    /**
     * @return The byte array of the stored Reset Password Token, generating a new one if none is stored.
     */
    public final byte[] loadResetToken() {
        String passwordTokenB64 = configManager.getStringPref("aw_reset_key_tkn", null);
        // Passes null when nothing is stored; a blank result causes a new token to be generated
        // and saved.
        String passwordTokenHex = client.getCertificateStore().readValue(passwordTokenB64);
        if (StringUtils2.isBlank(passwordTokenHex)) //generate and persist token if it doesn't exist
        {
            return generateResetToken();
        } else {
            return StringUtils2.toUtf8Bytes(passwordTokenHex);
        }
    }

    /**
     * Is the Reset Password Token active.
     *
     * @return true if we were able to set the Reset Password Token
     */
    public final boolean isActivated(boolean setResetPasswordTokenResult) {
        // While the token is reported inactive, success also needs the device to be locked; once
        // it is active, the install result alone decides.
        boolean isResetTokenActive = policy.isCompliant();
        if (!isResetTokenActive) {
            Logger2.info("ResetPasswordProcessor", "isActivated() : setResetPasswordToken checking isResetPasswordTokenActive is false so verifying locked state");
            KeyguardManager keyguardManager =
                    (KeyguardManager) this.policy.getContext().getSystemService(Context.KEYGUARD_SERVICE);

            return setResetPasswordTokenResult && keyguardManager.isDeviceLocked();
        } else {
            Logger2.info("ResetPasswordProcessor", "isActivated() :  ResetPasswordToken is Active ");
            return setResetPasswordTokenResult;
        }
    }


    public final byte[] generateResetToken() {
        // Random data requested with length 32 becomes an alphanumeric string, and that string's
        // UTF-8 bytes are the token. The string is encrypted and saved under aw_reset_key_tkn,
        // replacing any earlier value.
        byte[] resetBytes = StringUtils2.toUtf8Bytes(StringUtils2.toAlphanumericString(RandomGenerator.getRandomBytesInitialized(policy.getContext(),
                (byte) 32)));
        CryptoStore cryptoStore = client.getCertificateStore();
        String encryptedHexBytes = cryptoStore.encryptString(StringUtils2.toUtf8String(resetBytes));
        configManager.saveString("aw_reset_key_tkn", encryptedHexBytes);
        return resetBytes;
    }

    /**
     * Does nothing before Android O or while the token is active. Otherwise it wraps the
     * keyguard's confirm-credential intent and posts it as notification 133764992, which
     * cancelNotification removes.
     */
    public static void notifyConfirmCredentials(@NonNull Context context) {
        if (UiUtils.isAndroidOreoOrLater()) {
            boolean isResetPasswordTokenActive = PolicyFactory.getPolicy(context).isCompliant();
            if (!isResetPasswordTokenActive) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                Intent intent = km.createConfirmDeviceCredentialIntent(context.getString(StringResources.device_credential_confirm_title), context.getString(StringResources.device_credential_confirm_message));

                // createConfirmDeviceCredentialIntent returns null when no secure lock screen is
                // set, and then no notification is posted.
                if (null != intent) {
                    intent = wrapCredentialIntent(context, intent);
                }
                Logger2.info("ResetPasswordProcessor", "notifyConfirmCredentials  ACTIVATE_REQUESTED " + intent);
                if (intent != null) {
                    AfwApp.getAppContext().getClient().getAuthenticator().showIntentNotification(133764992, AfwApp.getAppContext().getString(StringResources.device_credential_confirm_message), intent);
                }
            } else {
                Logger2.info("ResetPasswordProcessor", "notifyConfirmCredentials()   ResetPasswordTokenAlreadyActive or Android OS version  < O ");
            }
        } else {
            Logger2.info("ResetPasswordProcessor", "notifyConfirmCredentials()   ResetPasswordTokenAlreadyActive or Android OS version  < O ");
        }
    }

    public static Intent wrapCredentialIntent(@NonNull Context context, Intent intent) {
        // ConfirmDeviceCredentialActivity receives the system intent in the intent_key extra;
        // FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context.
        final Intent wrapped = new Intent(context, ConfirmDeviceCredentialActivity.class);
        wrapped.putExtra("intent_key", intent);

        wrapped.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return wrapped;
    }

    /**
     * Unlike loadResetToken, returns null instead of generating a token when none can be read, and
     * takes its dependencies as arguments.
     */
    public static byte[] loadTokenFrom(ConfigurationManager configManager, IClient client) {
        String passwordTokenB64 = configManager.getStringPref("aw_reset_key_tkn", null);
        String password = client.getCertificateStore().readValue(passwordTokenB64);
        return StringUtils2.isBlank(password) ? null : StringUtils2.toUtf8Bytes(password);
    }
}
