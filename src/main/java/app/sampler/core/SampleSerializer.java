/*
 * Serializes one sampler's data into a binary record with a header, and drops the record when its
 * hash shows no change. Subclasses write the body in writeSamples, give the name used for the hash
 * store in getSamplerName, and may override getDate and isEligible. serialize drives these hooks
 * and passes the finished bytes to SamplerHashUtility.
 */
package app.sampler.core;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDate;

import app.util2.ByteConverter;
import app.util2.Logger2;
import app.util2.StreamUtils;
import app.sampling2.Sampler;
import app.sampling2.Serializer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public abstract class SampleSerializer<T extends Sampler> implements Serializer
{
    public T sampler;

    public SampleSerializer(T sampler)
   {
       this.sampler = sampler;
   }

    abstract public void writeSamples(DataOutputStream writer) throws IOException;

    abstract public String getSamplerName();

    public Date getDate()
    {
      return new Date();
    }

    /*
    * Hook to gate serializing samples
    */
    public boolean isEligible()
    {
      return true;
    }

    @Override
    public byte[] serialize()
    {
      byte[] serializedSamples = new byte[0];
      if(!isEligible())
      {
        Logger2.verbose("Not eligible to serialize - returning without sampling");
        return serializedSamples;
      }

      ByteArrayOutputStream outputStream = null;
      DataOutputStream writer = null;
      byte[] dateBytes = null;
      try
      {
        outputStream = new ByteArrayOutputStream();
        writer = new DataOutputStream(outputStream);

        // Header layout: 2 bytes of type id with its bytes swapped, 2 bytes of length, and 14
        // zeroed bytes for the date, filled in after hashing.
        writer.writeShort(Short.reverseBytes(sampler.getType().id));
        writer.writeShort(0);//add a 2 byte place holder for total length

        if(AfwApp.getAppContext().getClient().isFeatureEnabled("enableFusedLocation"))
        {
          dateBytes = new LanriLorDate(getDate()).toBytes();
        }
        else
        {
          dateBytes = new LanriLorDate().toBytes();
        }
        writer.write(new byte[14]);

        writeSamples(writer);
        writer.flush();
        serializedSamples = outputStream.toByteArray();
        // The hash covers the body while the length and date fields are still zero, so a new
        // timestamp alone does not count as a change.
        boolean hashUnchanged = SamplerHashUtility.isHashUnchanged(getSamplerName(), serializedSamples);
        if (hashUnchanged)
        {
          Logger2.info("Hash is same, skipping the sampling for type:" + sampler.getType().toString());
          return new byte[0];
        }

        // fill the length placeholder and copy the date into the header
        byte[] t = ByteConverter.shortToBytes((short) serializedSamples.length);
        serializedSamples[2] = t[0];
        serializedSamples[3] = t[1];

        for (int i = 0, j = 4; i < dateBytes.length; i++, j++)
        {
          serializedSamples[j] = dateBytes[i];
        }
      }
      catch (IOException e)
      {
        // A write error leaves the empty array from the start as the result.
        Logger2.error("Error in serializing account samples.", e);
      }
      finally
      {
        StreamUtils.closeQuietly(writer);
        StreamUtils.closeQuietly(outputStream);
      }

      return serializedSamples;
    }
}
