/*
 * A push-token source that retrieves a token with retries, cancels scheduled retrieval and deletes
 * its token.
 */
package app.push.token;

public interface TokenRetriever {

    void startRetrievalService();

    void retrieveToken(TokenCallback callback);

    void deleteToken();
}
