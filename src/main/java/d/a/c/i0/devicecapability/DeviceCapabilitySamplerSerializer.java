/*
 * Writes one device capability record to a DataOutputStream. The record holds a little-endian
 * short byte count of the UTF-8 enterprise version, then those bytes, one manufacturer code byte,
 * a little-endian int policy version and a 32-byte flag array. Flags are placed at fixed bit
 * positions with BitArrayUtils, grouped into helpers for screen size, container, policy, location
 * and launcher bits. Byte 3 is assigned whole from the device type code. Every value comes from a
 * static DeviceCapabilitySampler getter at write time, so some of them query the peer DPC during
 * serialization.
 */
package d.a.c.i0.devicecapability;

import app.sampler.core.SampleSerializer;
import app.util.GpsUtils;
import app.appwrapper2.ApplicationUtility;
import app.util2.BitArrayUtils;
import app.util2.Logger2;

import java.io.DataOutputStream;
import java.io.IOException;

public class DeviceCapabilitySamplerSerializer extends SampleSerializer<DeviceCapabilitySampler> {
    public DeviceCapabilitySamplerSerializer(DeviceCapabilitySampler sampler) {
        super(sampler);
    }

    private final static String TAG = "DeviceCapabilitySamplerSerializer";

    @Override
    public String getSamplerName() {
        // Matches the name listed by DeviceCapabilityCache.getSerializerNames.
        return "com.lanrilor.agent.valvazo.devicecapability.DeviceCapabilitySamplerSerializer";
    }

    @Override
    public void writeSamples(final DataOutputStream dos) throws IOException {

        // May ask the peer DPC. The UTF-8 byte length, not the character count, is written first
        // as a little-endian short.
        final String enterpriseVersion = DeviceCapabilitySampler.getCurrentEnterpriseVersion();

        Logger2.verbose(TAG, "getSerializedData() : enterpriseVersion = " + enterpriseVersion);
        //write the version length

        dos.writeShort(Short.reverseBytes((short) enterpriseVersion.getBytes("UTF-8").length));
        //write the version value
        dos.write(enterpriseVersion.getBytes("UTF-8"));

        //write manufacturer code to the steam
        byte[] manufacturerCode = new byte[1];
        // Unrecognised, null or empty manufacturer names give code 0.
        manufacturerCode[0] = ManufacturerCodes.getManufacturerCode(DeviceCapabilitySampler.getManufacturer());
        dos.write(manufacturerCode);

        // reverseBytes turns DataOutputStream's big-endian order into little-endian: policy
        // version 3 is written as 03 00 00 00.
        dos.writeInt(Integer.reverseBytes(DeviceCapabilitySampler.getPolicyVersion()));

        // A fixed 32-byte flag field, cleared first so every bit not set below is written as 0.
        byte[] byteArray = new byte[32];
        BitArrayUtils.clearAll(byteArray);

        if(DeviceCapabilitySampler.isEncryptionEnabled()){
            BitArrayUtils.setBit(0, byteArray);
        }
        if(DeviceCapabilitySampler.isPolicyEnforced()){
            BitArrayUtils.setBit(1, byteArray);
        }
        if(DeviceCapabilitySampler.isWipeSupported()){
            BitArrayUtils.setBit(2, byteArray);
        }
        if(DeviceCapabilitySampler.isFirmwareUpdateSupported()){
            BitArrayUtils.setBit(3, byteArray);
        }
        if(DeviceCapabilitySampler.isAppInstallationAllowed()){
            BitArrayUtils.setBit(4, byteArray);
        }
        if(DeviceCapabilitySampler.isAdminAccessSupported()){
            BitArrayUtils.setBit(5, byteArray);
        }
        if(DeviceCapabilitySampler.isHardwareKeystoreSupported()){
            BitArrayUtils.setBit(6, byteArray);
        }
        if(DeviceCapabilitySampler.isStorageEncryptionSupported()){
            BitArrayUtils.setBit(7, byteArray);
        }
        if(DeviceCapabilitySampler.isRemoteControlSupported()){
            BitArrayUtils.setBit(8, byteArray);
        }

        // Fills bits 9 to 13 with the screen size, between the bit-8 flag and bit 14.
        setManagementBits(byteArray);

        if (DeviceCapabilitySampler.isAccessibilityServiceEnabled()) {
        	BitArrayUtils.setBit(14, byteArray);
        }
        if (DeviceCapabilitySampler.isAlwaysSupported()) {
        	BitArrayUtils.setBit(15, byteArray);
        }
        if (DeviceCapabilitySampler.isRemoteManagementSupported()) {
        	BitArrayUtils.setBit(16, byteArray);
        }
        // Bits 17 and 18 come from the cope OS version, and bit 19 follows.
        setContainerBits(byteArray);
        if (DeviceCapabilitySampler.isEnterpriseResetSupported()) {
            BitArrayUtils.setBit(19, byteArray);
        }
        setPolicyBits(byteArray);
        setKnoxBits(byteArray);
        // Assigns the fourth byte outright, replacing whatever the earlier setBit calls left in
        // it; a device that is not cope writes -1 here.
        byteArray[3]=DeviceCapabilitySampler.getDeviceTypeCode();
        setLauncherBits(byteArray);
        if(DeviceCapabilitySampler.isCopeMigrationEnabled()){
            BitArrayUtils.setBit(33, byteArray);
        }
        // All 32 bytes are written regardless of how many flags are set.
        dos.write(byteArray);
    }

