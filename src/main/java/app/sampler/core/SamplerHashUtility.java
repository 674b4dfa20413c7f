/*
 * Decides whether a newly serialized sample can be skipped because its content has not changed,
 * while still forcing a periodic resend. For each sampler name it keeps two ConfigurationManager
 * preferences: the last SHA-256 hash under the name itself, and a skip counter under the name plus
 * "Counter". The reference counter, derived from the configured frequencies, sets how many
 * unchanged samples may be skipped in a row. The reset methods raise counters to the reference, so
 * the next unchanged sample is sent.
 */
package app.sampler.core;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.crypto.openssl.OpenSslCrypto;
import app.diagnostics.CrittercismWrapper;
import app.util2.Logger2;

import java.util.List;

public final class SamplerHashUtility
{
    /**
     * Names whose counters resetSamplerCounters raises; they only take effect if they equal the
     * names serializers pass to isHashUnchanged, since the preference key is the name plus
     * "Counter".
     */
    public static String[] samplerClassNames = new String[]
            {
                    "com.lanrilor.agent.valvazo.contacts.ContactSampler",
                    "com.lanrilor.agent.valvazo.analytics.AnalyticsSerializer",
                    "com.lanrilor.agent.valvazo.application.ApplicationListSamplerSerializer",
                    "com.lanrilor.agent.valvazo.attributes.AttributeSerializer",
                    "com.lanrilor.agent.valvazo.browserhistory.BrowserHistorySamplerSerializer",
                    "com.lanrilor.agent.valvazo.bluetooth.BluetoothBasicStateSamplerSerializer",
                    "com.lanrilor.agent.valvazo.system.MemorySampler.MemorySerializer",
                    "com.lanrilor.agent.valvazo.bluetooth.BluetoothPeerListSamplerSerializer",
                    "com.lanrilor.agent.valvazo.cell.CellInformationSamplerSerializer",
                    "com.lanrilor.agent.valvazo.cell.CellSignalQualitySampler",
                    "com.lanrilor.agent.valvazo.devicecapability.DeviceCapabilitySamplerSerializer",
                    "com.lanrilor.agent.valvazo.gps.GpsSerializer",
                    "com.lanrilor.agent.valvazo.hardware.HardwareSampler.HardwareSamplerSerializer",
                    "com.lanrilor.agent.valvazo.efota.EfotaSerializer",
                    "com.lanrilor.agent.valvazo.jobproduct.JobProductSerializer",
                    "com.lanrilor.agent.valvazo.job.JobSerializer",
                    "com.lanrilor.agent.valvazo.application.ManagedAppListSamplerSerializer",
                    "com.lanrilor.agent.valvazo.network.NetworkAdapterSampler",
                    "com.lanrilor.agent.valvazo.network.NetworkWLANSampler",
                    "com.lanrilor.agent.valvazo.system.PowerSampler",
                    "com.lanrilor.agent.valvazo.profile.ProfileSerializer",
                    "com.lanrilor.agent.valvazo.security.SecurityInformationSerializer",
                    "com.lanrilor.agent.valvazo.telecom.TelecomSampler",
                    "com.lanrilor.agent.valvazo.eventaction.EventActionSerializer"
            };

    /**
     * Returns true to skip. A null sample is reported and skipped. Take a reference of 6 and a
     * stored counter starting at 0: an unchanged hash is skipped while the counter climbs to 6,
     * then the seventh unchanged sample is sent and the counter returns to 0. A changed hash is
     * always sent; the new hash is stored and the counter is reset if reached, otherwise
     * incremented.
     */
    public static boolean isHashUnchanged(String samplerName, byte[] binaryData)
    {
        if (binaryData == null)
        {
            //Skip uploading
            Logger2.verbose("SamplerHashUtility", "skip sampling since sample data is null for "+samplerName);
            CrittercismWrapper wrapper = new CrittercismWrapper(AfwApp.getAppContext());
            wrapper.reportWithConsoleInfo("sample data is null for "+samplerName);
            return true;
        }
       int counterValue = getReferenceCounter();
       ConfigurationManager configManager = ConfigurationManager.getInstance();
        Logger2.debug("Reference counter value is: "+counterValue);
       String hashValue = configManager.getPrefValue(samplerName);
       int currentSamplerCounter = configManager.getIntPref(samplerName+"Counter");
       Logger2.info("Current counter for type: "+samplerName +" is: "+currentSamplerCounter + " ("+counterValue +")");
       OpenSslCrypto osc = OpenSslCrypto.lazyInstance();
       String newHashValue = osc.generateSeedHash(binaryData, "SHA-256");
       boolean isHashSame = newHashValue.equals(hashValue);
       // Uses >= so that a counter raised to or past the reference by a reset method forces a send
       // on the next call.
       boolean isCounterReached = currentSamplerCounter >= counterValue?true:false;
       if(isHashSame)
       {
         if(isCounterReached)
         {
           Logger2.info("Hash is same, but counter value is reached. Needs to send this sample for type: "+samplerName +"...resetting counter!!!");
           configManager.setIntPref(samplerName+"Counter", 0);
           return false;
         }
         currentSamplerCounter = currentSamplerCounter+1;
         configManager.setIntPref(samplerName+"Counter", currentSamplerCounter);
         return true;
       }
        configManager.setStringPref(samplerName, newHashValue);
       if(isCounterReached)
       {
            configManager.setIntPref(samplerName+"Counter", 0);
        }else{
            currentSamplerCounter = currentSamplerCounter+1;
            configManager.setIntPref(samplerName+"Counter", currentSamplerCounter);
        }
        return false;
    }

    public static void resetSamplerCounters(){
      int counterValue = getReferenceCounter();
      ConfigurationManager configManager = ConfigurationManager.getInstance();
      Logger2.info("setCounterOfSamplersToRefernceCounter, Reference counter value is: " + counterValue);
      for(String sampler : samplerClassNames)
      {
          configManager.setIntPref(sampler+"Counter", counterValue);
      }
    }

    /**
     * Works like resetSamplerCounters but for the given names; an empty list changes nothing.
     */
    public static void resetCountersFor(List<String> classes){
      int counterValue = getReferenceCounter();
      ConfigurationManager configManager = ConfigurationManager.getInstance();
      Logger2.info("setCounterOfSamplersToRefernceCounter, Reference counter value is: " + counterValue);
      for(String sampler : classes)
      {
          configManager.setIntPref(sampler+"Counter", counterValue);

       }
     }

    /**
     * Returns six times the integer quotient of the two frequencies, or 6 when the sampling
     * frequency is 0 or the quotient rounds to 0. For example, 60 and 15 give 24, while 10 and 15
     * give 6.
     */
    public static int getReferenceCounter()
    {
        ConfigurationManager configManager = ConfigurationManager.getInstance();
        final int valvazoFreq = configManager.getValvazoFrequency();
        final int valvazoSamplingFreq = configManager.getValvazoSamplingFrequency();
       int counterValue = 6;
       if(valvazoSamplingFreq!=0)
       {
           int quotient = valvazoFreq / valvazoSamplingFreq;
           if (quotient != 0) {
               counterValue = 6 * quotient;
           }
       }
        return counterValue;
    }
}
