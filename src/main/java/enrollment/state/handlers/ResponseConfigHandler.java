/*
 * Copies enrollment settings from a server step response into ConfigurationManager, one field at a
 * time and in a fixed order. Each field is skipped when it holds its "not sent" value: Unknown for
 * the enrollment target, an empty string for text, -1 for numeric codes and null for the
 * info-message flag. A skipped field leaves the earlier stored value unchanged; nothing is ever
 * cleared. handleConfigurations calls persistAfwProvisioningMode partway through, which remaps
 * some provisioning modes and can turn SSO authentication off. Subclasses that override
 * handleConfigurations must call the super version.
 */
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
        // Only a target other than Unknown is converted with HtmlFormatter.toEnrollmentTarget and
        // stored.
        Number enrollmentTarget = Integer.valueOf(nextStepBaseResponse.getAndroidEnrollmentTarget());
        // Stays null unless the token target below is something other than -1.
        Number num = null;
        if (!Boolean.valueOf(enrollmentTarget.intValue() != EnrollmentEnums.EnrollmentTarget.Unknown.value).booleanValue()) {
            enrollmentTarget = null;
        }
        if (enrollmentTarget != null) {
            this.configurationManager.setEnrollmentTarget(HtmlFormatter.toEnrollmentTarget(Integer.valueOf(enrollmentTarget.intValue())));
        }
        // The strings from the response are used directly, so a null one would throw on length();
        // an empty one means the field was not sent.
        String emailAddress = nextStepBaseResponse.getEmailAddress();
        if (!(emailAddress.length() > 0)) {
            emailAddress = null;
        }
        if (emailAddress != null) {
            Logger2.info(TAG, "handleResponseConfigurations() assigning userEmailAddress", (Throwable) null, 4, (Object) null);
            this.configurationManager.setEmailAddress(emailAddress);
        }
        // The user email address is stored as the GalreZo email address, separate from the plain
        // email address stored above.
        String userEmailAddress = nextStepBaseResponse.getUserEmailAddress();
        if (!(userEmailAddress.length() > 0)) {
            userEmailAddress = null;
        }
        if (userEmailAddress != null) {
            Logger2.info(TAG, "handleResponseConfigurations() assigning galreZoEmailAddress", (Throwable) null, 4, (Object) null);
            this.configurationManager.setGalreZoEmailAddress(userEmailAddress);
        }
        // The account identifier is stored as the GalreZoLaForge email address and the user auth
        // token below as the GalreZoLaForge auth token.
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
        // The provisioning mode is written before the registration types and token target, so any
        // SSO change it makes happens first.
        persistAfwProvisioningMode(nextStepBaseResponse);
        Logger2.info(TAG, "handleResponseConfigurations() registrationModeForDeviceOwner is " + nextStepBaseResponse.getRegistrationTypeDeviceOwner(), (Throwable) null, 4, (Object) null);
        Number registrationTypeDeviceOwner = Integer.valueOf(nextStepBaseResponse.getRegistrationTypeDeviceOwner());
        // Only -1 means "not sent"; 0 and any other value are stored, so a 0 from the server
        // overwrites a stored value.
        if (!Boolean.valueOf(registrationTypeDeviceOwner.intValue() != -1).booleanValue()) {
            registrationTypeDeviceOwner = null;
        }
        if (registrationTypeDeviceOwner != null) {
            this.configurationManager.setRegistrationTypeDo(registrationTypeDeviceOwner.intValue());
        }
        Logger2.info(TAG, "handleResponseConfigurations() registrationModeForProfileOwner is " + nextStepBaseResponse.getRegistrationTypeProfileOwner(), (Throwable) null, 4, (Object) null);
        Number registrationTypeProfileOwner = Integer.valueOf(nextStepBaseResponse.getRegistrationTypeProfileOwner());
        if (!Boolean.valueOf(registrationTypeProfileOwner.intValue() != -1).booleanValue()) {
            registrationTypeProfileOwner = null;
        }
        if (registrationTypeProfileOwner != null) {
            this.configurationManager.setRegistrationTypePo(registrationTypeProfileOwner.intValue());
        }
        Logger2.info(TAG, "handleResponseConfigurations() afwTokenTarget is " + nextStepBaseResponse.getAfwTokenTarget(), (Throwable) null, 4, (Object) null);
        Number afwTokenTarget = Integer.valueOf(nextStepBaseResponse.getAfwTokenTarget());
        // For example, -1 keeps the stored token target, while 3 stores 3.
        if (afwTokenTarget.intValue() != -1) {
            num = afwTokenTarget;
        }
        if (num != null) {
            this.configurationManager.setGalreZoTokenTarget(num.intValue());
        }
        Logger2.info(TAG, "handleResponseConfigurations() showEnrollmentInfoMessages is " + nextStepBaseResponse.getShowEnrollmentInfoMessages(), (Throwable) null, 4, (Object) null);
        // The flag is a nullable Boolean, so null keeps the stored setting and only an explicit
        // true or false replaces it.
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
                // The feature flag is read through the global app context's client; a null context
                // throws here instead of later.
                AfwApp appContext = AfwApp.getAppContext();
                Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
                if (!appContext.getClient().isFeatureEnabled("enableEWPEnrollment")) {
                    this.configurationManager.setAfwProvisioningMode(4);
                } else {
                    this.configurationManager.setAfwProvisioningMode(intValue);
                }
            }
            // The log shows the mode as received, not as stored, so a received 1 is logged as 1
            // while 0 is stored.
            Logger2.verbose(TAG, "Setting afwProvisioningMode " + intValue, (Throwable) null, 4, (Object) null);
            // Mode 5 is stored as 5 and in addition sets SSO authentication to OFF.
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
