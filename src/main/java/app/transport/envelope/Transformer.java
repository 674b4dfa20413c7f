/*
 * Contract for turning a Message into an outbound object and recovering Envelopes.
 */
package app.transport.envelope;

import app.message.Envelope;
import app.message.Message;

public interface Transformer {
    Object transform(Message message);
    Envelope parseEnvelope(Object message);
    Envelope fetchEnvelope(String msg);
}
