package app.valvazo.certificate;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.valvazo.classes.CertificateEntry;
import com.lanrilor.core.LanriLorDate;

import app.diagnostics.CrittercismWrapper;
import app.sampling2.Serializer;
import app.util2.ByteConverter;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Serializes every certificate entry of the sampler into one buffer, each entry a self-sized
 * record with little-endian fields.
 */
public class CertificateListSerializer implements Serializer {
    public CertificateListSampler sampler;

    public CertificateListSerializer(final CertificateListSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public byte[] serialize() {
        ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(3000);
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        byte[] byteArray = null;
        try{
            for (CertificateEntry newEntry : sampler.getCertificateEntries()) {
                // build an entry
                dataOutputStream.writeShort(Short.reverseBytes(sampler.getType().id));
                // The two bytes at offset 2 and 3 are overwritten below with the whole record
                // length, which is why they are written as zero first.
                dataOutputStream.writeShort((short)0);// size placeholder for later

                // write the timestamp
                LanriLorDate timeStamp = new LanriLorDate();
                // The timestamp sits between the size and the identity flag, so a reader must skip
                // its full byte length before the flag.
                dataOutputStream.write(timeStamp.toBytes());

                // read the common name
                byte[] identityBytes = newEntry.commonNameData;

                // then the certificate
                byte[] certBytes = newEntry.certificateData;

                // write the identity flag and the sizes (in LittleEndian byte order)
                dataOutputStream.writeShort(Short.reverseBytes(newEntry.isIdentity));
                dataOutputStream.writeShort(Short.reverseBytes(newEntry.commonNameSize));
                dataOutputStream.writeShort(Short.reverseBytes(newEntry.certificateSize));

                // The size fields written above are taken from the entry, not from these arrays,
                // so they must agree with the array lengths.
                dataOutputStream.write(identityBytes);
                dataOutputStream.write(certBytes);

                dataOutputStream.flush();
                // convert the stream to byte array and add the size
                byteArray = byteArrayOutputStream.toByteArray();
                // modify the size (short)
                byte[] tmpByteArray = ByteConverter.shortToBytes((short) byteArray.length);
                // now replace the size placeholder towards the beginning of the entry
                byteArray[2] = tmpByteArray[0];
                byteArray[3] = tmpByteArray[1];
                // and write it out
                byteArrayOutStream.write(byteArray);
                // Each record gets a fresh stream so that offsets 2 and 3 always point into the
                // current record's header.
                dataOutputStream.close();
                // create a new output stream for the next cycle
                byteArrayOutputStream = new ByteArrayOutputStream(3000);
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            }
            // finally complete one big byte[]
            byteArray = byteArrayOutStream.toByteArray();
        }
        catch (Exception ex) {
            // On failure the result is whatever byteArray last held, either null or only the most
            // recent record.
            new CrittercismWrapper(AfwApp.getAppContext()).reportWithConsoleInfo("Error in serializing certificate list entry.");
            Logger2.error("CertListSamplerSerializer", "Error in serializing certificate list entry.", ex);
        }
        finally {
            IOUtils.closeQuietly(dataOutputStream);
            IOUtils.closeQuietly(byteArrayOutputStream);
            IOUtils.closeQuietly(byteArrayOutStream);
        }
        // With no entries this returns an empty array, not null.
        return byteArray;
    }
}
