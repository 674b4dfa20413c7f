/*
 * Reads device capability and enterprise state on demand through static getters. These draw on the
 * app client's enterprise manager, ConfigurationManager, PolicyFactory, Build and ScreenUtils.
 * When AfwUtils.isCompProfileOwner is true, five getters first ask the peer DPC with keys 1 to 5,
 * the same keys DeviceCapabilityCommunicationProcessor answers. These are the enterprise version,
 * policy version, authentication level, cope OS version and cope migration getters. Four of them
 * fall back to a local value on a null or wrongly typed reply, while cope migration reports false.
 * The instance holds no samples: sample does nothing, and createSerializer hands this sampler to
 * DeviceCapabilitySamplerSerializer, which calls the getters while writing.
 */
package d.a.c.i0.devicecapability;

import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.valvazo.SamplerType;

import app.config.ConfigurationManager;
import app.devicepolicy.PolicyFactory;
import app.util.AfwUtils;
import app.command.contract.ProfileStatus2;
import app.sampling2.Sampler;
import app.sampling2.Serializer;
import app.util2.Logger2;

public class DeviceCapabilitySampler extends Sampler {
    public DeviceCapabilitySampler(){
        super(SamplerType.DEVICECAPABILITY);
    }

    //returns the current enterprise version
    public static String getCurrentEnterpriseVersion() {
        String enterpriseVersion = null;

        if (AfwUtils.isCompProfileOwner()) {
            DeviceCapabilityCommunicationProcessor communicationProcessor = new DeviceCapabilityCommunicationProcessor(AfwApp.getAppContext());
            Object enterpriseVersionObject = communicationProcessor.
                    getSampleFromPeerDPC(1);

            // Only a String reply is used; null or any other type leaves enterpriseVersion null,
            // so the local value below is taken.
            if  (enterpriseVersionObject instanceof String) {
                enterpriseVersion = (String) enterpriseVersionObject;
            }
        }

        if (enterpriseVersion == null) {
            enterpriseVersion = getEnterpriseVersion();
        }

        return enterpriseVersion;
    }

    public static String getEnterpriseVersion() {
        ProfileStatus2 profile = AfwApp.getAppContext().getClient().getEnterpriseManager();
        Container container = AfwApp.getAppContext().getClient().getContainer();

        // get base version
        String retVal = profile.getValue();

        // append container name
        if (container != null) {
            String containerName = container.getName();
            // An empty container name leaves the base value unchanged; base value B with container
            // name C yields "B C".
            if (containerName.length() > 0) {
                retVal = retVal + " " + containerName;
            }
        }

        Logger2.verbose("DeviceCapabilitySampler", "getEnterpriseVersion() : retVal = " + retVal);

        return retVal;
    }

    //returns screen size in inches
    public static final int getScreenSizeInches() {
        // Whole inches, rounded from the diagonal that ScreenUtils computes from pixel size and
        // dpi.
        final int screenSizeInches = ScreenUtils.getScreenDiagonalInches();
        return screenSizeInches;
    }

    // get a code for the device type
    public static final byte getDeviceTypeCode() {
        // -1 marks a device that is not cope; otherwise the policy's device type is narrowed to a
        // byte, keeping only its low 8 bits.
        byte deviceTypeCode = -1;
        if (isCopeDevice()) {
            deviceTypeCode = (byte) PolicyFactory.getPolicy(AfwApp.getAppContext()).getDeviceType();
        }
        return deviceTypeCode;
    }

    //Returns manufacturer info
    public static final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isSecureLauncherDefault() {
        return AfwApp.getAppContext().getClient().getDeviceLauncherManager().isSessionActive();
    }

    public static final boolean isCopeDevice() {
        // Whether this is a cope device is decided solely by AfwUtils.isGalreZoTarget.
        return AfwUtils.isGalreZoTarget();
    }

    public static final boolean isEncryptionEnabled() {
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isEncryptionEnabled();
    }

    public static final boolean isWipeSupported() {
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isWipeSupported();
    }

    public static final boolean isAccessibilityServiceEnabled () {
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isAccessibilityServiceEnabled();
    }

    //Returns true if Firmware Update is supported on the device.
    public static final boolean isFirmwareUpdateSupported(){
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isFirmwareUpdateSupported();
    }

    //Returns true if App Installation is allowed on the device.
    public static final boolean isAppInstallationAllowed(){
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isAppInstallationAllowed();
    }

    public static final boolean isAdminAccessSupported() {
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isAdminAccessSupported();
    }

    public static final boolean isHardwareKeystoreSupported() {
        return AfwApp.getAppContext().getClient().getEnterpriseManager().isHardwareKeystoreSupported();
    }

    public static final boolean isStorageEncryptionSupported() {
      return AfwApp.getAppContext().getClient().getEnterpriseManager().isStorageEncryptionSupported();
    }

    public static final boolean isRemoteControlSupported() {
        // Starts false, so any exception from the enterprise manager is reported as not supported;
        // isEnterpriseResetSupported and isRemoteManagementSupported follow the same pattern.
        boolean retVal = false;
        try {
            retVal = AfwApp.getAppContext().getClient().getEnterpriseManager().isRemoteControlSupported();
        } catch(Exception e) {
            Logger2.error("DeviceCapabilitySampler", "Unable to determine if remote control is supported.", e);
        }
        return retVal;
    }

    public static final boolean isAlwaysSupported() {
        // Constant true, so the serializer sets bit 15 on every record.
        return true;
    }

    public static final boolean isEnterpriseResetSupported() {
        boolean retVal = false;
        try {
            retVal = AfwApp.getAppContext().getClient().getEnterpriseManager().isEnterpriseResetSupported();
        } catch(Exception e) {
            Logger2.error("DeviceCapabilitySampler", "Unable to determine if enterprise reset is supported.", e);
        }
        return retVal;
    }

