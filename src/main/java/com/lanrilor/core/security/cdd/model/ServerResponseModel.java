package com.lanrilor.core.security.cdd.model;

/**
 * The server's reply to a rules fetch, as Gson reads it: data.rules holds the payload and its
 * version, data the creation and modification times in milliseconds.
 */
public class ServerResponseModel {
    /**
     * Fields are public and not final so Gson can fill them. A part missing from the reply is
     * null, or 0 for the times.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public Rules rules;
        public long createdAt;
        public long modifiedAt;

        public Rules getRules() {
            return rules;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public long getModifiedAt() {
            return modifiedAt;
        }
    }

    public static class Rules {
        public String payload;
        /**
         * The version arrives as text and must be converted to fill RulesFromServer's int.
         */
        public String payloadVersion;

        public String getPayload() {
            return payload;
        }

        public String getPayloadVersion() {
            return payloadVersion;
        }
    }
}
