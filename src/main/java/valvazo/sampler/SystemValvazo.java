/*
 * Groups the memory, system and power samplers into one sample store saved to system.bin with the
 * app context; the power sampler comes from the shared SamplerRegistry instead of being created
 * here. getSerializerNames returns the getSamplerName strings of the three serializers, in system,
 * power, memory order, and getVersion reports 19.
 */
package valvazo.sampler;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.sampler.core.SamplerRegistry;
import app.sampling2.SampleStore;
import app.sampling2.Sampler;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SystemValvazo extends SampleStore
{
    public static final File storageFile = new File("system.bin");

    public SystemValvazo()
    {
        super(Arrays.<Sampler>asList(
                new MemorySampler(), new SystemSampler(), SamplerRegistry.getInstance().getSampler(SamplerType.POWER)),
                storageFile, AfwApp.getAppContext()
        );
    }

    @Override
    public List<String> getSerializerNames()
    {
        return Arrays.asList("com.lanrilor.agent.interrogator.system.SystemSamplerSerializer",
                "com.lanrilor.agent.interrogator.system.PowerSampler",
                "com.lanrilor.agent.interrogator.system.MemorySampler.MemorySerializer");
    }

    @Override
    public int getVersion()
    {
        return 19;
    }
}
