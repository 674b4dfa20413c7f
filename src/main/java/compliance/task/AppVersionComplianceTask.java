package compliance.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.compliance.ComplianceLogger;
import app.compliance.ComplianceManager;
import app.compliance.ComplianceTask;
import app.compliance.ComplianceVersion;
import app.compliance.StringIds;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.compliance.policymodel.Operators;
import com.lanrilor.core.compliance.policymodel.Rule;
import com.lanrilor.core.compliance.policymodel.RuleValue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Objects;

public final class AppVersionComplianceTask extends ComplianceTask {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public final AppVersionComplianceTask.AppVersionPolicy appVersionPolicy;
    public final String taskName = "ApplicationVersion";

    @Override
    public String getTaskName() {
        return this.taskName;
    }

    public AppVersionComplianceTask(AppVersionComplianceTask.AppVersionPolicy appVersionPolicy) {
        this.appVersionPolicy = appVersionPolicy;
    }

    @Override
    public ComplianceTaskResult runCheck() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            AppVersionComplianceTask.AppVersionPolicy policy = this.appVersionPolicy;
            if (policy == null) {
                ComplianceLogger.INSTANCE.info(getTaskName(), "No matched AppVersion policy", null);
                return new ComplianceTaskResult(ComplianceStatus.COMPLIANT, (String) null, getTaskName(), (ComplianceAction) null, (String) null);
            }
            String appVersion = packageInfo.versionName;
            String version = policy.version();
            Operators versionOperator = policy.versionOperator();
            ComplianceVersion.Companion versionCompanion = ComplianceVersion.Companion;
            Intrinsics.checkExpressionValueIsNotNull(appVersion, "appVersion");
            boolean compliant = versionCompanion.isCompliant(new ComplianceVersion(appVersion), new ComplianceVersion(version), versionOperator, true);
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String message = getContext().getString(StringIds.compliance_app_version_msg, new Object[]{appVersion, versionOperator.getValue(), version});
            Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri….value, policyAppVersion)");
            Object[] objArr = new Object[0];
            String format = String.format(message, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            return compliant ? successResult(format) : new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, format, getTaskName(), policy.failureAction(), (String) null);
        } catch (PackageManager.NameNotFoundException e) {
            ComplianceStatus complianceStatus = ComplianceStatus.NON_COMPLIANT;
            String resultTaskName = getTaskName();
            ComplianceAction complianceAction = ComplianceAction.BLOCK;
            ComplianceLogger.INSTANCE.error(getTaskName(), "resolving packagemanager", e);
            StringBuilder sb = new StringBuilder();
            sb.append("Error: ");
            sb.append(e.getMessage());
            return new ComplianceTaskResult(complianceStatus, "Rule cannot be evaluated", resultTaskName, complianceAction, sb.toString());
        }
    }

    public static final class AppVersionPolicy {
        public final String version;
        public final Operators versionOperator;
        public final ComplianceAction failureAction;

        public AppVersionPolicy(String version, Operators versionOperator, ComplianceAction failureAction) {
            Intrinsics.checkParameterIsNotNull(version, "version");
            Intrinsics.checkParameterIsNotNull(versionOperator, "versionOperator");
            this.version = version;
            this.versionOperator = versionOperator;
            this.failureAction = failureAction;
        }

        public final ComplianceAction failureAction() {
            return this.failureAction;
        }

        public final String version() {
            return this.version;
        }

        public final Operators versionOperator() {
            return this.versionOperator;
        }

        public AppVersionPolicy(String version, Operators versionOperator, ComplianceAction failureAction, int mask, DefaultConstructorMarker marker) {
            this(version, versionOperator, (mask & 4) != 0 ? null : failureAction);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AppVersionPolicy) {
                    AppVersionPolicy other = (AppVersionPolicy) obj;
                    if (Objects.equals(this.version, other.version) && Objects.equals(this.versionOperator, other.versionOperator) && Objects.equals(this.failureAction, other.failureAction)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String version = this.version;
            int result = (version != null ? version.hashCode() : 0) * 31;
            Operators versionOperator = this.versionOperator;
            result = (result + (versionOperator != null ? versionOperator.hashCode() : 0)) * 31;
            ComplianceAction failureAction = this.failureAction;
            return result + (failureAction != null ? failureAction.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AppVersionPolicy(version=" + this.version + ", versionOperator=" + this.versionOperator + ", failureAction=" + this.failureAction + ")";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final AppVersionComplianceTask fromRule(Rule rule) {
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
                            return new AppVersionComplianceTask(null);
                        }
                    }
                }
            }
            Iterable<RuleValue> allValues = rule.getRule_values();
            String versionValue = null;
            if (allValues != null) {
                for (RuleValue ruleValue : allValues) {
                    if (Objects.equals(ruleValue.getName(), "ApplicationVersion")) {
                        versionValue = ruleValue.getValue();
                    }
                }
            }
            AppVersionComplianceTask appVersionComplianceTask;
            if (versionValue != null) {
                AppVersionPolicy appVersionPolicy = new AppVersionPolicy(versionValue, rule.getOperator_type(), (ComplianceAction) null, 4, (DefaultConstructorMarker) null);
                appVersionComplianceTask = new AppVersionComplianceTask(appVersionPolicy);
            } else {
                appVersionComplianceTask = null;
            }
            return appVersionComplianceTask;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
