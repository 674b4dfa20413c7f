package com.lanrilor.net.securechannel;

import java.util.List;

/**
 * A channel that signs and envelopes requests for the console and opens its responses.
 */
public interface ISecureChannel {

    /**
     * Secure channel payload versions, named by the content type that carries them. V2 envelopes
     * then signs a response, V3 signs then envelopes it.
     */
    enum Version {
        V2("application/vnd.securechannel.v2"),
        V3("application/vnd.securechannel.v3"),
        /**
         * Not a single content type but a comma-separated pair, as an Accept header lists them.
         */
        ALL("application/vnd.securechannel.v2, application/vnd.securechannel.v3");

        private final String value;

        Version(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The version of a response from its Content-Type header values; V2 when none names V3. */
        public static Version fromContentType(List<String> contentTypes) {
            if (contentTypes != null) {
                for (String contentType : contentTypes) {
                    // Matched by prefix after trimming, so " application/vnd.securechannel.v3;
                    // charset=utf-8" counts as V3; null entries are skipped.
                    if (contentType != null && contentType.trim().startsWith(V3.value)) {
                        return V3;
                    }
                }
            }
            return V2;
        }
    }
}
