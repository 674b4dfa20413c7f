package enrollment.state.handlers;

import androidx.annotation.CallSuper;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.sdk.sso.SSOConstants;

import app.config.ConfigurationManager;
import app.enrollment.message.EnrollmentStepResponse;
import app.playstore.util.HtmlFormatter;
import app.sso.SSOUtility;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ResponseConfigHandler<T extends EnrollmentStepResponse> {
    public static final String TAG = "ResponseConfigHandler";
    public final ConfigurationManager configurationManager;

    // The companion instance is created but not kept
    static {
        new Companion(null);
    }

    public ResponseConfigHandler(ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.configurationManager = configurationManager;
    }

    @CallSuper
    public void handleConfigurations(T nextStepBaseResponse) {
        Intrinsics.checkParameterIsNotNull(nextStepBaseResponse, "nextStepBaseResponse");
        Logger2.info(TAG, "handleResponseConfigurations() registrationModeForDeviceOwner is " + nextStepBaseResponse.getAndroidEnrollmentTarget(), (Throwable) null, 4, (Object) null);
        Number valueOf = Integer.valueOf(nextStepBaseResponse.getAndroidEnrollmentTarget());
        Number num = null;
        if (!Boolean.valueOf(((Number) valueOf).intValue() != EnrollmentEnums.EnrollmentTarget.Unknown.value).booleanValue()) {
            valueOf = null;
        }
        if (valueOf != null) {
            this.configurationManager.setEnrollmentTarget(HtmlFormatter.toEnrollmentTarget(Integer.valueOf(valueOf.intValue())));
        }
        String emailAddress2 = nextStepBaseResponse.getEmailAddress();
        if (!(emailAddress2.length() > 0)) {
            emailAddress2 = null;
        }
        if (emailAddress2 != null) {
            Logger2.info(TAG, "handleResponseConfigurations() assigning userEmailAddress", (Throwable) null, 4, (Object) null);
            this.configurationManager.setEmailAddress(emailAddress2);
        }
        String userEmailAddress = nextStepBaseResponse.getUserEmailAddress();
        if (!(userEmailAddress.length() > 0)) {
            userEmailAddress = null;
        }
        if (userEmailAddress != null) {
            Logger2.info(TAG, "handleResponseConfigurations() assigning galreZoEmailAddress", (Throwable) null, 4, (Object) null);
            this.configurationManager.setGalreZoEmailAddress(userEmailAddress);
        }
        String afwAccountIdentifier = nextStepBaseResponse.getAfwAccountIdentifier();
        if (!(afwAccountIdentifier.length() > 0)) {
            afwAccountIdentifier = null;
        }
        if (afwAccountIdentifier != null) {
            Logger2.info(TAG, "handleResponseConfigurations() assigning galreZoLaForgeEmailAddress", (Throwable) null, 4, (Object) null);
            this.configurationManager.setGalreZoLaForgeEmailAddress(afwAccountIdentifier);
        }
        String afwUserAuthToken = nextStepBaseResponse.getAfwUserAuthToken();
        if (!(afwUserAuthToken.length() > 0)) {
            afwUserAuthToken = null;
        }
        if (afwUserAuthToken != null) {
            Logger2.info(TAG, "handleResponseConfigurations() assigning galreZoLaForgeAuthToken", (Throwable) null, 4, (Object) null);
            this.configurationManager.setGalreZoLaForgeAuthToken(afwUserAuthToken);
        }
        persistAfwProvisioningMode(nextStepBaseResponse);
        Logger2.info(TAG, "handleResponseConfigurations() registrationModeForDeviceOwner is " + nextStepBaseResponse.getRegistrationTypeDeviceOwner(), (Throwable) null, 4, (Object) null);
        Number valueOf2 = Integer.valueOf(nextStepBaseResponse.getRegistrationTypeDeviceOwner());
        if (!Boolean.valueOf(valueOf2.intValue() != -1).booleanValue()) {
            valueOf2 = null;
        }
        if (valueOf2 != null) {
            this.configurationManager.setRegistrationTypeDo(valueOf2.intValue());
        }
        Logger2.info(TAG, "handleResponseConfigurations() registrationModeForProfileOwner is " + nextStepBaseResponse.getRegistrationTypeProfileOwner(), (Throwable) null, 4, (Object) null);
        Number valueOf3 = Integer.valueOf(nextStepBaseResponse.getRegistrationTypeProfileOwner());
        if (!Boolean.valueOf(valueOf3.intValue() != -1).booleanValue()) {
            valueOf3 = null;
        }
        if (valueOf3 != null) {
            this.configurationManager.setRegistrationTypePo(valueOf3.intValue());
        }
        Logger2.info(TAG, "handleResponseConfigurations() afwTokenTarget is " + nextStepBaseResponse.getAfwTokenTarget(), (Throwable) null, 4, (Object) null);
        Number valueOf4 = Integer.valueOf(nextStepBaseResponse.getAfwTokenTarget());
        if (valueOf4.intValue() != -1) {
            num = valueOf4;
        }
        if (num != null) {
            this.configurationManager.setGalreZoTokenTarget(num.intValue());
        }
        Logger2.info(TAG, "handleResponseConfigurations() showEnrollmentInfoMessages is " + nextStepBaseResponse.getShowEnrollmentInfoMessages(), (Throwable) null, 4, (Object) null);
        Boolean showEnrollmentInfoMessages = nextStepBaseResponse.getShowEnrollmentInfoMessages();
        if (showEnrollmentInfoMessages != null) {
            this.configurationManager.setShowEnrollmentInfoMessages(showEnrollmentInfoMessages.booleanValue());
        }
    }

    @VisibleForTesting
    public final void persistAfwProvisioningMode(T nextStepBaseResponse) {
        Intrinsics.checkParameterIsNotNull(nextStepBaseResponse, "nextStepBaseResponse");
        Logger2.info(TAG, "handleResponseConfigurations() afwProvisioningMode is " + nextStepBaseResponse.getAfwProvisioningMode(), (Throwable) null, 4, (Object) null);
        Number valueOf = Integer.valueOf(nextStepBaseResponse.getAfwProvisioningMode());
        if (!Boolean.valueOf(valueOf.intValue() != -1).booleanValue()) {
            valueOf = null;
        }
        if (valueOf != null) {
            int intValue = valueOf.intValue();
            if (intValue == 1) {
                this.configurationManager.setAfwProvisioningMode(0);
            } else if (intValue != 7) {
                this.configurationManager.setAfwProvisioningMode(intValue);
            } else {
                AfwApp appContext = AfwApp.getAppContext();
                Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
                if (!appContext.getClient().isFeatureEnabled("enableEWPEnrollment")) {
                    this.configurationManager.setAfwProvisioningMode(4);
                } else {
                    this.configurationManager.setAfwProvisioningMode(intValue);
                }
            }
            Logger2.verbose(TAG, "Setting afwProvisioningMode " + intValue, (Throwable) null, 4, (Object) null);
            if (intValue == 5) {
                SSOUtility.ensureInstance().setAuthenticationType(SSOConstants.SSOAuthenticationType.OFF.mode);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
