package afw.account;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import enrollment.ipc.EnrollmentCommunicationProcessor;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.GoogleAccountUtils;
import app.util2.Logger2;
import app.settings2.TaskQueueManager;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J*\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0002J<\u0010\u000f\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\b\b\u0002\u0010\u0012\u001a\u00020\u0013H\u0007J\u0010\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0010\u001a\u00020\u0011H\u0002J\u0010\u0010\u0015\u001a\u00020\u00132\u0006\u0010\u0010\u001a\u00020\u0011H\u0002R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/lanrilor/agent/delegate/afw/AFWAccountFactory;",
        "", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;",
        "(Lcom/lanrilor/agent/ConfigurationManager;)V", "getAccountDelegateOnLegacyMode",
        "Lcom/lanrilor/agent/delegate/afw/IAndroidForWorkAccount;", "tracker",
        "Lcom/lanrilor/agent/ui/enroll/wizard/GalreZoAccountRegistrationTracker;", "afwApp",
        "Lcom/lanrilor/afw/lib/AfwApp;", "taskQueue", "Lcom/lanrilor/task/TaskQueue;", "communicationProcessor",
        "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentCommunicationProcessor;", "getWorkAccountDelegate", "target",
        "", "isReauthenticating", "", "validateGoogleRegistration", "validateLaForgeRegistration", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class AfwAccountFactory {

    public final ConfigurationManager configurationManager;

    static {
        new Companion(null);
    }

    public AfwAccountFactory(ConfigurationManager configurationManager) {
        super();
        this.configurationManager = configurationManager;
    }

    public static AccountDelegate getWorkAccountDelegate$default(AfwAccountFactory $this, int target, MessageDispatcher tracker, AfwApp afwApp, TaskQueueManager taskQueue, EnrollmentCommunicationProcessor communicationProcessor, boolean isReauthenticating, int mask, Object marker) {
        // Bit 0x20 of the mask marks an omitted isReauthenticating, which then defaults to false.
        return $this.getWorkAccountDelegate(target, tracker, afwApp, taskQueue, communicationProcessor,
                (mask & 0x20) != 0 ? false : isReauthenticating);
    }

    public final boolean validateGoogleRegistration(int target) {
        switch (target) {
            case 1:
                return configurationManager.getWorkAccountType() == 1;
            case 2:
                return configurationManager.getWorkProfileAccountType() == 1;
            case 4:
                return configurationManager.getWorkAccountType() == 1;
            default:
                return false;
        }
    }

    public final boolean validateLaForgeRegistration(int target) {
        switch (target) {
            case 1:
                return configurationManager.getWorkAccountType() == 2;
            case 2:
                return configurationManager.getWorkProfileAccountType() == 2;
            case 4:
                return configurationManager.getWorkAccountType() == 2;
            default:
                return false;
        }
    }

    public final AccountDelegate getWorkAccountDelegate(int target, MessageDispatcher tracker, AfwApp afwApp, TaskQueueManager taskQueue, EnrollmentCommunicationProcessor communicationProcessor, boolean isReauthenticating) {
        String message = "getWorkAccountDelegate called with: " + target;
        AccountDelegate delegate = null;
        Logger2.verbose("AFWAccountFactory", message);
        if (configurationManager.getAfwMode() == 0) {
            delegate = getAccountDelegateOnLegacyMode(tracker, afwApp, taskQueue, communicationProcessor);
        } else if (configurationManager.getAfwMode() == 102) {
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
