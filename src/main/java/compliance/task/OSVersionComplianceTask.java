package compliance.task;

import android.os.Build;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.compliance.policymodel.Operators;
import com.lanrilor.core.compliance.policymodel.Rule;
import com.lanrilor.core.compliance.policymodel.RuleValue;

import app.compliance.ComplianceTask;
import app.compliance.ComplianceVersion;
import app.compliance.ComplianceLogger;
import app.compliance.StringIds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class OSVersionComplianceTask extends ComplianceTask {
	public final OSVersionPolicy osVersionPolicy;
	@NotNull
	public final String taskName;
	public static final Companion Companion = new Companion(null);

	@NotNull
	@Override
	public String getTaskName() {
		return taskName;
	}

	public OSVersionComplianceTask(@Nullable OSVersionPolicy osVersionPolicy) {
		super();
		this.osVersionPolicy = osVersionPolicy;
		taskName = "OsVersion";
	}

	@Override
	@NotNull
	public ComplianceTaskResult runCheck() {		
		OSVersionPolicy policy = osVersionPolicy;
		
		if (policy == null) {
			ComplianceLogger.INSTANCE.error(getTaskName(), "osVersion policy is null", null);
			return new ComplianceTaskResult(ComplianceStatus.UNKNOWN, null, getTaskName(), null,
					"OS version cannot be found in the rule");
		} else {
			String deviceOs = policy.getVersion();			
			String releaseVersion = Build.VERSION.RELEASE;
			Intrinsics.checkExpressionValueIsNotNull(releaseVersion, "Build.VERSION.RELEASE");			
			String formattedVersion = StringsKt.replace(releaseVersion, "(\\d+[.]\\d+[.]\\d+)(.*)", "$1", false);
			
			ComplianceVersion osComplianceVersion = new ComplianceVersion(formattedVersion);
			ComplianceVersion policyVersion = new ComplianceVersion(deviceOs);
			boolean result = ComplianceVersion.Companion.isCompliant(osComplianceVersion, policyVersion, osVersionPolicy.getVersionOperator(), false);

			String errorMessageFormat = getContext().getString(StringIds.compliance_os_version_msg);
			Intrinsics.checkExpressionValueIsNotNull(errorMessageFormat, "context.getString(R.stri\u2026ompliance_os_version_msg)");
			
			Object[] objectArray = new Object[]{formattedVersion,
					osVersionPolicy.getVersionOperator().getValue(), deviceOs};
			
			String complianceMessage = String.format(errorMessageFormat, Arrays.copyOf(objectArray, objectArray.length));			
			Intrinsics.checkExpressionValueIsNotNull(complianceMessage, "java.lang.String.format(format, *args)");
			
			return result ? successResult(complianceMessage) : new ComplianceTaskResult(
					ComplianceStatus.NON_COMPLIANT,
					complianceMessage,
					getTaskName(),
					policy.getFailureAction(), null);
		}
	}


	public static final class OSVersionPolicy {
		@NotNull
		public final String version;
		@NotNull
		public final Operators versionOperator;
		@Nullable
		public final ComplianceAction failureAction;

		@NotNull
		public final String getVersion() {
			return version;
		}

		@NotNull
		public final Operators getVersionOperator() {
			return versionOperator;
		}

		@Nullable
		public final ComplianceAction getFailureAction() {
			return failureAction;
		}

		public OSVersionPolicy(@NotNull String version, @NotNull Operators versionOperator, @Nullable ComplianceAction failureAction) {
			super();
			this.version = version;
			this.versionOperator = versionOperator;
			this.failureAction = failureAction;
			Intrinsics.checkParameterIsNotNull(version, "version");
			Intrinsics.checkParameterIsNotNull(versionOperator, "versionOperator");
		}

		public OSVersionPolicy(String version, Operators versionOperator, ComplianceAction failureAction, int defaultsMask, DefaultConstructorMarker marker) {
			this(version, versionOperator, (defaultsMask & 4) != 0 ? null : failureAction);
		}

		@Override
		public boolean equals(@Nullable Object other) {
			if (this != other) {
				{
					if (other instanceof OSVersionPolicy) {
						{
							OSVersionPolicy osVersionPolicy = (OSVersionPolicy) other;
							if (Objects.equals(version, osVersionPolicy.version) && Objects.equals(versionOperator, osVersionPolicy.versionOperator) &&
							Objects.equals(failureAction, osVersionPolicy.failureAction)) {
								return true;
							}
						}
					}
					return false;
				}
			}
			return true;
		}

		@Override
		public int hashCode() {
			String version = this.version;
			int hashCode = ((version != null) ? version.hashCode() : 0);
			int result0 = hashCode * 31;
			Operators versionOperator = this.versionOperator;
			hashCode = ((versionOperator != null) ? versionOperator.hashCode() : 0);
			result0 = (result0 + hashCode) * 31;
			ComplianceAction failureAction = this.failureAction;
			hashCode = ((failureAction != null) ? failureAction.hashCode() : 0);
			result0 = result0 + hashCode;
			return result0;
		}

		@NotNull
		@Override
		public String toString() {
			return "OSVersionPolicy(version=" + version + ", versionOperator=" + versionOperator + ", failureAction=" + failureAction + ")";
		}

	}


	public static final class Companion {
		public Companion() {
		}

		@NotNull
		public final OSVersionComplianceTask create(@NotNull Rule rule) {
			String osDeviceVersion = null;
			Intrinsics.checkParameterIsNotNull(rule, "rule");
			List<RuleValue> ruleValueList = rule.getRule_values();
			
			if (ruleValueList != null) {
				for (RuleValue element: ruleValueList) {
					if (Objects.equals(element.getName(), "DeviceOperatingSystem")) {
						osDeviceVersion = element.getValue();
					}
				}
			}

			OSVersionComplianceTask task;
			if (osDeviceVersion != null) {				
				String version = osDeviceVersion;
				Operators versionOperator = rule.getOperator_type();
				OSVersionPolicy policy = new OSVersionPolicy(version, versionOperator, null, 4, null);
				task = new OSVersionComplianceTask(policy);
			} else {
				task = new OSVersionComplianceTask(null);
			}
			return task;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}

}
