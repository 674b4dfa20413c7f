package app.sampler.core;

import android.os.Bundle;

import com.lanrilor.valvazo.SamplerType;

import app.valvazo.applist.ApplicationListSampler;
import app.valvazo.applist.ManagedAppSampler;
import app.valvazo.certificate.CertificateListSampler;
import valvazo.security.SecuritySampler;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\0 \u00052\u00020\u0001:\u0002\u0005\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0003H&\u00a8\u0006\u0007", d2 = {"Lcom/lanrilor/agent/valvazo/IAffiliatedSample;",
        "", "handleDataRequest", "Landroid/os/Bundle;", "bundle", "Companion", "Factory", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
public interface IAffiliatedSample {
    public static final boolean initialized = initialize();

    Bundle handleDataRequest(Bundle bundle);

    static boolean initialize() {
        // loads the companion together with the interface
        Companion companion = Companion.INSTANCE;
        return true;
    }

    @kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\n\n\0\b\u0017\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016\u00a8\u0006\u0007", d2 = {"Lcom/lanrilor/agent/valvazo/IAffiliatedSample$Factory;",
            "", "()V", "createSampler", "Lcom/lanrilor/agent/valvazo/IAffiliatedSample;", "samplerType", "",
            "android-for-work_release"}, k = 1, mv = {1, 1, 16})
    public static class Factory {
        public IAffiliatedSample createSampler(short samplerType) {
            return
                    samplerType == SamplerType.CERTIFICATE_LIST.id ?
                            new CertificateListSampler() :

                            samplerType == SamplerType.SECURITY.id ?
                                    new SecuritySampler() :
                                    samplerType == SamplerType.APPLICATION_LIST.id ||
                                            (samplerType == SamplerType.APPLICATION_LIST_V2.id) ||
                                            (samplerType == SamplerType.APPLICATION_LIST_V4.id) ?
                                            new ApplicationListSampler() :

                                            samplerType == SamplerType.MANAGED_APP_LIST.id ?
                                                    new ManagedAppSampler() :

                                                    new UnsupportedSample(samplerType);
        }
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
