/*
 * Declares byte digest, keyed HMAC and file digest operations; only file digests take an
 * OpenSSLHashAlgorithms choice.
 */
package app.crypto.openssl;

import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;

import java.io.File;

public interface Digester {

    public byte[] digest(byte[] input);

    public byte[] hmac(byte[] data, byte[] key);

    byte[] digestFile(File input, OpenSSLHashAlgorithms algorithm);

}
