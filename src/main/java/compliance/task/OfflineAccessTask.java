package compliance.task;

import android.annotation.SuppressLint;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;

import app.compliance.ComplianceManager;
import app.compliance.ComplianceLogger;
import app.mobile.core.compliance.NetworkUtility;
import app.compliance.PeriodicComplianceTask;
import app.compliance.StringIds;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"StaticFieldLeak"}) @Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u00012\u00020\u0002:\u0001\u0017B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0010\u001a\u00020\u0011H\u0014J\u0010\u0010\u0012\u001a\u00020\u00002\u0006\u0010\n\u001a\u00020\u000bH\u0007J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016R\u001a\u0010\u0004\u001a\u00020\u0005X\u0094\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\u00020\rX\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0018", d2 = {"Lcom/lanrilor/core/compliance/task/OfflineAccessTask;", "Lcom/lanrilor/core/compliance/PeriodicComplianceTask;", "Lcom/lanrilor/core/compliance/NetworkUtility$NetworkStateListener;", "()V", "intervalPeriod", "", "getIntervalPeriod", "()J", "setIntervalPeriod", "(J)V", "offlinePolicy", "Lcom/lanrilor/core/compliance/task/OfflineAccessTask$OfflinePolicy;", "taskName", "", "getTaskName", "()Ljava/lang/String;", "executeTask", "Lcom/lanrilor/core/compliance/ComplianceTaskResult;", "getInstance", "onNetworkStateChanged", "", "isNetworkConnected", "", "OfflinePolicy", "AWComplianceLibrary_release"}, k = 1, mv = {1, 1, 16})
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

				if (!policy1.isConnectivityRequired()) {
					return new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT,
							getContext().getString(StringIds.awsdk_login_connectivity_required), getTaskName(), ComplianceAction.BLOCK, null, 16, null);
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
						return new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, loginMessage, getTaskName(), ComplianceAction.BLOCK, null, 16, null);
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
