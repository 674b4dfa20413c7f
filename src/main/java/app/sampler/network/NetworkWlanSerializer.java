package app.sampler.network;

import app.sampler.core.SampleSerializer;
import app.util.SamplerUtility;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An implementation of Serializer which serializes the network WLAN
 * sample by converting contents of NetworkWlanSampler to a byte array.
 */
public class NetworkWlanSerializer extends SampleSerializer<NetworkWlanSampler> {

    public NetworkWlanSerializer(NetworkWlanSampler sampler) {
        super(sampler);
    }

    @Override
    public void writeSamples(DataOutputStream stream) throws IOException {

        // The MAC bytes go first, then rssi as a little-endian int.
        stream.write(sampler.macBytes);
        stream.writeInt(Integer.reverseBytes(sampler.rssi));

        //From 6.0 and greater
        if(SamplerUtility.getDeviceServiceVersion() >= 6.0F) {
            //SSID length
            stream.writeShort(Short.reverseBytes((short) sampler.ssid.getBytes("UTF-8").length));
            //Adapter length
            stream.writeShort(Short.reverseBytes((short) sampler.adapterName.getBytes("UTF-8").length));
            //SSID
            stream.write(sampler.ssid.getBytes("UTF-8"));
            //Adapter name
            stream.write(sampler.adapterName.getBytes("UTF-8"));
        }
    }

    @Override
    public String getSamplerName() {
        // Must match the second name in NetworkCollector.getSerializerNames().
        return "com.lanrilor.agent.valvazo.network.NetworkWLANSampler";
    }
}
