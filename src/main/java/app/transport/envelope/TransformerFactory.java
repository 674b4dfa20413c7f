/*
 * Returns a new EnvelopeTransformer on every call; no instance is shared.
 */
package app.transport.envelope;

public class TransformerFactory {

    public static Transformer create() {
        return new EnvelopeTransformer();
    }
}
