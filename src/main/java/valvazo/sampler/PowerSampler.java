/*
 * Holds the values of the last battery broadcast passed to readIntent and turns them into a
 * BatteryInfo record for PowerSerializer. sample only reflects values set by an earlier readIntent
 * call; until then plugged stays -1. sample runs populateBatteryInfo, which maps the raw extras to
 * reported codes, clamps out-of-range values and copies the string extras. The SerializedName keys
 * on BatteryInfo name the JSON fields that toBytes builds with Gson and encodes as UTF-8.
 */
package valvazo.sampler;

import android.content.Intent;
import android.os.BatteryManager;

import androidx.annotation.VisibleForTesting;

import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.valvazo.BaseSampler;
import app.sampling2.Serializer;
import app.util2.Logger2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class PowerSampler extends BaseSampler
{
    public int level;
    /**
     * -1 means no battery intent has been read yet; PowerSerializer.isEligible checks for it.
     */
    public int plugged = -1;
    public int scale;
    public int status;
    public int temperature;
    public int voltage;
    public int health = BatteryManager.BATTERY_HEALTH_UNKNOWN;
    public String manufactureDate = null;
    public String serialNumber = null;
    public String partNumber = null;
    public int healthPercentage;
    public int usageNumber;

    /**
     * Reused across samples; populateBatteryInfo overwrites every one of its fields on each call.
     */
    public final BatteryInfo batteryInfo = new BatteryInfo();

    /**
     * The initializers are what is reported before the first populateBatteryInfo call: line status
     * 0, flag 1, and zero percent, temperature and voltage.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static class BatteryInfo
    {
        @SerializedName("ACLineStatus")
        public int acLineStatus = 0x00;

        @SerializedName("BatteryFlag")
        public int batteryFlag = 0x01;

        @SerializedName("BatteryLifePercent")
        public int batteryLifePercent = 0x00;

        @SerializedName("BatteryTemperature")
        public int batteryTemperature = 0x00;

        @SerializedName("BatteryVoltage")
        public int batteryVoltage = 0x00;

        @SerializedName("BatteryHealth")
        public int batteryHealth;

        @SerializedName("BatteryManufactureDate")
        public String batteryManufactureDate;

        @SerializedName("BatterySerialNumber")
        public String batterySerialNumber;

        @SerializedName("BatteryPartNumber")
        public String batteryPartNumber;

        @SerializedName("BatteryHealthPercentage")
        public int batteryHealthPercentage;

        @SerializedName("BatteryChargeCycle")
        public int batteryChargeCycle;


    }

    public PowerSampler()
    {
        super(SamplerUtility.selectPowerSampler());
    }

    @Override
    public Serializer createSerializer()
    {
        return new PowerSerializer(this);
    }

    @Override
    public void sample()
    {
        populateBatteryInfo();
    }

    /**
     * Serializes batteryInfo rather than the raw fields, so the bytes match the last
     * populateBatteryInfo call. PowerSerializer prefixes them with their length as a 16-bit value.
     */
    public byte[] toBytes()
    {
        Gson gson = new Gson();
        byte[] data = StringUtils2.toUtf8Bytes(gson.toJson(batteryInfo));
        Logger2.info("WipeContainerHandler", "getData() " + StringUtils2.toUtf8String(data));
        return data;
    }

    /**
     * AC, USB and wireless all report 0x01 and unplugged (0) reports 0x00. Anything else,
     * including the initial -1, reports 0xFF.
     */
    public final int getPowerSourceFlag()
    {
        int powerSourceFlag = 0xFF;
        switch (plugged)
        {
            case BatteryManager.BATTERY_PLUGGED_AC:
            case BatteryManager.BATTERY_PLUGGED_USB:
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                powerSourceFlag = 0x01;
                break;
            case 0:
                powerSourceFlag = 0x00;
                break;
        }
        return powerSourceFlag;
    }

    /*
    * Maps the battery status to the reported BatteryFlag value
    */
    public final int getStatusCode()
    {
        // Includes BATTERY_STATUS_UNKNOWN, which readIntent stores when the status extra is
        // missing.
        int statusCode = 0xFF;
        switch (status)
        {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusCode = 8;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusCode = 5;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusCode = 6;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusCode = 3;
                break;
            default:
                // In Default case status code = 0xFF
                break;
        }
        return statusCode;
    }

    /**
     * A missing scale is read as -1, so it yields 0. Otherwise the result is the level's share of
     * the scale, truncated, e.g. level 50 with scale 200 gives 25.
     */
    public final int getLevelPercent()
    {
        int percent = 0;
        if (scale > 0)
        {
            percent = (int) ((level / (double) scale) * 100.0);
        }
        return percent;
    }

    /**
     * The battery temperature extra is given in tenths of a degree Celsius, hence the division by
     * 10.
     */
    private static final int BATTERY_TEMPERATURE_CONVERSION_FACTOR = 10;
    /**
     * Health outside 1..7 is reported as 1, and health percentage outside 0..100 as 0, so
     * readIntent's -1 defaults become 1 and 0. Negative voltage becomes 0. Temperature, already in
     * Fahrenheit, and the charge cycle count are copied as read, including a -1 cycle default.
     */
    public final void populateBatteryInfo()
    {
        batteryInfo.acLineStatus = getPowerSourceFlag();
        batteryInfo.batteryFlag = getStatusCode();
        batteryInfo.batteryLifePercent = getLevelPercent();
        batteryInfo.batteryTemperature = temperature ;
        batteryInfo.batteryVoltage = Math.max(voltage, 0);
        batteryInfo.batteryHealth = (health < 1 || health > 7) ? 1 : health;
        batteryInfo.batteryManufactureDate = manufactureDate;
        batteryInfo.batterySerialNumber = serialNumber;
        batteryInfo.batteryPartNumber = partNumber;
        batteryInfo.batteryHealthPercentage = (healthPercentage < 0 || healthPercentage > 100) ? 0 : healthPercentage;
        batteryInfo.batteryChargeCycle = usageNumber;
    }

    /**
     * Only fills the raw fields; batteryInfo is unchanged until populateBatteryInfo runs. A
     * missing temperature extra reads as 0 and is stored as 32 °F.
     */
    public void readIntent(Intent intent)
    {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        temperature = tenthsCelsiusToFahrenheit(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        manufactureDate = intent.getStringExtra("mfd");
        serialNumber = intent.getStringExtra("serialnumber");
        partNumber = intent.getStringExtra("partnumber");
        healthPercentage = intent.getIntExtra("health_percentage", -1);
        usageNumber = intent.getIntExtra("battery_usage_numb", -1);
    }
    /*
    * Celsius to Fahrenheit: F = C * 9/5 + 32
    */
    @VisibleForTesting
    public int tenthsCelsiusToFahrenheit(int tenthCelsius)
    {
        // The division runs in double and the final cast truncates toward zero. For example, 250
        // tenths gives 25.0 °C and 77 °F, and 255 gives 25.5 °C, 77.9 °F, reported as 77.
        return (int) ((((double) tenthCelsius / BATTERY_TEMPERATURE_CONVERSION_FACTOR) * 9.0 / 5.0) + 32);
    }
}
