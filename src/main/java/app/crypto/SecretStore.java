/*
 * Declares access to a master key, salt, vector, escrow flag and version, with each value read,
 * written or cleared as one unit.
 */
package app.crypto;

public interface SecretStore {
    void clear();

    void clearVector();

    String getMasterKey();

    String getSalt();

    String getVector();

    void setEscrowed(boolean escrowed);

    void setMasterKey(String masterKey);

    void setSalt(String salt);

    void setVector(String vector);

    void setVersion(int version);
}
