package app.auth.channel;

/**
 * A data transfer object which is used to preserve the data that is required for both
 * fetching token and escrow.
 */

public interface TokenData {

    /**
     * Data a token request and an escrow request both need. Implementations may store values as
     * given, without copying.
     */
    String getClientId();

    void setUserId(long userId);

    void setConsoleVersion(String consoleVersion);

    void setTokenBytes(byte[] tokenBytes);

    long getUserId();

    void setClientId(String clientId);

    void setServerUrl(String serverUrl);

    byte[] getTokenBytes();

    String getConsoleVersion();

    String getServerUrl();
}
