package valvazo.sampler;

import com.lanrilor.valvazo.SamplerType;

import app.sampler.core.SampleSerializer;

import java.io.DataOutputStream;
import java.io.IOException;

public class PowerSerializer extends SampleSerializer<PowerSampler>
{
    /**
     * Constructs a serializer for the given sampler.
     *  @param selectedSampler sampler that it will serialize
     */
    public PowerSerializer(PowerSampler selectedSampler)
    {
        super(selectedSampler);
    }

    @Override
    public void writeSamples(DataOutputStream s) throws IOException
    {
        // The POWER type writes a fixed binary layout; other types send the JSON from toBytes with
        // a length prefix.
        if (SamplerType.POWER == sampler.getType())
        {
            // Only the low byte of each value is written, which is enough for the 0xFF flags.
            s.write((byte) sampler.batteryInfo.acLineStatus);
            s.write((byte) sampler.batteryInfo.batteryFlag);
            s.write((byte) sampler.batteryInfo.batteryLifePercent);
            s.writeInt(Integer.reverseBytes(0));          // Full LifeTime - not available
            s.writeInt(Integer.reverseBytes(0));          // Battery LifeTime - not available
            s.write(0);                                   // Primary Battery Percent - not available
            s.write(0);                                   // Backup Battery Percent - not available
            s.writeInt(Integer.reverseBytes(0)); // Primary Remaining Capacity - not available
            s.writeInt(Integer.reverseBytes(0)); // Backup Remaining Capacity - not available
            s.writeInt(Integer.reverseBytes(sampler.batteryInfo.batteryVoltage));
            s.writeInt(Integer.reverseBytes(0));          // Current - not available
            s.writeInt(Integer.reverseBytes(0));          // Average Current - not available
            s.writeInt(Integer.reverseBytes(0));          // Max Error - not available
            s.writeInt(Integer.reverseBytes(0));          // Estimated Time - not available
            s.writeInt(Integer.reverseBytes(sampler.batteryInfo.batteryTemperature));
            s.writeInt(Integer.reverseBytes(0));          // Cycle Count - not available
            s.write(0);      // Power Conservation Mode - not available
        }
        else
        {
            byte[] data = sampler.toBytes();
            // The length is a 2-byte little-endian prefix cast to short, so only payloads shorter
            // than 65536 bytes are represented.
            s.writeShort(Short.reverseBytes((short) data.length));
            s.write(data);
        }
    }

    @Override
    public boolean isEligible()
    {
        // Eligible once the plugged state has been read from a battery intent
        return sampler.plugged != -1;
    }

    @Override
    public String getSamplerName()
    {
        return "com.lanrilor.agent.interrogator.system.PowerSampler";
    }
}
