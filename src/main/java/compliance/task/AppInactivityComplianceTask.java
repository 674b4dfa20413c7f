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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AppInactivityComplianceTask extends ComplianceTask {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public final AppInactivityComplianceTask.AppInactivePolicy appInactivityPolicy;
    public final String taskName = "AppInactivityComplianceTask";

    @Override
    public String getTaskName() {
        return this.taskName;
    }

    @Override
    public boolean requiresActiveState() {
        return true;
    }

    public AppInactivityComplianceTask(AppInactivityComplianceTask.AppInactivePolicy appInactivePolicy) {
        this.appInactivityPolicy = appInactivePolicy;
    }

    @Override
    public ComplianceTaskResult runCheck() {
        if (this.appInactivityPolicy != null) {
            if (ComplianceManager.INSTANCE.getAppLifecycleDelegate().isAppActive()) {
                ComplianceLogger.INSTANCE.info(getTaskName(), "App in foreground. Application considered active", null);
                ComplianceAppDelegate appState = getAppState();
                if (appState == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                appState.schedule(this.appInactivityPolicy.getTimeout(), this.appInactivityPolicy.getTimeoutUnit());
            } else {
                ComplianceLogger.INSTANCE.info(getTaskName(), "App in background. Application considered inactive", null);
                long timeoutMillis = this.appInactivityPolicy.getTimeoutUnit().toMillis(this.appInactivityPolicy.getTimeout());
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - ComplianceManager.INSTANCE.getAppLifecycleDelegate().getLastActiveTime() > timeoutMillis) {
                    ComplianceLogger.INSTANCE.info(getTaskName(), "Inactive timeout exceeded. App non-compliant", null);
                    ComplianceAppDelegate appState = getAppState();
                    if (appState == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    appState.cancel();
                    ComplianceStatus complianceStatus = ComplianceStatus.NON_COMPLIANT;
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    String descriptionFormat = getContext().getString(StringIds.inactivity_compliance_desc);
                    Intrinsics.checkExpressionValueIsNotNull(descriptionFormat, "context.getString(R.stri…activity_compliance_desc)");
                    Object[] objArr = {": " + this.appInactivityPolicy.getTimeoutUnit().toDays(this.appInactivityPolicy.getTimeout())};
                    String format = String.format(descriptionFormat, Arrays.copyOf(objArr, objArr.length));
                    Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
                    return new ComplianceTaskResult(complianceStatus, format, getTaskName(), (ComplianceAction) null, (String) null);
                }
                // Remaining time until the inactivity timeout is reached
                long nextInterval = timeoutMillis + ComplianceManager.INSTANCE.getAppLifecycleDelegate().getLastActiveTime() - currentTimeMillis;
                ComplianceLogger.INSTANCE.info(getTaskName(), "Inactive timeout not exceeded. Application considered compliant. Next interval: " + nextInterval / 1000 + " seconds", null);
                ComplianceAppDelegate appState = getAppState();
                if (appState == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                appState.schedule(nextInterval, TimeUnit.MILLISECONDS);
            }
        }
        return new ComplianceTaskResult(ComplianceStatus.COMPLIANT, (String) null, getTaskName(), (ComplianceAction) null, (String) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public final AppInactivityComplianceTask fromRule(Rule rule) {
            Intrinsics.checkParameterIsNotNull(rule, "rule");
            Iterable<RuleValue> rule_values = rule.getRule_values();
            if (rule_values != null) {
                for (RuleValue ruleValue : rule_values) {
                    if (Objects.equals(ruleValue.getName(), "ApplicationID")) {
                        String value = ruleValue.getValue();
                        Context context = ComplianceManager.INSTANCE.getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // A policy targeting another application does not apply here
                        if (!Objects.equals(value, context.getPackageName())) {
                            return new AppInactivityComplianceTask(null);
                        }
                    }
                }
            }
            Iterable<RuleValue> allValues = rule.getRule_values();
            String timeoutValue = null;
            if (allValues != null) {
                for (RuleValue ruleValue : allValues) {
                    if (Objects.equals(ruleValue.getName(), "ApplicationInactivityDays")) {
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
                    if (this.timeout != appInactivePolicy.timeout || !Objects.equals(this.timeoutUnit, appInactivePolicy.timeoutUnit)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        public AppInactivePolicy(int timeout, TimeUnit timeoutUnit) {
            Intrinsics.checkParameterIsNotNull(timeoutUnit, "timeoutUnit");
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
