/*
 * Picks which account delegate should register the work account, based on the configured
 * provisioning mode, the account management type and which Google accounts already exist on the
 * device. The legacy path (mode 0) decides from which enrollment settings are filled in; mode 102
 * always gives a LaForge delegate; any other mode matches the numeric target against the
 * management type. A null result means no delegate applies, and callers must handle it.
 */
package afw.account;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import enrollment.ipc.EnrollmentCommunicationProcessor;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.GoogleAccountUtils;
import app.util2.Logger2;
import app.settings2.TaskQueueManager;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AfwAccountFactory {

    /**
     * Shared with each LaForge delegate this factory builds; every selection rule reads it.
     */
    public final ConfigurationManager configurationManager;

    static {
        new Companion(null);
    }

    public AfwAccountFactory(ConfigurationManager configurationManager) {
        super();
        this.configurationManager = configurationManager;
    }

    /**
     * Entry point for callers that omit isReauthenticating; the marker argument is not read.
     */
    public static AccountDelegate getWorkAccountDelegate$default(AfwAccountFactory $this, int target, MessageDispatcher tracker, AfwApp afwApp, TaskQueueManager taskQueue, EnrollmentCommunicationProcessor communicationProcessor, boolean isReauthenticating, int mask, Object marker) {
        // Bit 0x20 of the mask marks an omitted isReauthenticating, which then defaults to false.
        return $this.getWorkAccountDelegate(target, tracker, afwApp, taskQueue, communicationProcessor,
                (mask & 0x20) != 0 ? false : isReauthenticating);
    }

    /**
     * Only targets 1, 2 and 4 can qualify, and then only when the management type is 1; any other
     * target gives false whatever the configuration.
     */
    public final boolean validateGoogleRegistration(int target) {
        switch (target) {
            case 1:
                return configurationManager.getAccountManagementType() == 1;
            case 2:
                return configurationManager.getAccountManagementType() == 1;
            case 4:
                return configurationManager.getAccountManagementType() == 1;
            default:
                return false;
        }
    }

    /**
     * Same target set as the Google check, but requires management type 2, so for a given target
     * at most one of the two checks is true.
     */
    public final boolean validateLaForgeRegistration(int target) {
        switch (target) {
            case 1:
                return configurationManager.getAccountManagementType() == 2;
            case 2:
                return configurationManager.getAccountManagementType() == 2;
            case 4:
                return configurationManager.getAccountManagementType() == 2;
            default:
                return false;
        }
    }

    /**
     * Branches are tried in order and the first match wins. Example: mode 3, target 2, management
     * type 2, with a work account already present, gives a LaForge delegate only if
     * isReauthenticating is true; otherwise it falls to the Google check, which fails for type 2,
     * so null is returned.
     */
    public final AccountDelegate getWorkAccountDelegate(int target, MessageDispatcher tracker, AfwApp afwApp, TaskQueueManager taskQueue, EnrollmentCommunicationProcessor communicationProcessor, boolean isReauthenticating) {
        String message = "getWorkAccountDelegate called with: " + target;
        AccountDelegate delegate = null;
        Logger2.verbose("AFWAccountFactory", message);
        if (configurationManager.getAfwProvisioningMode() == 0) {
            delegate = getAccountDelegateOnLegacyMode(tracker, afwApp, taskQueue, communicationProcessor);
        } else if (configurationManager.getAfwProvisioningMode() == 102) {
            delegate = new LaForgeAccountDelegate(target, tracker, afwApp, taskQueue, configurationManager, communicationProcessor);
        } else if (validateLaForgeRegistration(target)
                && (isReauthenticating || !GoogleAccountUtils.hasGoogleWorkAccount())) {
            delegate = new LaForgeAccountDelegate(target, tracker, afwApp, taskQueue, configurationManager, communicationProcessor);
        } else if (validateGoogleRegistration(target) && !GoogleAccountUtils.hasPersonalGoogleAccount()) {
            delegate = new GoogleAccountDelegate(target, tracker, afwApp, taskQueue);
        } else {
            Logger2.warn("AFWAccountFactory", "delegate was not found");
        }
        return delegate;
    }

    /**
     * A non-empty success URI takes precedence over a configured email address, and both delegates
     * get target 0; if neither setting applies, or the matching account already exists, null is
     * returned.
     */
    public final AccountDelegate getAccountDelegateOnLegacyMode(MessageDispatcher tracker, AfwApp afwApp, TaskQueueManager taskQueue, EnrollmentCommunicationProcessor communicationProcessor) {
        if (!TextUtils.isEmpty(configurationManager.getDirectEnrollmentSuccessUri())
                && !GoogleAccountUtils.hasGoogleWorkAccount()) {
            return new LaForgeAccountDelegate(0, tracker, afwApp, taskQueue, configurationManager, communicationProcessor);
        }
        if (!TextUtils.isEmpty(configurationManager.getGalreZoEmailAddress())
                && !GoogleAccountUtils.hasPersonalGoogleAccount()) {
            return new GoogleAccountDelegate(0, tracker, afwApp, taskQueue);
        }
        return null;
    }

    /**
     * Passes mask 32 (0x20), so the false given here is the value used for isReauthenticating.
     */
    public final AccountDelegate getWorkAccountDelegate(int target, MessageDispatcher tracker, AfwApp afwApp, TaskQueueManager taskQueue, EnrollmentCommunicationProcessor communicationProcessor) {
        return getWorkAccountDelegate$default(this, target, tracker, afwApp, taskQueue, communicationProcessor, false, 32, null);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
