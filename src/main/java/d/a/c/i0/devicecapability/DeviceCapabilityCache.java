/*
 * Configures a SampleStore with a single DeviceCapabilitySampler, the relative file capability.bin
 * and version 8.
 */
package d.a.c.i0.devicecapability;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class DeviceCapabilityCache extends SampleStore {
    public final static File capabilityFile = new File("capability.bin");

    public DeviceCapabilityCache() {
        super(Collections.singletonList(new DeviceCapabilitySampler()), capabilityFile, AfwApp.getAppContext());
    }

    @Override
    public List<String> getSerializerNames() {
        // Matches, character for character, the name that
        // DeviceCapabilitySamplerSerializer.getSamplerName returns.
        return Collections.singletonList("com.lanrilor.agent.valvazo.devicecapability.DeviceCapabilitySamplerSerializer");
    }

    @Override
    public int getVersion() {
        return 8;
    }

}
