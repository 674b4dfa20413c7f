/*
 * Encodes each ProfileSample into one binary record of little-endian fields and appends the
 * records. It returns them, or an empty array when their content hashes the same as the last
 * stored hash for this serializer. Each record is copied into the hash input before its length and
 * timestamp are patched in, so only content changes decide whether output is produced.
 */
package valvazo.profile;

import com.lanrilor.core.LanriLorDate;
import com.lanrilor.valvazo.SamplerType;
import com.google.common.primitives.Bytes;

import app.sampler.core.SamplerHashUtility;
import app.sampling2.Serializer;
import app.util2.ByteConverter;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;

public class ProfileSerializer implements Serializer {
    private final ProfileSampler sampler;

    public ProfileSerializer(ProfileSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public byte[] serialize() {
        // innerByteArray collects the patched records that are returned, while data collects the
        // same records unpatched for the hash check.
        ByteArrayOutputStream innerByteArray = new ByteArrayOutputStream();
        byte[] data = new byte[0];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        byte[] tmpSamplerArray = null;

        try {
            for (Iterator iterator = this.sampler.samples.iterator(); iterator.hasNext(); ) {
                ProfileSample profilesample = (ProfileSample) iterator.next();
                // Short.reverseBytes before writeShort turns DataOutputStream's big-endian order
                // into little-endian, and every reversed short and int below follows this rule.
                dataOutputStream.writeShort(java.lang.Short.reverseBytes(SamplerType.PROFILE_LIST.id));
                // This is a placeholder for the record length, which is overwritten at offsets 2
                // and 3 once the record is complete.
                dataOutputStream.writeShort(0);
                byte[] dateBytes = (new LanriLorDate()).toBytes();
                // These zeros reserve offsets 4 to 17, and the date bytes are copied in from
                // offset 4 after the record is built.
                byte padding[] = {
                        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0
                };
                dataOutputStream.write(padding);
                dataOutputStream.writeInt(java.lang.Integer.reverseBytes(12));
                dataOutputStream.writeInt(java.lang.Integer.reverseBytes(1));
                // Five UTF-8 byte lengths come first, then the five strings in the same order, so
                // a reader takes every length before any string bytes.
                dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) "".getBytes("UTF-8").length));
                dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profilesample.name.getBytes("UTF-8").length));
                dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profilesample.type.getBytes("UTF-8").length));
                dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profilesample.value.getBytes("UTF-8").length));
                dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) "".getBytes("UTF-8").length));
                dataOutputStream.writeShort(0);
                dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profilesample.items.size()));
                dataOutputStream.write("".getBytes("UTF-8"));
                dataOutputStream.write(profilesample.name.getBytes("UTF-8"));
                dataOutputStream.write(profilesample.type.getBytes("UTF-8"));
                dataOutputStream.write(profilesample.value.getBytes("UTF-8"));
                dataOutputStream.write("".getBytes("UTF-8"));

                // Each item block is six length shorts and the int 1 (16 bytes), then its strings;
                // a sample named "ab" with key "k" and one item "x" of type "y" gives 40 fixed
                // bytes, plus 4 string bytes, plus 16 + 3 item bytes, for 63 in all.
                for (Iterator itemIterator = profilesample.items.iterator(); itemIterator.hasNext(); ) {
                    ProfileItem profileItem = (ProfileItem) itemIterator.next();
                    dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) "".getBytes("UTF-8").length));
                    dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profileItem.name.getBytes("UTF-8").length));
                    dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profileItem.type.getBytes("UTF-8").length));
                    dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) "".getBytes("UTF-8").length));
                    dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) profileItem.value.getBytes("UTF-8").length));
                    dataOutputStream.writeShort(java.lang.Short.reverseBytes((short) "".getBytes("UTF-8").length));
                    dataOutputStream.writeInt(java.lang.Integer.reverseBytes(1));
                    dataOutputStream.write("".getBytes("UTF-8"));
                    dataOutputStream.write(profileItem.name.getBytes("UTF-8"));
                    dataOutputStream.write(profileItem.type.getBytes("UTF-8"));
                    dataOutputStream.write("".getBytes("UTF-8"));
                    dataOutputStream.write(profileItem.value.getBytes("UTF-8"));
                    dataOutputStream.write("".getBytes("UTF-8"));
                }

                tmpSamplerArray = byteArrayOutputStream.toByteArray();
                // Bytes.concat copies, so data keeps this record with a zero length field and zero
                // timestamp bytes.
                data = Bytes.concat(data, tmpSamplerArray);

                // patch the record length and timestamp into the header
                byte lengthBytes[] = ByteConverter.shortToBytes((short) tmpSamplerArray.length);
                tmpSamplerArray[2] = lengthBytes[0];
                tmpSamplerArray[3] = lengthBytes[1];
                for (int i = 0, j = 4; i < dateBytes.length; j++) {
                    tmpSamplerArray[j] = dateBytes[i];
                    i++;
                }
                Logger2.verbose("ProfileSerializer", "Added profile: " + profilesample.name + " to profile sample.");
                innerByteArray.write(tmpSamplerArray);
                // Fresh streams for each sample make toByteArray on the next pass return only that
                // sample's bytes.
                dataOutputStream.close();
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            }

            // This key matches the name ProfileStore lists; with no samples, data is empty and
            // that empty array is what gets hashed.
            if (SamplerHashUtility.isHashUnchanged("com.lanrilor.agent.valvazo.profile.ProfileSerializer", data)) {
                Logger2.verbose("ProfileSerializer", "Hash is same, skipping the sampling for type: ProfileSerializer");
                tmpSamplerArray = new byte[0];
            } else {
                tmpSamplerArray = innerByteArray.toByteArray();
            }
        } catch (Exception exception) {
            // On failure the method returns whatever tmpSamplerArray last held: null before any
            // record finished, otherwise the last record built.
            Logger2.error("ProfileSerializer", "Error in serializing the profile sample.", exception);
        } finally {
            IOUtils.closeQuietly(dataOutputStream);
            IOUtils.closeQuietly(byteArrayOutputStream);
            IOUtils.closeQuietly(innerByteArray);
        }

        return tmpSamplerArray;
    }
}
