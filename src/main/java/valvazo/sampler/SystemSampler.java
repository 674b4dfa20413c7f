/*
 * Collects device identity for the system record: Android release numbers, a brand and model name,
 * a localized OS label, manufacturer, security patch date, phone type and a device identifier from
 * TelephonyManager. Each value goes into a public field that SystemSamplerSerializer writes. The
 * reserved shorts are not set in sample, so they keep their initial 0.
 */
package valvazo.sampler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;

import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.util.Utils;
import app.permission.PermissionedServiceLocator;
import app.res.strings.StringResources;
import app.sampling2.Sampler;
import app.sampling2.Serializer;
import app.util2.DateUtil;
import app.util2.Logger2;
import app.util2.NetworkUtility;

public final class SystemSampler extends Sampler
{
    private static final String TAG = "SystemSampler";

    public int majorVersion = 0;
    public int minorVersion = 0;
    public int patchVersion = 0;

    public short reservedShortE = 0;
    public short reservedShortF = 0;
    public short reservedShortG = 0;
    public short reservedShortH = 0;

    public int phoneType;

    public String osVersion;
    public String deviceName;
    public String deviceIdHash = "";

    public String manufacturer;
    public String model;
    public String securityPatch = "";

    public SystemSampler()
    {
        super(SamplerUtility.selectSystemSampler());
    }

    @Override
    public Serializer createSerializer()
    {
        return new SystemSamplerSerializer(this);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public void sample()
    {
        String releaseVersion;
        releaseVersion = LanriLorDevice.getReleaseVersion();
        if (releaseVersion != null)
        {
            // Splitting on every non-digit turns "8.1.0" into 8, 1 and 0, and "10" into only a
            // major version. Parts past the third are ignored.
            String[] osVersionSplit = releaseVersion.split("\\D");
            if (osVersionSplit.length >= 2)
            {
                majorVersion = Integer.parseInt(osVersionSplit[0]);
                minorVersion = Integer.parseInt(osVersionSplit[1]);
                if (osVersionSplit.length > 2)
                {
                    patchVersion = Integer.parseInt(osVersionSplit[2]);
                }
            }
            else
            {
                majorVersion = Integer.parseInt(osVersionSplit[0]);
            }
        }

        deviceName = Build.BRAND + " " + Build.MODEL;
        osVersion = AfwApp.getAppContext().getResources()
                .getString(StringResources.android) + " " + releaseVersion;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;

        // SECURITY_PATCH exists from API 23 on. A blank value, or a null from the reformat call,
        // leaves an empty string, so the serializer can always take its bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            securityPatch = Build.VERSION.SECURITY_PATCH;
            securityPatch = StringUtils2.isBlank(securityPatch) ? "" : DateUtil.reformatSecurityPatchDate(securityPatch.trim(), "yyyy-MM-dd");
            securityPatch =  securityPatch == null ? "" : securityPatch;
        }
        TelephonyManager telManager =
                (TelephonyManager) PermissionedServiceLocator.getPermittedService(AfwApp.getAppContext(), Context.TELEPHONY_SERVICE);
        // Cleared on every sample, so an identifier from an earlier call is not kept when the
        // service is missing, the id is empty or reading it throws SecurityException.
        deviceIdHash = "";
        if (telManager != null)
        {
            try
            {
                if (!TextUtils.isEmpty(telManager.getDeviceId()))
                {
                    deviceIdHash = Utils.appendImeiCheckDigit(telManager.getDeviceId());
                }
            }
            catch (SecurityException se)
            {
                Logger2.error(TAG, "Security exception while getting device id", se);
            }
            // phoneType changes only when a telephony service is returned; otherwise it keeps its
            // previous value, 0 on a new sampler.
            phoneType = telManager.getPhoneType();
            //Report phone type 4 for an LTE device without a phone type
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE && telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE)
            {
                phoneType = 4;
            }
        }
        NetworkUtility.notifyNetworkChange(AfwApp.getAppContext());
    }
}
