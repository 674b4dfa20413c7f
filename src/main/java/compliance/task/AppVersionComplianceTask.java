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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

@Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \f2\u00020\u0001:\u0002\u000b\fB\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\t\u001a\u00020\nH\u0014R\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u0006X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\r", d2 = {"Lcom/lanrilor/core/compliance/task/AppVersionComplianceTask;", "Lcom/lanrilor/core/compliance/ComplianceTask;", "appVersionPolicy", "Lcom/lanrilor/core/compliance/task/AppVersionComplianceTask$AppVersionPolicy;", "(Lcom/lanrilor/core/compliance/task/AppVersionComplianceTask$AppVersionPolicy;)V", "taskName", "", "getTaskName", "()Ljava/lang/String;", "executeTask", "Lcom/lanrilor/core/compliance/ComplianceTaskResult;", "AppVersionPolicy", "Companion", "AWComplianceLibrary_release"}, k = 1, mv = {1, 1, 16})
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
    public ComplianceTaskResult executeTask() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            AppVersionComplianceTask.AppVersionPolicy policy = this.appVersionPolicy;
            if (policy == null) {
                ComplianceLogger.info$default(ComplianceLogger.INSTANCE, getTaskName(), "No matched AppVersion policy", null, 4, null);
                return new ComplianceTaskResult(ComplianceStatus.COMPLIANT, (String) null, getTaskName(), (ComplianceAction) null, (String) null, 16, (DefaultConstructorMarker) null);
            }
            String appVersion = packageInfo.versionName;
            String version = policy.version();
            Operators versionOperator = policy.versionOperator();
            ComplianceVersion.Companion versionCompanion = ComplianceVersion.Companion;
            Intrinsics.a((Object) appVersion, "appVersion");
            boolean compliant = versionCompanion.isCompliant(new ComplianceVersion(appVersion), new ComplianceVersion(version), versionOperator, true);
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String string = getContext().getString(StringIds.compliance_app_version_msg, new Object[]{appVersion, versionOperator.getValue(), version});
            Intrinsics.a((Object) string, "context.getString(R.stri….value, policyAppVersion)");
            Object[] objArr = new Object[0];
            String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
            Intrinsics.a((Object) format, "java.lang.String.format(format, *args)");
            return compliant ? successResult(format) : new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, format, getTaskName(), policy.failureAction(), (String) null, 16, (DefaultConstructorMarker) null);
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
            Intrinsics.d(version, "version");
            Intrinsics.d(versionOperator, "versionOperator");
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
                    if (Intrinsics.a((Object) this.version, (Object) other.version) && Intrinsics.a(this.versionOperator, other.versionOperator) && Intrinsics.a(this.failureAction, other.failureAction)) {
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
                            return new AppVersionComplianceTask(null);
                        }
                    }
                }
            }
            Iterable<RuleValue> allValues = rule.getRule_values();
            String versionValue = null;
            if (allValues != null) {
                for (RuleValue ruleValue : allValues) {
                    if (Intrinsics.a((Object) ruleValue.getName(), (Object) "ApplicationVersion")) {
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
