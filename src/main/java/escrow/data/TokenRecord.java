/*
 * Mutable holder for the escrow payload fields: server URL, client ID, console version, token
 * bytes and user ID. The full constructor routes through the setters. The empty constructor leaves
 * the strings and bytes null and userId 0 for later filling, as PinRotationTask.rotate does.
 */
package escrow.data;

import app.auth.channel.TokenData;

public class TokenRecord implements TokenData {

    /**
     * Held by reference. Neither setTokenBytes nor getTokenBytes copies the array, so later
     * changes to it are seen here.
     */
    public byte[] tokenBytes;
    public String serverUrl;
    public String clientId;
    public String consoleVersion;
    public long userId;


    public TokenRecord()
    {
    }


    public TokenRecord(String serverUrl, byte[] tokenBytes, String consoleVersion, String clientId, long userId) {
        this.setServerUrl(serverUrl);
        this.setTokenBytes(tokenBytes);
        this.setConsoleVersion(consoleVersion);
        this.setClientId(clientId);
        this.setUserId(userId);
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void setConsoleVersion(String consoleVersion) {
        this.consoleVersion = consoleVersion;
    }

    @Override
    public void setTokenBytes(byte[] tokenBytes) {
        this.tokenBytes = tokenBytes;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public byte[] getTokenBytes() {
        return tokenBytes;
    }

    @Override
    public String getConsoleVersion() {
        return consoleVersion;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }
}
