package compliance.task;

import android.annotation.SuppressLint;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;

import app.compliance.ComplianceManager;
import app.compliance.ComplianceLogger;
import app.compliance.NetworkUtility;
import app.compliance.PeriodicComplianceTask;
import app.compliance.StringIds;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"StaticFieldLeak"})
public final class OfflineAccessTask extends PeriodicComplianceTask implements NetworkUtility.NetworkStateListener {
	public static OfflinePolicy offlinePolicy;
	@NotNull
	public static String taskName;
	public static final OfflineAccessTask INSTANCE;

	static {
		taskName = "OfflineAccessTask";
		INSTANCE = new OfflineAccessTask();
		taskName = "OfflineAccessTask";
		NetworkUtility.INSTANCE.registerListener(INSTANCE);
	}

	@Override
	public long getIntervalPeriod() {
		return intervalPeriod;
	}

	public void setIntervalPeriod(long value) {intervalPeriod = value;}

	public static long intervalPeriod;

	@NotNull
	@Override
	public String getTaskName() {
		return taskName;
	}

	@Override
	@NotNull
	public ComplianceTaskResult runCheck() {
		setIntervalPeriod((long) 0);
		OfflinePolicy policy = offlinePolicy;
		if (policy != null) {
			boolean isNetworkAvailable = NetworkUtility.INSTANCE.isNetworkConnected();
			if (!isNetworkAvailable) {
				OfflinePolicy policy1 = offlinePolicy;
				if (policy1 == null) {
					Intrinsics.throwNpe();
					throw null;
				}

				if (policy1.isConnectivityRequired()) {
					return new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT,
							getContext().getString(StringIds.awsdk_login_connectivity_required), getTaskName(), ComplianceAction.BLOCK, null);
				}

				OfflinePolicy policy2 = offlinePolicy;
				if (policy2 == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				if (policy2.getMaxOfflinePeriod() == 0L) {
					return successResult(null);
				}
				OfflinePolicy policy3 = offlinePolicy;
				if (policy3 == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				if (policy3.getLastOnlineTime() == 0L) {
					policy = offlinePolicy;
					if (policy == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					setIntervalPeriod(policy.getMaxOfflinePeriod());
					OfflinePolicy policy4 = offlinePolicy;
					if (policy4 == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					policy4.setLastOnlineTime(System.currentTimeMillis());
				} else {
					cancelSchedule();
					final long loginTimeOut = System.currentTimeMillis();
					OfflinePolicy policy5 = offlinePolicy;
					if (policy5 == null) {
						Intrinsics.throwNpe();
						throw null;
					}
					if (loginTimeOut - policy5.getLastOnlineTime() >= policy5.getMaxOfflinePeriod()) {
						ComplianceLogger.INSTANCE.warn(getTaskName(), "Offline limit exceeded", null);
						final String loginMessage = getContext().getString(StringIds.awsdk_login_dialog_max_offline_period_done);
						return new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, loginMessage, getTaskName(), ComplianceAction.BLOCK, null);
					} else {
						policy5 = offlinePolicy;
						if (policy5 == null) {
							Intrinsics.throwNpe();
							throw null;
						}
						// Run again once the remaining offline time has elapsed
						setIntervalPeriod((policy5.getMaxOfflinePeriod()+ policy5.getLastOnlineTime()) - loginTimeOut);
					}
				}
			} else {
				policy = offlinePolicy;
				if (policy == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				policy.setLastOnlineTime(0L);
				cancelSchedule();
			}
		}
		return successResult(null);
	}

	@Override
	public void onNetworkStateChanged(final boolean isNetworkConnected) {
		ComplianceManager manager = ComplianceManager.INSTANCE;
		manager.executeTask(INSTANCE, manager.getAppLifecycleDelegate());
	}

	@NotNull
	public static final OfflineAccessTask getInstance(final OfflinePolicy offlinePolicy) {
		Intrinsics.checkParameterIsNotNull(offlinePolicy, "offlinePolicy");
				OfflineAccessTask.offlinePolicy = offlinePolicy;
		return INSTANCE;
	}

	public static abstract class OfflinePolicy {
		public abstract long getLastOnlineTime();

		public abstract void setLastOnlineTime(long time);

		public abstract long getMaxOfflinePeriod();

		public abstract boolean isConnectivityRequired();
	}

}
