/*
 * Binds a single HardwareSampler to the hardware.bin data file and the app context, reports the
 * same serializer name that HardwareSerializer.getSamplerName returns, and reports format version
 * 13.
 */
package app.sampler.hardware;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class HardwareCollector extends SampleStore {

    public static final File dataFile = new File("hardware.bin");
    public static final int VERSION = 13;

    public HardwareCollector() {
        super(Collections.singletonList(new HardwareSampler()), dataFile, AfwApp.getAppContext());
    }

    @Override
    public List<String> getSerializerNames() {
        return Collections.singletonList("com.lanrilor.agent.valvazo.hardware.HardwareSampler.HardwareSamplerSerializer");
    }

    @Override
    public int getVersion() {
        return VERSION;
    }
}
