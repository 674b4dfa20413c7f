/*
 * Writes a MemorySampler's figures as a binary record whose layout depends on the sampler type.
 * Every type starts with the usage percentage, and every type also writes four RAM fields from
 * getters that return 0. MEMORY sends raw byte counts capped at Integer.MAX_VALUE, while other
 * types at or above MEMORY_V2 send whole megabytes, each with a unit index. MEMORY_V3 and above
 * append internal and external storage sizes, each followed by a unit index. scaleToUnit returns
 * the scaled value and leaves its unit in unitIndex, so each write of unitIndex must directly
 * follow the matching scaleToUnit call.
 */
package valvazo.sampler;

import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.sampler.core.SampleSerializer;
import app.util.AfwUtils;
import app.util3.MemoryUtils;
import app.util2.Logger2;

import java.io.DataOutputStream;
import java.io.IOException;

public class MemorySerializer extends SampleSerializer<MemorySampler>
{
    private static final String TAG = "MemorySerializer";

    @VisibleForTesting
    public short unitIndex = 0;

    public MemorySerializer(MemorySampler sampler)
    {
        super(sampler);
    }

    @Override
    public void writeSamples(DataOutputStream s) throws IOException
    {
        SamplerType type = sampler.getType();
        Logger2.verbose(TAG, "Sampler type: " + type);

        // Integer.reverseBytes on top of DataOutputStream's big-endian writeInt puts the value on
        // the stream in little-endian order. The same pairing is used for every multi-byte field
        // here.
        s.writeInt(Integer.reverseBytes(sampler.getUsagePercent()));

        if (type.id == SamplerType.MEMORY.id)
        {
            // The field is a signed 32-bit int, so larger counts are sent as Integer.MAX_VALUE.
            // For example, 6 GiB of RAM is reported as 2,147,483,647 bytes.
            if (sampler.getTotalMemory() > Integer.MAX_VALUE)
            {
                s.writeInt(Integer.reverseBytes(Integer.MAX_VALUE));
            }
            else
            {
                s.writeInt(Integer.reverseBytes((int) sampler.getTotalMemory()));
            }
            if (sampler.getAvailableMemory() > Integer.MAX_VALUE)
            {
                s.writeInt(Integer.reverseBytes(Integer.MAX_VALUE));
            }
            else
            {
                s.writeInt(Integer.reverseBytes((int) sampler.getAvailableMemory()));
            }
        }
        else if (type.id >= SamplerType.MEMORY_V2.id)
        {
            //Send value in whole megabytes
            s.writeInt(Integer.reverseBytes((int) (sampler.getTotalMemory() / (1024 * 1024))));
            // 10 is the unit index for megabytes: scaleToUnit starts at 8 and adds one per
            // division by 1024, so two divisions give 10. The count itself is truncated, e.g.
            // 3,900,000,000 bytes becomes 3719.
            s.writeShort(Short.reverseBytes((short) 10));
            s.writeInt(Integer.reverseBytes((int) (sampler.getAvailableMemory() / (1024 * 1024))));
            s.writeShort(Short.reverseBytes((short) 10));
        }
        s.writeInt(Integer.reverseBytes(sampler.getCachedMemory()));
        s.writeInt(Integer.reverseBytes(sampler.getBuffersMemory()));
        s.writeInt(Integer.reverseBytes(sampler.getSwapMemory()));
        s.writeInt(Integer.reverseBytes(sampler.getSharedMemory()));
        /*
         * if memory serializer version is 3 or more, then send
         * 1.  Total internal memory, scaled to fit an int
         * 2.  Index of its unit
         * 3.  Available internal memory
         * 4.  Index of its unit
         * 5.  Total external memory
         * 6.  Index of its unit
         * 7.  Available external memory
         * 8.  Index of its unit
         */
        if (type.id >= SamplerType.MEMORY_V3.id)
        {
            //Query internal space
            long data = MemoryUtils.getDataStorageSpace(1);
            Logger2.verbose(TAG, "Total internal memory is: " + data);
            // A non-positive size is sent as 0 with index 8. Writing 0 without reverseBytes yields
            // the same four bytes.
            if (data > 0)
            {
                s.writeInt(Integer.reverseBytes(scaleToUnit(data)));
                s.writeShort(Short.reverseBytes(unitIndex));
            }
            else
            {
                s.writeInt(0);
                s.writeShort(Short.reverseBytes((short) 8));
            }

            long availableData = MemoryUtils.getDataStorageSpace(2);
            Logger2.verbose(TAG, "Available internal memory is: " + availableData);
            // Available space is sent only when it is positive and no larger than the total read
            // just above. Otherwise it falls back to 0 with index 8.
            if (availableData > 0 && data >= availableData)
            {
                s.writeInt(Integer.reverseBytes(scaleToUnit(availableData)));
                s.writeShort(Short.reverseBytes(unitIndex));
            }
            else
            {
                s.writeInt(0);
                s.writeShort(Short.reverseBytes((short) 8));
            }

            //Query external space
            long extMemData = queryStorageSize(1);
            Logger2.verbose(TAG, "Total external memory is: " + extMemData);
            if (extMemData > 0)
            {
                s.writeInt(Integer.reverseBytes(scaleToUnit(extMemData)));
                s.writeShort(Short.reverseBytes(unitIndex));
            }
            else
            {
                s.writeInt(0);
                s.writeShort(Short.reverseBytes((short) 8));
            }

            long extAvailableMemData = queryStorageSize(2);
            Logger2.verbose(TAG, "Available external memory is: " + extAvailableMemData);
            if (extAvailableMemData > 0 && extMemData >= extAvailableMemData)
            {
                s.writeInt(Integer.reverseBytes(scaleToUnit(extAvailableMemData)));
                s.writeShort(Short.reverseBytes(unitIndex));
            }
            else
            {
                s.writeInt(0);
                s.writeShort(Short.reverseBytes((short) 8));
            }
        }
    }

    /**
     * Divides by 1024 while the value is at least Integer.MAX_VALUE, counting up from index 8 once
     * per division, then stores that index in unitIndex. For example, 5,000,000,000 becomes
     * 4,882,812 with index 9, while 1,000,000 is returned unchanged with index 8.
     */
    @VisibleForTesting
    public int scaleToUnit(long pData)
    {
        short scalingIndex = 8;
        long data = pData;
        while (data >= Integer.MAX_VALUE && unitIndex <= 12)
        {
            data /= 1024;
            scalingIndex++;
        }
        unitIndex = scalingIndex;
        return (int) data;
    }

    /**
     * When AfwUtils.isCompProfileOwner and isCope15MigrationDone both return true, the size is
     * requested through MemoryCommunicationProcessor and read as the RESULT long, with 0 for a
     * null reply. Otherwise it comes from MemoryUtils.getExternalStorageSpace.
     */
    public static long queryStorageSize(int type)
    {
        if (AfwUtils.isCompProfileOwner() && AfwUtils.isCope15MigrationDone())
        {
            MemoryCommunicationProcessor memoryCommunicationProcessor = new MemoryCommunicationProcessor(AfwApp.getAppContext());
            Bundle queriedResult = memoryCommunicationProcessor.requestMemoryValue(type);
            return queriedResult != null ? queriedResult.getLong("RESULT") : 0;
        }
        else
        {
            return MemoryUtils.getExternalStorageSpace(type);
        }
    }

    @Override
    public String getSamplerName()
    {
        // The same string appears in SystemValvazo.getSerializerNames.
        return "com.lanrilor.agent.interrogator.system.MemorySampler.MemorySerializer";
    }
}
