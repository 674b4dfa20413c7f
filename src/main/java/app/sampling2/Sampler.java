package app.sampling2;

import com.lanrilor.valvazo.SamplerType;

import app.util2.Logger2;

/**
 * A sampler actually prepares the data and the store adds a collection of these
 * sampler that return the final processed data ready to be sent by the
 * collector.
 */
public abstract class Sampler {
	public final SamplerType samplerType;
	public Sampler(final SamplerType samplerType) {
		this.samplerType = samplerType;
	}

    /**
     * Create the serializer responsible for converting the collected
     * data in the specified format.
     *
     * @return
     */
    public abstract Serializer createSerializer();

    /**
     * The sample event collects all the required data for
     * creating the serializer.
     */
    public abstract void sample();

    public SamplerType getType() {
        return samplerType;
    }

    /**
     * Collects the data and serializes it. Returns an empty array when no serializer
     * is created or sampling fails.
     *
     * @return final bytes of data.
     */
    public final byte[] getBytes() {
        // Starts empty, so a null serializer or any exception gives zero bytes, never null.
        byte[] bytes = new byte[0];
        try {
            // sample() must run before createSerializer so the serializer sees the freshly
            // collected data.
            this.sample();

            Serializer s = this.createSerializer();

            if (s != null) {
                bytes = s.serialize();
            }
        } catch (Exception e) {
            Logger2.error("Error in sampling.", e);
        }
        return bytes;
    }
    
    @Override
    public boolean equals(Object obj) {
    	// Equality is by sampler type id only; SampleStore relies on this to reject duplicate
    	// types.
    	return this.getType().id == ((Sampler)obj).getType().id;
    }
    
    @Override
    public int hashCode() {
    	// Hashes the same short id that equals compares, so the two stay consistent.
    	return new Short(this.getType().id).hashCode();
    }
}
