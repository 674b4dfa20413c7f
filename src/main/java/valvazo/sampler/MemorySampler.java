/*
 * Takes a snapshot of system RAM from ActivityManager.MemoryInfo and keeps total, available and
 * used-percentage figures in public fields that MemorySerializer reads. The buffer, shared, cached
 * and swap getters always return 0.
 */
package valvazo.sampler;

import android.app.ActivityManager;
import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDate;

import app.util.SamplerUtility;
import app.sampling2.Sampler;
import app.sampling2.Serializer;

public class MemorySampler extends Sampler
{
    public int usagePercent;
    public long totalMemory;
    public long availableMemory;

    public MemorySampler()
    {
        super(SamplerUtility.selectMemorySampler());
    }

    @Override
    public Serializer createSerializer()
    {
        return new MemorySerializer(this);
    }

    @Override
    public void sample()
    {
        //read memory data
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager) AfwApp
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        availableMemory = mi.availMem;
        totalMemory = mi.totalMem;
        new LanriLorDate();

        //dont allow negative values but initialize with 0 values
        if (availableMemory < 0)
        {
            availableMemory = 0;
        }
        if (totalMemory < 0)
        {
            totalMemory = 0;
        }
        // A zero total, including one clamped from a negative reading, yields 0% instead of a
        // division by zero.
        if (totalMemory == 0)
        {
            usagePercent = 0;
        }
        else
        {
            // The arithmetic stays in long until the final cast, so multiplying byte counts by 100
            // does not overflow an int. For example, total 4,000,000,000 and available
            // 1,000,000,000 give 3,000,000,000 * 100 / 4,000,000,000 = 75.
            usagePercent = (int) ((totalMemory - availableMemory) * 100 / totalMemory);
        }
    }

    public long getAvailableMemory()
    {
        return availableMemory;
    }

    public int getUsagePercent()
    {
        return usagePercent;
    }

    public long getTotalMemory()
    {
        return totalMemory;
    }

    public int getBuffersMemory()
    {
        return 0;
    }

    public int getSharedMemory()
    {
        return 0;
    }

    public int getCachedMemory()
    {
        return 0;
    }

    public int getSwapMemory()
    {
        return 0;
    }
}
