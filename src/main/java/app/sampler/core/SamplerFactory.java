package app.sampler.core;

import app.sampler.framework.SampleStore;

/**
 * Creates a sample store for a numeric sampler type.
 */
public interface SamplerFactory
{
   SampleStore createSampler(int samplerType);
}
