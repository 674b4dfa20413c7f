package d.a.i.net;

/**
 * Interface used to identify whether a response from an endpoint matches the expectation.
 */
public interface ResponseHandler {
    /**
     * Implementations decide the match from the received bytes alone.
     */
    boolean matches(byte[] responseReceived);
}
