/*
 * Groups the cell information sampler and the registry's cell signal quality sampler into one
 * store written to cell.bin under format version 6. getSerializerNames returns the two serializer
 * names in the same order as the samplers, and these match the names that those serializers
 * report.
 */
package app.valvazo.cell;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.sampling2.Sampler;
import app.sampling2.SampleStore;
import app.sampler.core.SamplerRegistry;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CellSampleStore extends SampleStore {

	public static final String NAME_CELL_INFORMATION = "com.lanrilor.agent.valvazo.cell.CellInformationSamplerSerializer";
	public static final String NAME_CELL_SIGNAL_QUALITY = "com.lanrilor.agent.valvazo.cell.CellSignalQualitySampler";
	private static final int FORMAT_VERSION = 6;
	public static final File cellFile = new File("cell.bin");

	public CellSampleStore() {
		super(Arrays.asList(new Sampler[]{new CellInformationSampler(), SamplerRegistry.getInstance().getSampler(SamplerType.CELL_SIGNAL_QUALITY)}), cellFile, AfwApp.getAppContext());
	}

	@Override
	public List<String> getSerializerNames() {
		return Arrays.asList(NAME_CELL_INFORMATION, NAME_CELL_SIGNAL_QUALITY);
	}

	@Override
	public int getVersion() {
		return FORMAT_VERSION;
	}
}