    public static final boolean isPolicyEnforced() {
        // Reported from ConfigurationManager.isGcmSupported rather than from the enterprise
        // manager.
        return ConfigurationManager.getInstance().isGcmSupported();
    }

    public static final boolean isRemoteManagementSupported() {
        boolean retVal = false;
        try {
            retVal = AfwApp.getAppContext().getClient().getEnterpriseManager().isRemoteManagementSupported();
        } catch(Exception e) {
            Logger2.error("DeviceCapabilitySampler", "Unable to determine if remote management is supported.", e);
        }
        return retVal;
    }

    // the saved status wins unless it says the container does not exist
    public static int getContainerStatus(){
        // A saved value other than DOES_NOT_EXIST is returned without touching the container. A
        // saved DOES_NOT_EXIST with no container stays DOES_NOT_EXIST. Otherwise the live
        // container's status value replaces it.
        final int savedContainerStatus = ConfigurationManager.getInstance().getContainerStatus();
        if (savedContainerStatus != Container.Status.DOES_NOT_EXIST.getValue()) {
            return savedContainerStatus;
        }
        final Container container = AfwApp.getAppContext().getClient().getContainer();
        if (container == null) {
            return savedContainerStatus;
        }
        final Container.Status containerStatus = container.getStatus();
        final int containerStatusValue = containerStatus.getValue();
        return containerStatusValue;
    }

    //if we are in samsung cope os 11 mode then container is not supported
    public static int getCopeOsVersion() {
        // This check runs before the peer query, so with the flag on in profile owner mode neither
        // the peer nor the saved status is consulted.
        if (AfwApp.getAppContext().getClient().isFeatureFlagEnabled("enableSamsungCopeOS11Support") &&
                AfwUtils.isProfileOwnerMode()) {
            return Container.Status.DOES_NOT_EXIST.getValue();
        }

        // ask the peer dpc first
        if (AfwUtils.isCompProfileOwner()) {
            final DeviceCapabilityCommunicationProcessor communicationProcessor = new DeviceCapabilityCommunicationProcessor(AfwApp.getAppContext());
            final Object copeOsVersionObject =  communicationProcessor.
                    getSampleFromPeerDPC(4);
            // Only an Integer reply is used; otherwise the local status from getContainerStatus is
            // returned.
            if(copeOsVersionObject instanceof Integer) {
                return (Integer) copeOsVersionObject;
            }
        }

        return getContainerStatus();
    }


    //Returns the supported Policy version
    public static int getPolicyVersion() {
        // ask the peer dpc first
        if (AfwUtils.isCompProfileOwner()) {
            final DeviceCapabilityCommunicationProcessor communicationProcessor = new DeviceCapabilityCommunicationProcessor(AfwApp.getAppContext());
            final Object policyVersionObject =  communicationProcessor.
                    getSampleFromPeerDPC(2);
            // A null or non-Integer reply falls back to the enterprise manager's policy version.
            if(policyVersionObject instanceof Integer) {
                return (Integer) policyVersionObject;
            }
        }
        return AfwApp.getAppContext().getClient().getEnterpriseManager().getPolicyVersion();
    }

    public static int getSupportedFeatureLevel(){
        // Stays -1 when the device is not cope.
        int ausupport = -1;
        if (isCopeDevice()) {
            ausupport = PolicyFactory.getPolicy(AfwApp.getAppContext()).getFeatureLevel();
        }
        return ausupport;
    }

    //returns authentication level
    public static int getAuthenticationLevel() {
        // ask the peer dpc first
        if (AfwUtils.isCompProfileOwner()) {
            final DeviceCapabilityCommunicationProcessor communicationProcessor = new DeviceCapabilityCommunicationProcessor(AfwApp.getAppContext());
            final Object authLevel = communicationProcessor.
                    getSampleFromPeerDPC(3);
            if(authLevel instanceof Integer) {
                return (Integer) authLevel;
            }
        }
        // Without a usable peer reply, the authentication level is the local supported feature
        // level, which is -1 on a device that is not cope.
        final int ausupport = getSupportedFeatureLevel();
        return ausupport;
    }

    /**
     * Nothing is captured here; every value is read live when DeviceCapabilitySamplerSerializer
     * writes its record.
     */
    @Override
    public void sample() {

    }

    @Override
    public Serializer createSerializer() {
        return new DeviceCapabilitySamplerSerializer(this);
    }

    public static final boolean isCopeMigrationEnabled() {
        final boolean isCopeMigrationEnabled;
        final AfwApp appContext = AfwApp.getAppContext();

        // The peer is asked only when the feature flag, isCompProfileOwner and
        // isCope15MigrationDone all hold.
        if (appContext.getClient().isFeatureFlagEnabled("cope_migration_feature_flag") &&
                AfwUtils.isCompProfileOwner() && AfwUtils.isCope15MigrationDone()) {

           final DeviceCapabilityCommunicationProcessor communicationProcessor = new DeviceCapabilityCommunicationProcessor(appContext);

           final Object result =  communicationProcessor.
                    getSampleFromPeerDPC(5);

            if (result instanceof Boolean) {
                isCopeMigrationEnabled = (boolean) result;
            } else {
                // Unlike the other peer-backed getters, a missing or non-Boolean reply yields
                // false here instead of the local value.
                isCopeMigrationEnabled = false;
            }

        } else {
            // If any of the three conditions fails, the enterprise manager's value is used.
            isCopeMigrationEnabled = appContext.getClient().getEnterpriseManager().isCopeMigrationEnabled();
        }

        return isCopeMigrationEnabled;
    }
}
