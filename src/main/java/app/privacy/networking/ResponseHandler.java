/*
 * Receives a string fetch result together with the endpoint it came from.
 */
package app.privacy.networking;

public interface ResponseHandler {
    void deliver(Output<String> output, ApiEndpoint apiName);
}