    public final void setKnoxBits(byte[] byteArray) {
        // Bit 23 (location enabled) is set only when bit 22 (location feature present) is.
        if (GpsUtils.hasLocationFeature()) {
            BitArrayUtils.setBit(22,byteArray);
            if (GpsUtils.isLocationEnabled()) {
                BitArrayUtils.setBit(23,byteArray);
            }
        }
    }

    public final void setContainerBits(byte[] byteArray) {
        int copeOsVersion = DeviceCapabilitySampler.getCopeOsVersion();
        // A cope OS version of 1 sets bit 17 and 2 sets bit 18; any other value sets neither.
        if(copeOsVersion == 1){
            BitArrayUtils.setBit(17, byteArray);
        } else if(copeOsVersion == 2){
            BitArrayUtils.setBit(18, byteArray);
        }
    }

    public final void setPolicyBits(byte[] byteArray) {
        if (DeviceCapabilitySampler.isCopeDevice()) {
            BitArrayUtils.setBit(20, byteArray);
        }
        // Only an authentication level of exactly 1 sets bit 21; the -1 returned for a device that
        // is not cope sets nothing.
        if (DeviceCapabilitySampler.getAuthenticationLevel() == 1) {
            BitArrayUtils.setBit(21, byteArray);
        }
    }

    /**
     * Stores the lowest five bits of the screen size in inches in bits 9 to 13.
     */
    public final void setManagementBits(final byte[] byteArray) {
        // Narrowed to a byte before testing. A 5-inch screen is binary 00101, so bits 9 and 11 are
        // set; 10 inches is 01010, setting bits 10 and 12.
        final byte screenSizeInches = (byte)DeviceCapabilitySampler.getScreenSizeInches();
        if (BitArrayUtils.isBitSet(screenSizeInches, 0)) {
        	BitArrayUtils.setBit(9, byteArray);
        }
        if (BitArrayUtils.isBitSet(screenSizeInches, 1)) {
        	BitArrayUtils.setBit(10, byteArray);
        }
        if (BitArrayUtils.isBitSet(screenSizeInches, 2)) {
        	BitArrayUtils.setBit(11, byteArray);
        }
        if (BitArrayUtils.isBitSet(screenSizeInches, 3)) {
        	BitArrayUtils.setBit(12, byteArray);
        }
        if (BitArrayUtils.isBitSet(screenSizeInches, 4)) {
        	BitArrayUtils.setBit(13, byteArray);
        }
    }

    /**
     * Set bit to indicate whether secure launcher is default launcher or not
     */
    public final void setLauncherBits(final byte[] byteArray) {
        // Bit 32 is set only when the launcher package is installed and its session is active.
        if (ApplicationUtility.isPackageInstalled("com.lanrilor.lockdown.launcher") && DeviceCapabilitySampler.isSecureLauncherDefault()) {
            final int secureLauncherBitOffset = 32;
            BitArrayUtils.setBit(secureLauncherBitOffset, byteArray);
            // The offset is zero-based, so the log reports it as the 33rd bit.
            Logger2.info(TAG, "Device Capability Sampler is setting the " +
                    (secureLauncherBitOffset + 1) + "rd bit as Secure Launcher is Default Launcher");
        }
    }
}
