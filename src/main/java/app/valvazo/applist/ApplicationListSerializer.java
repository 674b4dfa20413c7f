/*
 * Writes each ApplicationEntry from the sampler as one record in little-endian order, because
 * every value is byte-reversed before DataOutputStream writes it big-endian. A record has a size
 * header, versionCode and flags, then sortOrder only for APPLICATION_LIST_V4 and later, then
 * string lengths and bytes for displayName, name and identifier, the enabled byte from
 * APPLICATION_LIST_V2 on, and url bytes for V4 and later.
 */
package app.valvazo.applist;

import com.lanrilor.bizlib.appmanagement.ApplicationEntry;
import com.lanrilor.valvazo.SamplerType;

import app.sampler.core.SampleSerializer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public final class ApplicationListSerializer extends SampleSerializer<ApplicationListSampler>
{

    /**
     * Read once from the sampler at construction and added to every record's size header.
     */
    public final int version;

    public ApplicationListSerializer(ApplicationListSampler sampler)
    {
        super(sampler);
        this.version = sampler.getSerializerVersion();
    }

    @Override
    public void writeSamples(DataOutputStream out) throws IOException
    {
        SamplerType samplerType = sampler.getType();

        // Works on the copy from getEntries, so sampling running at the same time cannot change
        // the list during the write.
        List<ApplicationEntry> entries = ((ApplicationListSampler) sampler).getEntries();
        for (ApplicationEntry entry : entries)
        {
            byte[] displayNameBytes = toUtf8Bytes(entry.displayName);
            byte[] nameBytes = toUtf8Bytes(entry.name);
            byte[] identifierBytes = toUtf8Bytes(entry.identifier);
            byte[] urlBytes = toUtf8Bytes(entry.url);

            // Example: displayName "1.0" (3 bytes), name "Mail" (4) and identifier "pkg.x" (5)
            // give 12; for V4 with a 10-byte url that becomes 22. The cast keeps only the low 16
            // bits.
            short totalSize = (short) (nameBytes.length + identifierBytes.length + displayNameBytes.length);
            if (samplerType.compareTo(SamplerType.APPLICATION_LIST_V4) >= 0)
            {
                totalSize += urlBytes.length;
            }


            // Continuing the example, V4 version 23 plus 22 writes a header of 45.
            out.writeShort(Short.reverseBytes((short) (version + totalSize)));

            out.writeInt(Integer.reverseBytes(entry.versionCode));
            out.writeInt(Integer.reverseBytes(entry.flags));

            if (samplerType.compareTo(SamplerType.APPLICATION_LIST_V4) >= 0)
            {
                out.writeInt(Integer.reverseBytes(entry.sortOrder));
            }

            out.writeShort(Short.reverseBytes((short) displayNameBytes.length));
            out.writeShort(Short.reverseBytes((short) (nameBytes.length)));
            out.writeShort(Short.reverseBytes((short) identifierBytes.length));

            if (samplerType.compareTo(SamplerType.APPLICATION_LIST_V4) >= 0)
            {
                out.writeShort(Short.reverseBytes((short) urlBytes.length));
            }

            out.write(displayNameBytes);
            out.write(nameBytes);
            out.write(identifierBytes);

            // The enabled byte uses a lower threshold than the V4-only fields, so V2 and V3
            // records carry it without sortOrder or url.
            if (samplerType.compareTo(SamplerType.APPLICATION_LIST_V2) >= 0)
            {
                out.writeByte(entry.enabled ? 1 : 0);
            }
            if (samplerType.compareTo(SamplerType.APPLICATION_LIST_V4) >= 0)
            {
                out.write(urlBytes);
            }

            out.flush();
        }

    }

    public final byte[] toUtf8Bytes(String text) throws UnsupportedEncodingException
    {
        // Null and empty strings both become zero-length byte arrays, so a missing field is
        // written with length 0.
        if ((text == null) || ("".equals(text)))
        {
            return new byte[0];
        }
        return text.getBytes("UTF-8");
    }

    @Override
    public String getSamplerName()
    {
        // ApplicationListStore.getSerializerNames returns this same string.
        return "com.lanrilor.agent.valvazo.application.ApplicationListSamplerSerializer";
    }

}
