package com.lanrilor.crypto.openssl;

/**
 * How loading the native crypto library ended, carried by {@link OpenSSLLoadException}.
 */
public enum LibLoadState {
    /** Loading or initialising the library threw. */
    LIB_LOAD_EXCEPTION
}
