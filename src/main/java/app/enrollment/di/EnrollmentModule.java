/*
 * Builds the objects the enrollment steps share: a Device snapshot of this handset and its
 * account, message objects that pair a Context with that Device, and step handlers that tie a
 * message object to configuration and an EnrollmentMessage. The class keeps no state; each method
 * returns a new object made from its arguments and from platform or configuration lookups done at
 * call time, so reuse depends on how callers such as the factories in this package wrap it.
 * Methods with arguments reject nulls on entry. provideEnrollmentSession changes the
 * EnrollmentMessage it receives by attaching the HMACHeader before building its handler.
 */
package app.enrollment.di;

import android.content.Context;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.LanriLorEnum;
import com.lanrilor.net.HMACHeader;

import app.concurrency.CompromiseStatus;
import app.config.ConfigurationManager;
import app.analytics2.PrivacyPreferences;
import app.enrollment.message.ClientStore;
import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.enrollment.message.GalreZoUserPassword;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.CreateEnrollmentUser;
import app.enrollment.message.Device;
import app.enrollment.message.EnrollmentData;
import app.enrollment.message.EnrollmentData2;
import app.enrollment.message.EnrollmentStore;
import app.enrollment.message.GroupSelectionRequest;
import app.enrollment.message.LoginCredentials;
import app.enrollment.message.MdmInstallMessage;
import app.enrollment.message.SamlEnrollmentRequest;
import app.enrollment.message.StagingModeSelection;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import app.enrollment.message.ValidateDeviceDetailsRequest;
import app.enrollment.message.ValidateLocationGroupRequest;
import app.enrollment.message.ValidateOnBehalfOfUser2;
import app.enrollment.message.ValidateUserName;
import app.enrollment.message.VidmLoginCredentials;
import app.enrollment.message.WelcomeMessage;
import enrollment.state.handlers.CheckUserExistStepHandler;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import app.util.AfwUtils;
import app.util.EnrollmentUtils;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has no fields, so one instance can back every factory in this package; results depend only on
 * arguments and on lookups made during each call.
 */
