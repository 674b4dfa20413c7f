/*
 * Holds OAuth credentials and a device id, filled from JSON token and client-credential responses
 * or set field by field. parseTokenResponse sets the refresh token, the access token and an
 * absolute expiry in milliseconds, and parseClientCredentials sets the client id and secret.
 * equals and hashCode both rest on a hash of seven fields that is computed once and cached in
 * cachedHash.
 */
package app.credentials;

import android.content.Context;

import app.sdkinfo.WsLog;

import com.lanrilor.greenclient.features.auth.OAuthProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityCredentials
{
    public static final String TAG;
    public String accessToken;
    public long tokenExpiration;
    public String refreshToken;
    public String clientId;
    public String clientSecret;
    public boolean requireCertAuth;
    public String managedAppCertAlias;
    public String udid;

    /**
     * Zero means not yet computed; once it is non-zero it is returned as is, and a hash that
     * happens to be zero is recomputed on every call.
     */
    public volatile int cachedHash;

    static
    {
        TAG = "d.a.x.j.c";
    }

    public static SecurityCredentials create(Context context)
    {
        return new SecurityCredentials();
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public long getTokenExpiration()
    {
        return tokenExpiration;
    }

    public String getClientId()
    {
        return clientId;
    }

    public String getClientSecret()
    {
        return clientSecret;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SecurityCredentials))
            return false;

        SecurityCredentials other = (SecurityCredentials)o;

        // Equality rests entirely on hashCode, so two objects match when their seven-field hashes
        // are equal.
        return this.hashCode() == other.hashCode();
    }

    public String getManagedAppCertAlias()
    {
        return managedAppCertAlias;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public String getUdid()
    {
        WsLog.logVerbose(TAG, "device id " + udid + " (udid)");
        return udid;
    }

    @Override
    public int hashCode()
    {
        if(cachedHash==0)
        {
            cachedHash = computeHash();
        }
        return cachedHash;
    }

    public boolean isRequireCertAuth()
    {
        return requireCertAuth;
    }

    public long getExpiresIn()
    {
        // Milliseconds left until tokenExpiration; negative once that time has passed.
        return tokenExpiration - System.currentTimeMillis();
    }

    public void setRequireCertAuth(boolean requireCertAuth) {
        this.requireCertAuth = requireCertAuth;
    }

    public void parseTokenResponse(String response)
    {
        try {
            JSONObject data = new JSONObject(response);
            // Keys are read in order and each value is stored at once, so if "access_token" is
            // missing the new refresh token is already set when OAuthProtocolException is thrown.
            String refreshToken = data.getString("refresh_token");
            this.setRefreshToken(refreshToken);
            String accessToken = data.getString("access_token");
            setAccessToken(accessToken);
            long expiresInSeconds = data.getLong("expires_in");
            // expires_in is in seconds; a value of 3600 gives the current time plus 3,600,000 ms.
            long expiresAt = System.currentTimeMillis() + 1000L * expiresInSeconds;
            setTokenExpiration(expiresAt);
            WsLog.logVerbose(TAG, "Access token expires in " + expiresInSeconds + " seconds");
        } catch (JSONException e) {
            throw new OAuthProtocolException("failed to parse token data", e);
        }
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret)
    {
        this.clientSecret = clientSecret;
    }

    public void setManagedAppCertAlias(String managedAppCertAlias) {
        this.managedAppCertAlias = managedAppCertAlias;
    }

    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    public void setTokenExpiration(long tokenExpiration)
    {
        this.tokenExpiration = tokenExpiration;
    }

    public void setUdid(String udid)
    {
        this.udid = udid;
    }

    public final int computeHash()
    {
        // Accumulates with 17 and 31 over udid, refreshToken, clientId, clientSecret,
        // requireCertAuth, managedAppCertAlias and accessToken; tokenExpiration is not included,
        // so objects that differ only in expiry compare equal.
        int result = 17;
        result = 31 * result + hashOf(udid);
        result = 31 * result + hashOf(refreshToken);
        result = 31 * result + hashOf(clientId);
        result = 31 * result + hashOf(clientSecret);
        result = 31 * result + hashOf(requireCertAuth);
        result = 31 * result + hashOf(managedAppCertAlias);
        result = 31 * result + hashOf(accessToken);
        return result;
    }

    public final int hashOf(Object o)
    {
        // Null fields add 0; requireCertAuth is boxed to Boolean, whose hashCode is 1231 for true
        // and 1237 for false.
        return o == null ? 0 : o.hashCode();
    }

    public void parseClientCredentials(String response)
    {
        try {
            JSONObject data = new JSONObject(response);

            // If client_id is present but client_secret is missing, clientId is already updated
            // when the exception is thrown.
            final String clientId = data.getString("client_id");
            setClientId(clientId);
            final String clientSecret = data.getString("client_secret");
            setClientSecret(clientSecret);
        } catch (JSONException e) {
            throw new OAuthProtocolException("failed to parse client_id and client_secret", e);
        }
    }
}
