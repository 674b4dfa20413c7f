package app.valvazo;

import com.lanrilor.valvazo.SamplerType;

import app.sampling2.Sampler;

import java.util.HashMap;

/**
 * Keeps track of samplers and provides access to them by sampler type.
 * Calls to addSampler, removeSampler, and getSampler should be thread-safe.
 */
public abstract class SamplerRegistry {
    /**
     * The map is public and mutable. Direct access bypasses the synchronized methods, so only
     * those methods are thread safe.
     */
    public final HashMap<SamplerType, Sampler> samplers;

    /**
     * initSamplers runs before any subclass field initializers. Subclass fields are therefore
     * still unset during registration.
     */
    public SamplerRegistry() {
        samplers = new HashMap<>();
        initSamplers();
    }

    /**
     * Called from the constructor to register the initial samplers.
     */
    public abstract void initSamplers();

    /**
     * Add a sampler to the registry to support ondemand lookup by type.
     * Replaces any sampler already registered for the same type.
     * Thread safe.
     *
     * @param sampler The sampler to add.
     */
    public synchronized void addSampler(Sampler sampler) {
        // Replacing the sampler is equivalent to a plain put, because remove and put use the same
        // key. A null sampler throws here.
        Sampler existing = samplers.get(sampler.getType());
        if (existing != null) {
            samplers.remove(existing.getType());
            samplers.put(sampler.getType(), sampler);
        } else {
            samplers.put(sampler.getType(), sampler);
        }
    }

    /**
     * Remove a sampler from the registry to support ondemand lookup by type.
     * Thread safe.
     *
     * @param samplerType The sampler type to remove.
     */
    public synchronized Sampler removeSampler(SamplerType samplerType) {
        // Returns the removed sampler, or null if none was registered for the type.
        return samplers.remove(samplerType);
    }

    /**
     * Get an instance of the sampler by sampler type.
     * Thread safe.
     *
     * @param samplerType The type of sampler to get.
     */
    public synchronized Sampler getSampler(SamplerType samplerType) {
        return samplers.get(samplerType);
    }
}
