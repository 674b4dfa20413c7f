package app.valvazo.applist;

import com.lanrilor.bizlib.appmanagement.ApplicationEntry;

import app.sampler.core.SampleSerializer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Writes each managed entry as a little-endian record with a size, a priority, the package-name
 * length and the package-name bytes.
 */
public class ManagedAppSerializer extends SampleSerializer<ManagedAppSampler> {

    public ManagedAppSerializer(ManagedAppSampler sampler) {
        super(sampler);
    }

    @Override
    public void writeSamples(DataOutputStream out) throws IOException {
        // Iterates the sampler's live list rather than a copy.
        for(ApplicationEntry entry : ((ManagedAppSampler) sampler).entries){
            byte[] packageNameBytes = toUtf8Bytes(entry.identifier);
            // The size counts three 2-byte fields plus the name; for "pkg.x" (5 bytes) that is
            // 2+2+2+5 = 11.
            out.writeShort(Short.reverseBytes((short) (2 + 2 + 2 + packageNameBytes.length)));
            out.writeShort(Short.reverseBytes((short)entry.priority));
            out.writeShort(Short.reverseBytes((short)(packageNameBytes.length)));
            out.write(packageNameBytes);
            out.flush();
        }
    }

    public final byte[] toUtf8Bytes(String text) throws UnsupportedEncodingException{
        // Null and empty identifiers are both written as zero-length names.
        if(text == null || "".equals(text)){
            return new byte[0];
        }
        return text.getBytes("UTF-8");
    }

    @Override
    public String getSamplerName() {
        return "com.lanrilor.agent.valvazo.application.ManagedAppListSamplerSerializer";
    }
}
