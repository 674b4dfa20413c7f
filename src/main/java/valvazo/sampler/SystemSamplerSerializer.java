/*
 * Writes SystemSampler's fields as one binary record with little-endian numbers and UTF-16LE
 * strings, giving each string's byte length as a 16-bit value. It starts with a constant 5, the
 * version triple and the reserved fields, then three lengths and their three strings. Further
 * blocks follow for manufacturer and model, the security patch, pending update info and boot time.
 * Each block is added depending on the device service version, registration state, API level and
 * sampler type version, so a reader must apply the same conditions to parse the record.
 */
package valvazo.sampler;

import android.app.admin.SystemUpdateInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.config.ConfigurationManager;
import app.devicepolicy.PolicyFactory;
import app.sampler.core.SampleSerializer;
import app.util.EnrollmentUtils;
import app.util.SamplerUtility;
import app.util2.Logger2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemSamplerSerializer extends SampleSerializer<SystemSampler>
{
    private static final String TAG = "SystemSamplerSerializer";

    /**
     * Constructs a serializer for the given sampler.
     *  @param selectedSampler sampler that it will serialize
     */
    public SystemSamplerSerializer(SystemSampler selectedSampler)
    {
        super(selectedSampler);
    }

    @Override
    public void writeSamples(DataOutputStream s) throws IOException
    {
        s.writeInt(Integer.reverseBytes(5));
        s.writeInt(Integer.reverseBytes(sampler.majorVersion));
        s.writeInt(Integer.reverseBytes(sampler.minorVersion));
        s.writeInt(Integer.reverseBytes(sampler.patchVersion));
        s.writeShort(Short.reverseBytes(sampler.reservedShortE));
        s.writeShort(Short.reverseBytes(sampler.reservedShortF));
        s.writeShort(Short.reverseBytes(sampler.reservedShortG));
        // reservedShortH is widened and written as a 4-byte int, unlike the three 2-byte fields
        // before it.
        s.writeInt(Integer.reverseBytes(sampler.reservedShortH));
        s.writeShort(Short.reverseBytes((short) sampler.phoneType));
        // All three lengths come before any string data, so a reader needs them to split the
        // strings. For example, "Pixel" is 5 UTF-16 code units and its length is sent as 10.
        s.writeShort(Short.reverseBytes((short) sampler.deviceName.getBytes("UTF-16LE").length));
        s.writeShort(Short.reverseBytes((short) sampler.osVersion.getBytes("UTF-16LE").length));
        s.writeShort(Short.reverseBytes((short) sampler.deviceIdHash.getBytes("UTF-16LE").length));
        s.write(sampler.deviceName.getBytes("UTF-16LE"));
        s.write(sampler.osVersion.getBytes("UTF-16LE"));
        s.write(sampler.deviceIdHash.getBytes("UTF-16LE"));
        // Manufacturer and model are added only when the device service version is above 6.0 or
        // the device is registered.
        if (SamplerUtility.getDeviceServiceVersion() > 6.0f || ConfigurationManager.getInstance().isDeviceRegistered())
        {
            s.writeShort(Short.reverseBytes((short) sampler.manufacturer.getBytes("UTF-16LE").length));
            s.writeShort(Short.reverseBytes((short) sampler.model.getBytes("UTF-16LE").length));
            s.write(sampler.manufacturer.getBytes("UTF-16LE"));
            s.write(sampler.model.getBytes("UTF-16LE"));
        }
        //Add security patch Date after model if SystemSampler Version is 6 or above
        if (sampler.getType().id >= SamplerType.SYSTEM_V6.id)
        {
            s.writeShort(Short.reverseBytes((short) sampler.securityPatch.getBytes("UTF-16LE").length));
            s.write(sampler.securityPatch.getBytes("UTF-16LE"));
        }
        // From V7, update info comes from writeUpdateInfo on API 26 and above with device admin.
        // Otherwise V9 and above write a zero time and false, and types from V7 up to below V9
        // still call writeUpdateInfo.
        if (sampler.getType().id >= SamplerType.SYSTEM_V7.id
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && EnrollmentUtils.hasDeviceAdmin(AfwApp.getAppContext()))
        {
                writeUpdateInfo(s);
        }
        else if (sampler.getType().id >= SamplerType.SYSTEM_V9.id)
        {
            s.writeLong(0L);
            s.writeBoolean(false);
        }
        else if (sampler.getType().id >= SamplerType.SYSTEM_V7.id)
        {
            writeUpdateInfo(s);
        }
        //Add last Reboot time after security patch date only if System Sampler Version is 9 or above
        if (sampler.getType().id >= SamplerType.SYSTEM_V9.id)
        {
            long utcRebootTime = getLastRebootTime();
            s.writeLong(Long.reverseBytes(utcRebootTime));
        }
    }

    /**
     * Writes the pending update's received time and whether it is a security patch, 9 bytes in
     * all. With no pending update it writes nothing below SYSTEM_V9, while V9 and above get a zero
     * time and false, keeping those 9 bytes before the boot time.
     */
    public final void writeUpdateInfo(DataOutputStream s) throws IOException
    {
        SystemUpdateInfo updateInfo = (SystemUpdateInfo) PolicyFactory.getPolicy(AfwApp.getAppContext()).getPendingSystemUpdate();
        if (updateInfo != null)
        {
            Logger2.verbose(TAG, "pending system update available");
            s.writeLong(Long.reverseBytes(updateInfo.getReceivedTime()));
            s.writeBoolean(updateInfo.getSecurityPatchState() == SystemUpdateInfo.SECURITY_PATCH_STATE_TRUE);
        }
        else
        {
            Logger2.verbose(TAG, "System update info is not available");
            if (sampler.getType().id >= SamplerType.SYSTEM_V9.id)
            {
                s.writeLong(0L);
                s.writeBoolean(false);
            }

        }
    }

    @Override
    public String getSamplerName()
    {
        return "com.lanrilor.agent.interrogator.system.SystemSamplerSerializer";
    }

    /**
     * This method will calculate the phone's last reboot time
     * the formula to get device's BootTimeStamp is:
     * CurrentTimeStamp = UTC Time (System.currentTimeMillis());
     * BootTimeStamp = CurrentTimeStamp-SystemClock.elapsedRealTime();
     * For reboot time we just need to pass BootTimeStamp
     *
     * @return The time and date in UTC when the phone was last rebooted, zero millisecond value is returned if parsing fails
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public long getLastRebootTime()
    {
        // Boot time is wall-clock time minus elapsedRealtime, formatted and parsed in UTC so no
        // local offset is added. The round trip through whole seconds drops milliseconds, e.g. a
        // boot at 10:15:30.750 comes back as 10:15:30.000. A parse failure returns 0.
        long formattedLastRebootInUTC = 0L;
        String dateTime = "";
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

        try
        {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long currentTimeStamp = System.currentTimeMillis();
            dateTime = format.format(new Date(currentTimeStamp - SystemClock.elapsedRealtime()));
            Logger2.verbose(TAG, "Device last reboot time: " + dateTime);
            final Date lastRebootDate = format.parse(dateTime);
            if (lastRebootDate != null)
            {
                formattedLastRebootInUTC = lastRebootDate.getTime();
                Logger2.verbose(TAG, "Formatted device last reboot time in UTC: " + formattedLastRebootInUTC);
            }

        }
        catch (ParseException e)
        {
            Logger2.error(TAG, "Exception occurred while parsing the date" + dateTime + e);
        }

        return formattedLastRebootInUTC;
    }
}
