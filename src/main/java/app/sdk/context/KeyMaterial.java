package app.sdk.context;

/**
 * The HMAC key material of the SDK session: the application HMAC token (the secret that signs
 * requests to the console) and the master HMAC token with its time stamp.
 */
public interface KeyMaterial {

    /**
     * Returns the application HMAC token; empty or all zero when none is stored.
     */
    byte[] getSecret();

    /**
     * Replaces the application HMAC token and stores it encrypted.
     */
    void setSecret(byte[] secret);

    /**
     * The time stamp given with this token comes from getHmacTokenTimeStamp.
     */
    byte[] getMasterHmacToken();

    /**
     * Replaces the master HMAC token; a time stamp of 0 or less is taken as now.
     */
    void setMasterHmacToken(byte[] token, long timeStamp);

    /**
     * This is the time stamp stored with the last master token. It is taken as now when the one
     * given was 0 or less.
     */
    long getHmacTokenTimeStamp();
}
