/*
 * Binds the adapter and WLAN samplers, in that order, to the network.bin data file and reports
 * format version 15.
 */
package app.sampler.network;

import com.lanrilor.afw.lib.AfwApp;

import app.sampling2.SampleStore;
import app.sampling2.Sampler;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * NetworkCollector controls the data sampling for network. It fetches active network
 * adapter and WLAN data.
 */
public class NetworkCollector extends SampleStore {

    public static final File dataFile = new File("network.bin");
    public static final int VERSION = 15;

    public NetworkCollector() {
        super(Arrays.asList(new Sampler[]{new NetworkAdapterSampler(), new NetworkWlanSampler()}), dataFile, AfwApp.getAppContext());
    }

    @Override
    public List<String> getSerializerNames() {
        // The two names follow the sampler order in the constructor and match the name
        // NetworkAdapterSerializer hashes under and the one NetworkWlanSerializer.getSamplerName
        // returns.
        return Arrays.asList("com.lanrilor.agent.valvazo.network.NetworkAdapterSampler",
                "com.lanrilor.agent.valvazo.network.NetworkWLANSampler");
    }

    @Override
    public int getVersion() {
        return VERSION;
    }
}
