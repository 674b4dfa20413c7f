/*
 * Declares creating a sample store from an integer sampler type.
 */
package app.sampler.core;

import app.sampling2.SampleStore;

public interface SamplerFactory
{
   SampleStore createSampler(int samplerType);
}
