package app.valvazo.cell;

import com.lanrilor.valvazo.SamplerType;

import app.sampling2.Sampler;
import app.sampling2.Serializer;

/**
 * Holds cell signal values set from outside; sample() collects nothing.
 */
public final class CellSignalQualitySampler extends Sampler {

    public int cellId;
    public short signalStrength;
    public short bitErrorRate;
    public short rsrp;
    public short rsrq;
    public short rssnr;

    public CellSignalQualitySampler() {
        super(SamplerType.CELL_SIGNAL_QUALITY);
    }

    @Override
    public Serializer createSerializer() {
        return new CellSignalQualitySerializer(this);
    }

    @Override
    public void sample() {
        // Nothing to collect here; the public fields are set from outside this sampler
    }
}
