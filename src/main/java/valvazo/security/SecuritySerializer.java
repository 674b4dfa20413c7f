/*
 * Writes the sampler's current SecuritySample as a 7-byte body: a little-endian int encryption
 * value followed by three one-byte booleans; isEligible reports false until a sample exists.
 */
package valvazo.security;

import com.lanrilor.agent.valvazo.security.SecuritySample;

import app.sampler.core.SampleSerializer;

import java.io.DataOutputStream;
import java.io.IOException;

public class SecuritySerializer extends SampleSerializer<SecuritySampler> {

    public SecuritySerializer(SecuritySampler sampler) {
        super(sampler);
    }

    @Override
    public void writeSamples(DataOutputStream outputStream) throws IOException {
        SecuritySample sample = sampler.getCurrentSample();
        outputStream.writeInt(Integer.reverseBytes(sample.getSdEncryption()));
        outputStream.writeBoolean(sample.getPasscodeCompliant());
        outputStream.writeBoolean(sample.getPasscodeCompliantWithProfiles());
        outputStream.writeBoolean(sample.getPasscodePresent());
    }

    @Override
    public boolean isEligible() {
        return sampler.getCurrentSample() != null;
    }

    @Override
    public String getSamplerName() {
        // This name matches the one SecurityStore returns from getSerializerNames.
        return "com.lanrilor.agent.valvazo.security.SecurityInformationSerializer";
    }

}
