/*
 * Converts messages to and from JSON with Gson. Outbound messages become JSON strings, and
 * envelopes are read either from a JSON string or from any object by round-tripping it through
 * JSON.
 */
package app.transport.envelope;

import app.logging.MethodTraceLogger;
import app.message.Envelope;
import app.message.Message;
import com.google.gson.Gson;

public class EnvelopeTransformer implements Transformer {

    public final MethodTraceLogger logger =
            MethodTraceLogger.getInstance(EnvelopeTransformer.class);

    @Override
    public Object transform(Message message) {
        logger.logEnter("transorm");
        try {
            Gson parser = new Gson();
            return parser.toJson(message);
        } finally {
            // Exit is logged in finally, so it appears even when Gson throws.
            logger.logExit("transform");
        }
    }

    @Override
    public Envelope parseEnvelope(Object message) {
        logger.logEnter("fetchbackenvelop");
        try {
            Gson parser = new Gson();
            // Serializing first lets a map, or any object with matching field names, be read back
            // as an Envelope.
            String json = parser.toJson(message);

            return parser.fromJson(json, Envelope.class);
        } finally {
            logger.logExit("fetchbackenvelop");
        }
    }

    @Override
    public Envelope fetchEnvelope(String message) {
        logger.logEnter("fetchbackenvelop");
        try {
            Gson parser = new Gson();
            return parser.fromJson(message, Envelope.class);

        } finally {
            logger.logExit("fetchbackenvelop");
        }
    }
}
