package app.auth.token;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

/**
 * Storage for token values and metadata.
 *
 */
public interface TokenStorage {
    /**
     * Opens a batch of changes; endTransaction or commit closes it.
     */
    void beginTransaction();

    boolean isOpen();

    int getVersion();

    void removeKey(int index);

    void putString(int index, String value);

    String getStringAt(int index);

    void putDkSalt(byte[] value);

    void putEncryptedToken(byte[] value);

    void putLong(long value);

    boolean containsKey(int index);

    void putValue(String value);

    void removeEntry(int index);

    void setString(int index, String value);

    void putToken(TokenData token);

    boolean isAvailable();

    void flush();

    void putFlag(boolean value);

    byte[] getDkSalt();

    void clear();

    void commit();

    Long getUserId();

    void removeAt(int index);

    byte[] getEncryptedToken();

    AuthMetaData getMetadata();

    byte[] getPzleBox();

    void putBytes(byte[] value);

    String getString(int index);

    void putMetadata(AuthMetaData metadata);

    String getStringValue();

    /**
     * Pairs with beginTransaction.
     */
    void endTransaction();

    /**
     * Whether this app's token data was handed to another app over P2P.
     */
    boolean isShared();

    void setDataShared(boolean shared);
}
