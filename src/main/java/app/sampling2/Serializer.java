/*
 * Contract for turning collected data into bytes; Sampler.getBytes calls serialize().
 */
package app.sampling2;

public abstract interface Serializer {
    public abstract byte[] serialize();
}