public final class EnrollmentModule {
    /**
     * Collects identifiers and flags from the context, Build, the client and the CompromiseStatus
     * into one Device. Values are sampled once per call, so a Device built earlier keeps the
     * compromise state, enrollment type and skip-account flag of that moment. Each fetched string
     * is null-checked, so a missing identifier stops construction here instead of surfacing later
     * inside a request.
     */
    public final Device provideDeviceInfo(
            Context context,
            IClient client,
            CompromiseStatus device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(device, "device");
        String awDeviceUid2 = LanriLorDevice.getAwDeviceUid(context);
        Intrinsics.checkNotNullExpressionValue(awDeviceUid2, "LanriLorDevice.getAwDeviceUid(context)");
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "Build.MANUFACTURER");
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "Build.MODEL");
        String product = Build.PRODUCT;
        Intrinsics.checkNotNullExpressionValue(product, "Build.PRODUCT");
        String releaseVersion = LanriLorDevice.getReleaseVersion();
        Intrinsics.checkNotNullExpressionValue(releaseVersion, "LanriLorDevice.getReleaseVersion()");
        // True for any OEM id except NotDefined; a client reporting NotDefined yields false.
        boolean isOemDevice = client.getOemId() != LanriLorEnum.OemId.NotDefined;
        boolean isCompromised = device.isCompromised();
        String deviceSerialNumber = Utils.getDeviceSerialNumber();
        Intrinsics.checkNotNullExpressionValue(deviceSerialNumber, "Utils.getDeviceSerialNumber()");
        // Serial number and IMEI are checked like the other strings, so a lookup returning null
        // makes this method throw.
        String imeiNumber = EnrollmentUtils.getIMEINumber(context);
        Intrinsics.checkNotNullExpressionValue(imeiNumber, "EnrollmentUtils.getIMEINumber(context)");
        // Managed-user support and enrollment type come from AfwUtils and are fixed into the
        // Device at this point.
        boolean managedUserSupported = AfwUtils.isManagedUserSupported(context);
        int enrollmentType = AfwUtils.getEnrollmentType();
        String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);
        Intrinsics.checkNotNullExpressionValue(awDeviceUid, "LanriLorDevice.getAwDeviceUid(context)");
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        // Arguments are positional against Device's constructor: the first and thirteenth both
        // hold the getAwDeviceUid result, and the last is read from
        // Utils.shouldSkipAccountRegistration at this moment.
        return new Device(awDeviceUid2, 5, manufacturer, model, product, releaseVersion, isOemDevice, isCompromised, deviceSerialNumber, imeiNumber, managedUserSupported, enrollmentType, awDeviceUid, packageName, Utils.shouldSkipAccountRegistration());
    }

    /**
     * Like the other two-argument providers down to provideResponseHelper, this only checks for
     * null and hands context and device to the constructor; what the message does with them lives
     * in that class.
     */
    public final ConfirmOnBehalfOfUser provideDeviceHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new ConfirmOnBehalfOfUser(context, device);
    }

    /**
     * Adds the ConfigurationManager to the usual context and device; DataFactory reaches
     * ValidateUserName through this method.
     */
    public final ValidateUserName provideDeviceStore(
            Context context,
            Device device,
            ConfigurationManager configurationManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        return new ValidateUserName(context, device, configurationManager);
    }

    public final EnrollmentData provideStateHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new EnrollmentData(context, device);
    }

    public final EnrollmentStore provideLicenseHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new EnrollmentStore(context, device);
    }

    public final GroupSelectionRequest provideTokenHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new GroupSelectionRequest(context, device);
    }

    public final LoginCredentials provideCertificateHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new LoginCredentials(context, device);
    }

    public final MdmInstallMessage provideProfileHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new MdmInstallMessage(context, device);
    }

    public final StagingModeSelection provideAccountHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new StagingModeSelection(context, device);
    }

    public final ValidateAuthenticationTokenRequest provideSessionHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new ValidateAuthenticationTokenRequest(context, device);
    }

    public final ValidateDeviceDetailsRequest provideKeyHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new ValidateDeviceDetailsRequest(context, device);
    }

    public final ValidateLocationGroupRequest provideSecureHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new ValidateLocationGroupRequest(context, device);
    }

    public final ValidateOnBehalfOfUser2 provideMessageHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new ValidateOnBehalfOfUser2(context, device);
    }

    /**
     * ServerDataFactory reaches VidmLoginCredentials through this method.
     */
    public final VidmLoginCredentials provideRequestHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new VidmLoginCredentials(context, device);
    }

    /**
     * DeviceFactory reaches WelcomeMessage through this method.
     */
    public final WelcomeMessage provideResponseHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new WelcomeMessage(context, device);
    }

    /**
     * Builds the ClientStore first and then sets its beacon connection from configuration, so the
     * object leaves this method already carrying that string. The string is taken at call time;
     * this method does not update it later if configuration changes.
     */
    public final ClientStore provideServerConnectionData(
            Context context,
            Device device,
            ConfigurationManager configurationManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        // ClientStore starts from context and device like the other message objects; only the
        // beacon connection set below is extra.
        ClientStore serverConnectionData = new ClientStore(context, device);
        // Calling toString() throws NullPointerException if getToken (the beacon address) returns
        // null.
        String beaconServerConnection = configurationManager.getToken().toString();
        Intrinsics.checkNotNullExpressionValue(beaconServerConnection, "configurationManager.bea\u2026rverConnection.toString()");
        serverConnectionData.setBeaconServerConnection(beaconServerConnection);
        return serverConnectionData;
    }

    /**
     * CheckUserExist is the data type both provideEnrollmentRequest and the interactor built by
     * EnrollmentViewFactory take.
     */
    public final CheckUserExist provideEnrollmentHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new CheckUserExist(context, device);
    }

    public final CreateEnrollmentUser provideNetworkHelper(
            Context context,
            Device device) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        return new CreateEnrollmentUser(context, device);
    }

    /**
     * Both Creator providers take no arguments and return a new Creator per call.
     */
    public final CheckUserExistStepHandler.Creator provideEnrollmentRequestBuilder() {
        return new CheckUserExistStepHandler.Creator();
    }

    public final RegisterApplicationStepHandler.Creator provideRequestBuilder() {
        return new RegisterApplicationStepHandler.Creator();
    }

    /**
     * The user agent is read from AfwApp once per call and fixed into the EnrollmentMessage along
     * with the configuration.
     */
    public final EnrollmentMessage provideEnrollmentMessage(
            ConfigurationManager configurationManager) {
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        String userAgentString = AfwApp.getUserAgentString();
        Intrinsics.checkNotNullExpressionValue(userAgentString, "AfwApp.getUserAgentString()");
        return new EnrollmentMessage(configurationManager, userAgentString);
    }

    /**
     * Needs an AfwApp rather than a plain Context. The activation code comes from the configured
     * beacon customer group code, read at call time and passed as the first constructor argument;
     * a null code throws at the check below instead of yielding a request without one.
     */
    public final SamlEnrollmentRequest provideActivationHelper(
            AfwApp context,
            Device device,
            ConfigurationManager configurationManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        String activationCode = configurationManager.getBeaconCustomerGroupCode();
        Intrinsics.checkNotNullExpressionValue(activationCode, "configurationManager.beaconCustomerGroupCode");
        return new SamlEnrollmentRequest(activationCode, context, device);
    }

    /**
     * Unlike provideEnrollmentSession, this does not attach an HMACHeader to the
     * EnrollmentMessage, so the handler gets the message as it arrives.
     */
    public final CheckUserExistStepHandler provideEnrollmentRequest(
            AfwApp afwApp,
            CheckUserExist data,
            ConfigurationManager configurationManager,
            EnrollmentMessage enrollmentMessage) {
        Intrinsics.checkNotNullParameter(afwApp, "afwApp");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        Intrinsics.checkNotNullParameter(enrollmentMessage, "enrollmentMessage");
        return new CheckUserExistStepHandler(afwApp, data, configurationManager, enrollmentMessage);
    }

    /**
     * EnrollmentHelperFactory reaches GalreZoUserPassword through this method.
     */
    public final GalreZoUserPassword provideActivityHelper(
            Context context,
            Device device,
            ConfigurationManager configurationManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        return new GalreZoUserPassword(context, device, configurationManager);
    }

    public final EnrollmentData2 provideSharedPrefsHelper(
            Context context,
            Device device,
            PrivacyPreferences privacySharedPreferences) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(privacySharedPreferences, "privacySharedPreferences");
        // The constructor takes the privacy preferences first, ahead of context and device, unlike
        // the parameter order of this method.
        return new EnrollmentData2(privacySharedPreferences, context, device);
    }

    /**
     * Builds the HMAC header for the enrollment user and this device.
     */
    public final HMACHeader provideHmacHeader(
            Context context,
            ConfigurationManager configurationManager,
            IClient client,
            EnrollmentMessage enrollmentMessage) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(enrollmentMessage, "enrollmentMessage");
        // The header signs each message with the device's key for this user and device; the
        // message hands it its body before sending.
        String userName = client.getUserName();
        // The device UID comes from the same LanriLorDevice lookup that provideDeviceInfo uses, so
        // the header and the Device carry the same id; the user name is read from the client at
        // call time.
        String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);
        return new HMACHeader(new byte[0], userName, awDeviceUid);
    }

    /**
     * The EnrollmentMessage passed in is modified here, so any other holder of that same instance
     * sees the header afterwards.
     */
    public final RegisterApplicationStepHandler provideEnrollmentSession(
            AfwApp afwApp,
            ClientStore data,
            ConfigurationManager configurationManager,
            EnrollmentMessage enrollmentMessage,
            HMACHeader hmacHeader) {
        Intrinsics.checkNotNullParameter(afwApp, "afwApp");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        Intrinsics.checkNotNullParameter(enrollmentMessage, "enrollmentMessage");
        Intrinsics.checkNotNullParameter(hmacHeader, "hmacHeader");
        // The message carries the HMAC header into the step handler's requests
        enrollmentMessage.setHMACHeader(hmacHeader);
        // The header is set before the handler is built, so the handler starts with a message that
        // already carries it.
        return new RegisterApplicationStepHandler(afwApp, data, configurationManager, enrollmentMessage);
    }
}
