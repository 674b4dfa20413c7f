package compliance.task;

import app.compliance.ComplianceTask;

import app.util2.Logger2;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import java.util.concurrent.ExecutionException;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002:\u0001\fB\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\n\u001a\u00020\u000bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lcom/lanrilor/core/compliance/task/CompromisedProtectionTask;", "Lcom/lanrilor/core/compliance/ComplianceTask;", "Lorg/koin/core/KoinComponent;", "compromisedPolicy", "Lcom/lanrilor/core/compliance/task/CompromisedProtectionTask$CompromisedPolicy;", "(Lcom/lanrilor/core/compliance/task/CompromisedProtectionTask$CompromisedPolicy;)V", "taskName", "", "getTaskName", "()Ljava/lang/String;", "executeTask", "Lcom/lanrilor/core/compliance/ComplianceTaskResult;", "CompromisedPolicy", "AWFramework_release"}, k = 1, mv = {1, 1, 16})
public final class CompromisedProtectionTask extends ComplianceTask implements KoinComponent {
    public final CompromisedProtectionTask.CompromisedPolicy compromisedPolicy;
    public final String taskName = "CompromisedProtection";

    @Override
    public String getTaskName() {
        return this.taskName;
    }

    public CompromisedProtectionTask(CompromisedProtectionTask.CompromisedPolicy compromisedPolicy) {
        Intrinsics.d(compromisedPolicy, "compromisedPolicy");
        this.compromisedPolicy = compromisedPolicy;
    }

    @Override
    public ComplianceTaskResult executeTask() {
        ComplianceTaskResult complianceTaskResult;
        Object instance = getKoin().e().e().b(Reflection.a(CompromiseDetector.class), null, null);
        CompromiseDetector compromiseDetector = (CompromiseDetector) instance;
        try {
            if (this.compromisedPolicy.isEnabled()) {
                Object obj = compromiseDetector.runRootChecks(getContext(), CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION).get();
                Intrinsics.a(obj, "compromiseDetector.check…TCH_ROOT_DETECTION).get()");
                CompromiseDetector.DetectionResult detectionResult = (CompromiseDetector.DetectionResult) obj;
                Logger2.warn$default("CompromisedProtection", "compromise detected clear app if policy enabled", null, 4, null);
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
            return new ComplianceTaskResult(ComplianceStatus.UNKNOWN, "Unable to perform compromised protection check", getTaskName(), ComplianceAction.BLOCK, (String) null, 16, (DefaultConstructorMarker) null);
        } catch (ExecutionException e) {
            Logger2.error("CompromisedProtection", "Unable to complete compromised protection check", e);
            return new ComplianceTaskResult(ComplianceStatus.UNKNOWN, "Unable to perform compromised protection check", getTaskName(), ComplianceAction.BLOCK, (String) null, 16, (DefaultConstructorMarker) null);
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
