/*
 * Abstract Sampler subclass that forwards its SamplerType and implements Marker.
 */
package app.valvazo;

import app.certificates.Marker;

import com.lanrilor.valvazo.SamplerType;

public abstract class BaseSampler extends app.sampling2.Sampler implements Marker {
  public BaseSampler(SamplerType type) {
    super(type);
  }
}
