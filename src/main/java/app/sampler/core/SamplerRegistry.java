/*
 * Supplies the process-wide sampler registry and fills the inherited samplers collection with the
 * device's samplers, keyed by sampler type. getInstance creates the registry on its first call and
 * returns that same registry afterwards. initSamplers creates one instance of each of eight
 * samplers and registers each under its type.
 */
package app.sampler.core;

import com.lanrilor.valvazo.SamplerType;

import app.util.SamplerUtility;
import app.valvazo.applist.ApplicationListSampler;
import app.valvazo.applist.ManagedAppSampler;
import app.valvazo.cell.CellInformationSampler;
import app.valvazo.cell.CellSignalQualitySampler;
import app.valvazo.certificate.CertificateListSampler;
import app.sampler.network.NetworkWlanSampler;
import valvazo.sampler.PowerSampler;
import valvazo.sampler.SystemSampler;

public class SamplerRegistry extends app.valvazo.SamplerRegistry
{
    public static SamplerRegistry instance;

    public SamplerRegistry()
    {

    }

    /**
     * Synchronized so that concurrent first calls create only one registry.
     */
    public static synchronized SamplerRegistry getInstance()
    {
        if (instance == null)
            instance = new SamplerRegistry();

        return instance;
    }

    @Override
    public void initSamplers()
    {
        SystemSampler systemSampler = new SystemSampler();
        CellSignalQualitySampler cellSignalQualitySampler = new CellSignalQualitySampler();
        PowerSampler powerSampler = new PowerSampler();
        CellInformationSampler cellInformationSampler = new CellInformationSampler();
        NetworkWlanSampler networkWlanSampler = new NetworkWlanSampler();
        ApplicationListSampler applicationListSampler = new ApplicationListSampler();
        ManagedAppSampler managedAppSampler = new ManagedAppSampler();
        CertificateListSampler certificateListSampler = new CertificateListSampler();

        // The keys for the system, WLAN and application list samplers are chosen by SamplerUtility
        // when this runs; the other five keys are fixed types.
        samplers.put(SamplerUtility.selectSystemSampler(), systemSampler);
        samplers.put(SamplerType.CELL_SIGNAL_QUALITY, cellSignalQualitySampler);
        samplers.put(SamplerType.POWER, powerSampler);
        samplers.put(SamplerUtility.selectNetworkWlanSampler(), networkWlanSampler);
        samplers.put(SamplerType.CELL_INFORMATION, cellInformationSampler);
        samplers.put(SamplerUtility.selectApplicationListSampler(), applicationListSampler);
        samplers.put(SamplerType.MANAGED_APP_LIST, managedAppSampler);
        samplers.put(SamplerType.CERTIFICATE_LIST, certificateListSampler);

    }
}
