package app.sampler.core;

import android.os.Bundle;
import android.os.Parcelable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.comm.binding.SampleCommunicationProcessor;
import app.sampling2.Sampler;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\b&\u0018\0 \u0016*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u00032\u00020\u0004:\u0001\u0016B\u0019\b\u0005\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000eH\u0016J\u0015\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00028\0H\u0014\u00a2\u0006\u0002\u0010\u0013J\u0006\u0010\u0014\u001a\u00020\u0011J\b\u0010\u0015\u001a\u00020\u0011H$R\u0012\u0010\n\u001a\u00028\0X\u00a4\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\fR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/lanrilor/agent/valvazo/AffiliatedSampler;",
        "T", "Landroid/os/Parcelable;", "Lcom/lanrilor/valvazo/Sampler;",
        "Lcom/lanrilor/agent/valvazo/IAffiliatedSample;", "type", "Lcom/lanrilor/valvazo/SamplerType;",
        "sampleCommunicationProcessor",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/SampleCommunicationProcessor;",
        "(Lcom/lanrilor/valvazo/SamplerType;Lcom/lanrilor/agent/google/mdm/android/work/comp/SampleCommunicationProcessor;)V",
        "data", "getData", "()Landroid/os/Parcelable;", "handleDataRequest", "Landroid/os/Bundle;", "bundle",
        "performClosure", "", "parcelableData", "(Landroid/os/Parcelable;)V", "sampleData", "sampleDataImpl",
        "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})

public abstract class AffiliatedSampler<T extends Parcelable>  extends Sampler implements IAffiliatedSample {
    public final SampleCommunicationProcessor sampleCommunicationProcessor;

    static {
        new Companion(null);
    }

    public abstract T getData();

    public abstract void sampleDataImpl();

    @Override
    public Bundle handleDataRequest(Bundle bundle) {
        Logger2.info("AffiliatedSampler", "handleDataRequest() request.", null, 4, null);
        sampleDataImpl();
        bundle.putParcelable("sampleKey", getData());
        Logger2.info("AffiliatedSampler", "handleDataRequest() returning data.", null, 4, null);
        return bundle;
    }

    @Override
    public final void sample() {
        Logger2.info("AffiliatedSampler", "sampleData requested ", null, 4, null);
        sampleDataImpl();
        Bundle bundle = new Bundle();
        bundle.putShort("sampleType", this.getType().id);
        Bundle samplingResult = this.sampleCommunicationProcessor.requestSample(bundle);
        Parcelable data = samplingResult.getParcelable("sampleKey");
        Logger2.info("AffiliatedSampler", "sampleData requested using  sampleCommunicationProcessor ", null, 4, null);
        if (data != null) {
            Logger2.info("AffiliatedSampler", "sampleData() got samples , performing closure ", null, 4, null);
            this.performClosure((T) data);
        }
    }

    public abstract void performClosure(T parcelableData);

    public AffiliatedSampler(SamplerType type, SampleCommunicationProcessor sampleCommunicationProcessor) {
        super(type);
        this.sampleCommunicationProcessor = sampleCommunicationProcessor;
    }

    public AffiliatedSampler(SamplerType type, SampleCommunicationProcessor sampleCommunicationProcessor,
                             int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(type, defaultSampleCommunicationProcessor(sampleCommunicationProcessor, mask));
    }

    // bit 2 of the mask asks for the default processor
    private static SampleCommunicationProcessor defaultSampleCommunicationProcessor(SampleCommunicationProcessor sampleCommunicationProcessor,
                                                      int mask) {
        if ((mask & 2) != 0) {
            AfwApp appContext = AfwApp.getAppContext();
            sampleCommunicationProcessor = new SampleCommunicationProcessor(appContext, null, 2, null);
        }
        return sampleCommunicationProcessor;
    }

    public AffiliatedSampler(SamplerType type) {
        this(type, null, 2, null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


}
