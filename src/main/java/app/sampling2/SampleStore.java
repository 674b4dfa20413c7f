package app.sampling2;

import android.content.Context;

import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.valvazo.SamplerType;

import app.util2.FileStorageUtils;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The base class to collects and caches the sampled data. This keeps a list of all samplers
 * and the source file or the target file for writing the data.
 */
public abstract class SampleStore extends PriorityRunnableTask {
	public final List<Sampler> samples;
	public final File file;
	public Context context = null;

	/**
	 * The only parameterized constructor that takes in a list of samplers, the output file to be written to
	 * and the context used for writing it.
	 * @param samples
	 * @param file
	 */
	public SampleStore(final List<? extends Sampler> samples, final File file, final Context ctx) {
		// Runs at the lowest priority the task executor offers.
		super(PriorityRunnableTask.EnumPriorityRunnable.LOWEST);
		// Copied, so adding or removing samplers never changes the caller's list.
		this.samples = new ArrayList<Sampler>(samples);
		this.file = file;
        this.context = ctx;
	}

    /**
     * Activate or Deactive the current samples.
     * @param isActive true for active verion.
     */
    public void setActive(boolean isActive) {

    }

    public abstract int getVersion();
    public abstract List<String> getSerializerNames();

    public File getFile() {
        return file;
    }

    /**
     * Resets the store by deactivating its samples.
     */
    public void reset() {
        setActive(false);
    }

    /**
     * Writes the whole buffer in one call; an IOException is logged and not rethrown.
     */
    public void writeSampleFile(final Context context, final File sampleFile, final ByteArrayOutputStream output) {
        try {             
        	FileStorageUtils.writeFile(context, sampleFile, output.toByteArray());
        } catch (IOException e) {
            Logger2.error("Error in saving binary sample file: " + file.getName(), e);
        }
    }

    /**
     * Serializes all samplers, writes the result to the sample file and then resets the store.
     * Nothing is written when there are no samplers.
     */
    public final synchronized void writeSamples() {

        // prepare() runs before the empty check, so samplers it adds are still written.
        prepare();

        if (samples.size() == 0) {
            return;
        }

        // 512 is only the starting capacity; the buffer grows as samples are added.
        final ByteArrayOutputStream output = new ByteArrayOutputStream(512);

        for (Sampler s : samples) {
            // A sample that fails to write is logged and skipped; the remaining samplers are still
            // written.
            try {
                output.write(s.getBytes());
                output.flush();
            } catch (IOException e) {
                Logger2.error("Error in writing a sample to the binary file: " + this.file.getName(), e);
            }
        }
        this.writeSampleFile(this.context, this.file, output);
        // Runs whether or not the file write succeeded, because writeSampleFile logs failures
        // instead of throwing.
        this.reset();
    }

    public void prepare() {

    }

    @Override
    public void run() {
        // writeSamples is synchronized, so concurrent runs of the same store write one at a time.
        writeSamples();
    }

    public void removeSampler(final SamplerType samplerType) {
        int index = -1;
        int size = this.samples.size();
        for (int i = 0; i < size; i++) {
            // Matches by type id, so only the first sampler with that id is removed.
            if (this.samples.get(i).getType().id == samplerType.id) {
                index = i;
                break;
            }
        }
        //remove sampler only if it exists
        if (index > -1)  {
            this.samples.remove(index);
        }
    }

    public void addSampler(final Sampler sampler) {
        // contains() uses Sampler.equals, which compares type ids, so a second sampler of the same
        // type is ignored, as is null.
        if (sampler != null && !this.samples.contains(sampler)) {
            this.samples.add(sampler);
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SampleStore other = (SampleStore) obj;

        // Stores are equal when they have the same version and file names that differ only in
        // case.
        return this.getVersion() == other.getVersion() && (this.getFile().getName().equalsIgnoreCase(other.getFile().getName()));
    }

    @Override
    public int hashCode() {
        return 31 * getVersion() + (this.file != null ? this.file.getName().toLowerCase(Locale.ROOT).hashCode() : 0);
    }
}
