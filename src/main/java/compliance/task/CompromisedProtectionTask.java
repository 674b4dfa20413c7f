package compliance.task;

import app.compliance.ComplianceTask;

import app.util2.Logger2;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import java.util.concurrent.ExecutionException;

public final class CompromisedProtectionTask extends ComplianceTask implements KoinComponent {
    public final CompromisedProtectionTask.CompromisedPolicy compromisedPolicy;
    public final String taskName = "CompromisedProtection";

    @Override
    public String getTaskName() {
        return this.taskName;
    }

    public CompromisedProtectionTask(CompromisedProtectionTask.CompromisedPolicy compromisedPolicy) {
        Intrinsics.checkParameterIsNotNull(compromisedPolicy, "compromisedPolicy");
        this.compromisedPolicy = compromisedPolicy;
    }

    @Override
    public ComplianceTaskResult runCheck() {
        ComplianceTaskResult complianceTaskResult;
        Object instance = getKoin().get(Reflection.getOrCreateKotlinClass(CompromiseDetector.class), null, null);
        CompromiseDetector compromiseDetector = (CompromiseDetector) instance;
        try {
            if (this.compromisedPolicy.isEnabled()) {
                Object checkResult = compromiseDetector.runRootChecks(getContext(), CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION).get();
                Intrinsics.checkExpressionValueIsNotNull(checkResult, "compromiseDetector.check…TCH_ROOT_DETECTION).get()");
                CompromiseDetector.DetectionResult detectionResult = (CompromiseDetector.DetectionResult) checkResult;
                Logger2.warn("CompromisedProtection", "compromise detected clear app if policy enabled", null);
                ComplianceStatus complianceStatus = detectionResult.isCompromised() ? ComplianceStatus.NON_COMPLIANT : ComplianceStatus.COMPLIANT;
                String resultTaskName = getTaskName();
                ComplianceAction complianceAction = ComplianceAction.WIPE_APP_DATA;
                complianceTaskResult = new ComplianceTaskResult(complianceStatus, (String) null, resultTaskName, complianceAction, ClearReasonCode.COMPROMISE_DETECTED_AW);
            } else {
                complianceTaskResult = ComplianceTask.successResult$default(this, null, 1, null);
            }
            return complianceTaskResult;
        } catch (InterruptedException e) {
            Logger2.error("CompromisedProtection", "Unable to complete compromised protection check", e);
            return new ComplianceTaskResult(ComplianceStatus.UNKNOWN, "Unable to perform compromised protection check", getTaskName(), ComplianceAction.BLOCK, (String) null);
        } catch (ExecutionException e) {
            Logger2.error("CompromisedProtection", "Unable to complete compromised protection check", e);
            return new ComplianceTaskResult(ComplianceStatus.UNKNOWN, "Unable to perform compromised protection check", getTaskName(), ComplianceAction.BLOCK, (String) null);
        }
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static abstract class CompromisedPolicy {
        public abstract boolean isEnabled();
    }
}
