package com.lanrilor.crypto.openssl;

/**
 * Thrown when the native crypto library could not be loaded or initialised.
 */
public class OpenSSLLoadException extends Exception {

    public OpenSSLLoadException(LibLoadState state, Throwable cause) {
        // The state's name goes into the message, and the cause is kept for its stack trace.
        super("OpenSSL library could not be loaded: " + state, cause);
    }
}
