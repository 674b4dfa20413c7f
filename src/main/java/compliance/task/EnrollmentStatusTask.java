package compliance.task;

import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.net.AppStatus;
import com.lanrilor.net.AppStatusInfo;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.NetworkUtility;
import app.util2.ReportAdapterUtil;
import app.util2.Logger2;
import app.init.ResourceIds;
import app.compliance.ComplianceTask;
import app.sdk.settings.EnrollmentStatusUtil;
import app.sdk.settings.AppStatusHelper;
import app.login.passcode.SdkDataModelImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import java.util.Objects;

public final class EnrollmentStatusTask extends ComplianceTask {
	@NotNull
	public final String taskName;

	static {
		new Companion(null);
	}

	@NotNull
	@Override
	public String getTaskName() {
		return taskName;
	}

	public EnrollmentStatusTask() {
		super();
		this.taskName = "EnrollmentStatusTask";
	}

	@Override
	@NotNull
	public ComplianceTaskResult runCheck() {
		String serverUrl = new SdkDataModelImpl(getContext()).getHostname();
		
		if (!TextUtils.isEmpty(LanriLorDevice.getSavedDeviceUid(getContext())) && !TextUtils.isEmpty(serverUrl)) {
			boolean isConnected = NetworkUtility.isNetworkConnected(getContext());
			if (isConnected) {
				
				MDMStatusV1Message.Response mdmStatusResponse = EnrollmentStatusUtil.fetchMdmStatus("", serverUrl, getContext());
				
				AppStatusInfo appStatus = AppStatusHelper.fetchAppStatus(getContext());

				MDMStatusV1Message.Response.EnrollmentStatus enrollmentStatus;
				
				String serverEnrollmentStatus, appEnrollmentStatus;
				if ((mdmStatusResponse != null) && (enrollmentStatus = mdmStatusResponse.enrollmentStatus) != null) {
					serverEnrollmentStatus = enrollmentStatus.name();
				} else {
					serverEnrollmentStatus = (String) null;
				}
				
				MDMStatusV1Message.Response.EnrollmentStatus deviceStatus;
				if ((appStatus != null) && (deviceStatus = appStatus.getDeviceEnrollmentStatus()) != null) {
					appEnrollmentStatus = deviceStatus.name();
				} else {
					appEnrollmentStatus = (String) null;
				}
				
				if (!Objects.equals(serverEnrollmentStatus, appEnrollmentStatus)) {
					String message = ("Different Response DeviceStatus Response: " +
							mdmStatusResponse + " and AppStatusResponse: " + appStatus) + " Server url: " + serverUrl;
					Logger2.error("EnrollmentStatusTask", message, null);

					ReportAdapterUtil
							.reportPreferenceError(getContext(), PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT, message);
				}

				MDMStatusV1Message.Response.EnrollmentStatus status = (mdmStatusResponse != null) ? mdmStatusResponse.enrollmentStatus : null;
				if (((status == MDMStatusV1Message.Response.EnrollmentStatus.UnEnrolled)
						|| (status == MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound))
						&& !EnrollmentStatusUtil.isDeviceEnrolled("", serverUrl, getContext())) {
					Logger2.error("EnrollmentStatusTask", "Device record state: " + mdmStatusResponse.enrollmentStatus + ". Server url: " + serverUrl + " Action: Wipe", null);

					ReportAdapterUtil.reportSdkException(getContext(), PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT,
							"Device record state: " + mdmStatusResponse.enrollmentStatus + ". Server url: " + serverUrl);
					return new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, null, getTaskName(), 
					ComplianceAction.WIPE, ClearReasonCode.APP_STATUS_ENDPOINT);
				}
				
				if (appStatus != null && AppStatusHelper.isAppStatusEnabled()) {					
					AppStatus appStat = appStatus.getAppStatus();
					if (appStat == AppStatus.AppNotSupported ||
							(appStat == AppStatus.Unknown && appStatus.getDeviceEnrollmentStatus() == MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound)) {
						Logger2.error("EnrollmentStatusTask", "This app is no longer assigned to your device", null);
						ReportAdapterUtil.reportSdkException(getContext(), PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT,
								"App Status: " + appStatus.getAppStatus() + ". Server url: " + serverUrl);
						return new ComplianceTaskResult(ComplianceStatus.NON_COMPLIANT, getContext().getString(ResourceIds.awsdk_app_not_supported), getTaskName(), 
						ComplianceAction.WIPE_APP_DATA, ClearReasonCode.APP_NOT_SUPPORTED);
					}
				}
			}
		}
		return successResult(null);
	}


	public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}

}
