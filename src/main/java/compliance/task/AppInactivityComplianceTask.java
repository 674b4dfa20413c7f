package compliance.task;

import android.content.Context;

import app.compliance.ComplianceAppDelegate;
import app.compliance.ComplianceLogger;
import app.compliance.ComplianceManager;
import app.compliance.ComplianceTask;
import app.compliance.StringIds;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.compliance.policymodel.Rule;
import com.lanrilor.core.compliance.policymodel.RuleValue;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\b\0\u0018\0 \u000e2\u00020\u0001:\u0002\r\u000eB\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\fH\u0014R\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u0006X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\u000f", d2 = {"Lcom/lanrilor/core/compliance/task/AppInactivityComplianceTask;", "Lcom/lanrilor/core/compliance/ComplianceTask;", "appInactivityPolicy", "Lcom/lanrilor/core/compliance/task/AppInactivityComplianceTask$AppInactivePolicy;", "(Lcom/lanrilor/core/compliance/task/AppInactivityComplianceTask$AppInactivePolicy;)V", "taskName", "", "getTaskName", "()Ljava/lang/String;", "executeTask", "Lcom/lanrilor/core/compliance/ComplianceTaskResult;", "shouldRunInBackground", "", "AppInactivePolicy", "Companion", "AWComplianceLibrary_release"}, k = 1, mv = {1, 1, 16})
public final class AppInactivityComplianceTask extends ComplianceTask {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public final AppInactivityComplianceTask.AppInactivePolicy appInactivityPolicy;
    public final String taskName = "AppInactivityComplianceTask";

    @Override
    public String getTaskName() {
        return this.taskName;
    }

    @Override
    public boolean shouldRunInBackground() {
        return true;
    }

    public AppInactivityComplianceTask(AppInactivityComplianceTask.AppInactivePolicy appInactivePolicy) {
        this.appInactivityPolicy = appInactivePolicy;
    }

    @Override
    public ComplianceTaskResult executeTask() {
        if (this.appInactivityPolicy != null) {
            if (ComplianceManager.instance.getActivityListener().isAppInForeground()) {
                ComplianceLogger.info$default(ComplianceLogger.INSTANCE, getTaskName(), "App in foreground. Application considered active", null, 4, null);
                ComplianceAppDelegate appState = getAppState();
                if (appState == null) {
                    Intrinsics.c();
                    throw null;
                }
                appState.schedule(this.appInactivityPolicy.getTimeout(), this.appInactivityPolicy.getTimeoutUnit());
            } else {
                ComplianceLogger.info$default(ComplianceLogger.INSTANCE, getTaskName(), "App in background. Application considered inactive", null, 4, null);
                long timeoutMillis = this.appInactivityPolicy.getTimeoutUnit().toMillis(this.appInactivityPolicy.getTimeout());
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - ComplianceManager.instance.getActivityListener().getLastActiveTime() > timeoutMillis) {
                    ComplianceLogger.info$default(ComplianceLogger.INSTANCE, getTaskName(), "Inactive timeout exceeded. App non-compliant", null, 4, null);
                    ComplianceAppDelegate appState = getAppState();
                    if (appState == null) {
                        Intrinsics.c();
                        throw null;
                    }
                    appState.cancel();
                    ComplianceStatus complianceStatus = ComplianceStatus.NON_COMPLIANT;
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    String string = getContext().getString(StringIds.inactivity_compliance_desc);
                    Intrinsics.a((Object) string, "context.getString(R.stri…activity_compliance_desc)");
                    Object[] objArr = {": " + this.appInactivityPolicy.getTimeoutUnit().toDays(this.appInactivityPolicy.getTimeout())};
                    String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
                    Intrinsics.a((Object) format, "java.lang.String.format(format, *args)");
                    return new ComplianceTaskResult(complianceStatus, format, getTaskName(), (ComplianceAction) null, (String) null, 16, (DefaultConstructorMarker) null);
                }
                // Remaining time until the inactivity timeout is reached
                long nextInterval = timeoutMillis + ComplianceManager.instance.getActivityListener().getLastActiveTime() - currentTimeMillis;
                ComplianceLogger.info$default(ComplianceLogger.INSTANCE, getTaskName(), "Inactive timeout not exceeded. Application considered compliant. Next interval: " + nextInterval / 1000 + " seconds", null, 4, null);
                ComplianceAppDelegate appState = getAppState();
                if (appState == null) {
                    Intrinsics.c();
                    throw null;
                }
                appState.schedule(nextInterval, TimeUnit.MILLISECONDS);
            }
        }
        return new ComplianceTaskResult(ComplianceStatus.COMPLIANT, (String) null, getTaskName(), (ComplianceAction) null, (String) null, 16, (DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public final AppInactivityComplianceTask fromRule(Rule rule) {
            Intrinsics.d(rule, "rule");
            Iterable<RuleValue> rule_values = rule.getRule_values();
            if (rule_values != null) {
                for (RuleValue ruleValue : rule_values) {
                    if (Intrinsics.a((Object) ruleValue.getName(), (Object) "ApplicationID")) {
                        String value = ruleValue.getValue();
                        Context context = ComplianceManager.instance.getContext();
                        if (context == null) {
                            Intrinsics.c();
                            throw null;
                        }
                        // A policy targeting another application does not apply here
                        if (!Intrinsics.a((Object) value, (Object) context.getPackageName())) {
                            return new AppInactivityComplianceTask(null);
                        }
                    }
                }
            }
            Iterable<RuleValue> allValues = rule.getRule_values();
            String timeoutValue = null;
            if (allValues != null) {
                for (RuleValue ruleValue : allValues) {
                    if (Intrinsics.a((Object) ruleValue.getName(), (Object) "ApplicationInactivityDays")) {
                        timeoutValue = ruleValue.getValue();
                    }
                }
            }
            AppInactivityComplianceTask appInactivityComplianceTask;
            if (timeoutValue != null) {
                AppInactivePolicy appInactivePolicy = new AppInactivePolicy(Integer.parseInt(timeoutValue), TimeUnit.DAYS);
                appInactivityComplianceTask = new AppInactivityComplianceTask(appInactivePolicy);
            } else {
                appInactivityComplianceTask = null;
            }
            return appInactivityComplianceTask;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class AppInactivePolicy {
        public final int timeout;
        public final TimeUnit timeoutUnit;

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("AppInactivePolicy(timeout=");
            sb.append(this.timeout);
            sb.append(", timeoutUnit=");
            sb.append(this.timeoutUnit);
            sb.append(")");
            return sb.toString();
        }

        public int hashCode() {
            int i = this.timeout * 31;
            TimeUnit timeUnit = this.timeoutUnit;
            return i + (timeUnit != null ? timeUnit.hashCode() : 0);
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AppInactivePolicy) {
                    AppInactivePolicy appInactivePolicy = (AppInactivePolicy) obj;
                    if (this.timeout != appInactivePolicy.timeout || !Intrinsics.a(this.timeoutUnit, appInactivePolicy.timeoutUnit)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        public AppInactivePolicy(int timeout, TimeUnit timeoutUnit) {
            Intrinsics.d(timeoutUnit, "timeoutUnit");
            this.timeout = timeout;
            this.timeoutUnit = timeoutUnit;
        }

        public final int getTimeout() {
            return this.timeout;
        }

        public final TimeUnit getTimeoutUnit() {
            return this.timeoutUnit;
        }
    }
}
