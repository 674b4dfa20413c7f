/*
 * Writes a cell signal quality sample as a fixed 14-byte little-endian record: rssnr, rsrq and
 * rsrp as shorts, cellId as an int, then bitErrorRate and signalStrength as shorts. This field
 * order defines the layout and differs from the sampler's field order.
 */
package app.valvazo.cell;

import app.sampler.core.SampleSerializer;

import java.io.DataOutputStream;
import java.io.IOException;

public class CellSignalQualitySerializer extends SampleSerializer<CellSignalQualitySampler> {

	public CellSignalQualitySerializer(CellSignalQualitySampler sampler) {
		super(sampler);
	}

	@Override
	public void writeSamples(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeShort(Short.reverseBytes(sampler.rssnr));
		dataOutputStream.writeShort(Short.reverseBytes(sampler.rsrq));
		dataOutputStream.writeShort(Short.reverseBytes(sampler.rsrp));
		dataOutputStream.writeInt(Integer.reverseBytes(sampler.cellId));
		dataOutputStream.writeShort(Short.reverseBytes(sampler.bitErrorRate));
		dataOutputStream.writeShort(Short.reverseBytes(sampler.signalStrength));
	}

	@Override
	public String getSamplerName() {
		return "com.lanrilor.agent.valvazo.cell.CellSignalQualitySampler";
	}
}
