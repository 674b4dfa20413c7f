package com.lanrilor.crypto.openssl;

/**
 * Hash algorithms that the crypto library is asked for, by their OpenSSL digest names.
 */
public enum OpenSSLHashAlgorithms {
    FIPS_SHA_256("SHA256"),
    /**
     * A null name makes getHashAlgo return null here, just as for a null argument.
     */
    UNKNOWN_ALGORITHM(null);

    private final String digestName;

    OpenSSLHashAlgorithms(String digestName) {
        this.digestName = digestName;
    }

    /** The OpenSSL digest name of the algorithm; null for an unknown one. */
    public static String getHashAlgo(OpenSSLHashAlgorithms algorithm) {
        return algorithm == null ? null : algorithm.digestName;
    }
}
