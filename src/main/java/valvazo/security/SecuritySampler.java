/*
 * Gathers one SecuritySample from the storage encryption state, whether the active password meets
 * policy, and whether a device passcode is set, and keeps it in the sample field for
 * SecuritySerializer. sampleDataImpl must run before performClosure merges in a second sample, and
 * before getData or getCurrentSample return anything but null. The encryption value is a bitmask
 * on device service version 6.4 and later, and a single status code on older versions.
 */
package valvazo.security;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.valvazo.security.SecuritySample;
import com.lanrilor.valvazo.SamplerType;

import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdmin;
import app.deviceadmin.DeviceAdminFactory;
import app.sampler.core.AffiliatedSampler;
import app.sampling2.Serializer;
import app.util.AfwUtils;
import app.util.ProfileUtils;
import app.util.SamplerUtility;
import app.util2.BitArrayUtils;
import app.util2.Logger2;
import app.wifi.policy.WifiConfigurer;

public class SecuritySampler extends AffiliatedSampler<SecuritySample> {
    public DeviceAdmin detector = DeviceAdminFactory.getAdmin();
    public SecuritySample sample;

    public SecuritySampler() {
        super(SamplerType.SECURITY);
    }

    @Override
    public void sampleDataImpl() {
        WifiConfigurer wifiConfigurer;
        boolean passcodeEnabled;
        int encryptionStatus;
        boolean compliant;
        boolean requirePasscode;
        wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
        // From 6.4 the value is the bitmask from computeEncryptionStatus; before that, the admin
        // status is kept when it is 3, and otherwise it becomes 3 or 1 depending on
        // isStorageEncrypted.
        if (SamplerUtility.getDeviceServiceVersion() >= 6.4) {
            encryptionStatus = computeEncryptionStatus(wifiConfigurer);
        } else {
            encryptionStatus = detector.getStorageEncryptionStatus();
            if (encryptionStatus != 3) {
                if (wifiConfigurer.isStorageEncrypted()) {
                    encryptionStatus = 3;
                } else {
                    encryptionStatus = 1;
                }
            }
        }
        Logger2.info((new StringBuilder()).append("Encryption Status being sampled: ").append(encryptionStatus).toString());

        compliant = true;
        // requirePasscode holds whether the active password is sufficient, and compliant turns
        // false only when a password profile exists and that check fails.
        requirePasscode = detector.isActivePasswordSufficient();
        if (ProfileUtils.isPasswordProfilePresent() && !requirePasscode) {
            compliant = false;
        }
        // On Android M and later, KeyguardManager.isDeviceSecure answers directly; older releases
        // read the lock-pattern setting, with compliant as the fallback value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) AfwApp.getAppContext().
                    getSystemService("keyguard");
            passcodeEnabled = keyguardManager.isDeviceSecure();
        } else {
            passcodeEnabled = checkPasscodeSet(compliant);
        }
        boolean passcodePresent = passcodeEnabled;

        sample = new SecuritySample(encryptionStatus, requirePasscode,
                compliant, passcodePresent);
        Logger2.info("SecurityInformationSampler", "sampleDataImpl() "
                + AfwUtils.createModeHandler().getModeName() + "sample: " + sample);
    }

    public SecuritySample getCurrentSample() {
        return sample;
    }

    @Override
    public Serializer createSerializer() {
        return new SecuritySerializer(this);
    }

    @Override
    public SecuritySample getData() {
        return sample;
    }

    /**
     * Builds a bitmask by passing status through BitArrayUtils.withBitSet once for each true
     * check: index 0 for data protection, 1 for client encryption, 2 for PIN, and, only when
     * isMediaMounted is true, 3 for external storage mounted and 4 for disk encrypted. With every
     * check false it returns 0.
     */
    public final int computeEncryptionStatus(WifiConfigurer wifiConfigurer) {
        boolean dp = wifiConfigurer.isDataProtectionEnabled();
        int status = 0;
        if (dp == true) {
            status = BitArrayUtils.withBitSet(0, status);
        }
        boolean client = AfwApp.getAppContext().getClient()
                .getEncryptionInfo().isEncrypted();
        if (client == true) {
            status = BitArrayUtils.withBitSet(1, status);
        }
        boolean pi = wifiConfigurer.isPinEnabled();
        if (pi == true) {
            status = BitArrayUtils.withBitSet(2, status);
        }
        boolean isEnrolled = ConfigurationManager.getInstance().isMediaMounted();
        if (isEnrolled) {
            boolean diskMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (diskMounted == true) {
                status = BitArrayUtils.withBitSet(3, status);
            }
            boolean diskEncrypted = wifiConfigurer.isDiskEncrypted();
            if (diskEncrypted == true) {
                status = BitArrayUtils.withBitSet(4, status);
            }
        }
        return status;
    }

    /**
     * Returns true when the lock-pattern setting parses to 1, the argument when it parses to any
     * other integer, and false when the setting is null or blank; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public final boolean checkPasscodeSet(boolean requirePasscode) {
        boolean passcodePresent;
        ContentResolver cr = AfwApp.getAppContext().getContentResolver();
        String setting = Settings.Secure.getString(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
        if (setting != null && setting.trim().length() > 0) {
            int value = Integer.parseInt(setting);
            if (value == 1) {
                passcodePresent = true;
            } else {
                passcodePresent = requirePasscode;
            }
        } else {
            passcodePresent = false;
            Logger2.info("SecurityInformationSampler", "The passcode presence could not be detected. Assuming passcode not set.");
        }
        return passcodePresent;
    }

    @Override
    public void performClosure(SecuritySample secondSample) {
        // sample must already be set here, and the combined result replaces it, so any later
        // serialization writes the merged sample.
        sample = sample.logicalAnd(secondSample);
        Logger2.info("SecurityInformationSampler",
                "performClosure() Union of COMP DO and PO samples: " + sample);
    }
}
