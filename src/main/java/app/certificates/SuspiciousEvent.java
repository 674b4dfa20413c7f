/*
 * Holds one suspicious event (signed data, timestamp, type and a string map of details), which
 * Gson maps through the SerializedName keys. The nested Builder fills the same fields from an
 * org.json JSONObject using those key names, or from its with-methods, and build copies them into
 * a new event. Fields left unset in the builder stay null, or 0 for the timestamp.
 */
package app.certificates;

import com.lanrilor.bizlib.model.SuspiciousEventType;
import com.google.gson.annotations.SerializedName;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SuspiciousEvent {
    @SerializedName("suspicious_event_signed_data")
    public String signedData;
    @SerializedName("suspicious_event_timestamp")
    public long timestamp;
    @SerializedName("suspicious_event_type")
    public SuspiciousEventType type;
    @SerializedName("suspicious_event_data")
    public Map<String, String> data;

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public SuspiciousEventType getType() {
        return type;
    }

    public void setType(SuspiciousEventType type) {
        this.type = type;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public static class Builder {
        public String signedData;
        public SuspiciousEventType type;
        public Map<String, String> data;
        public long timestamp;

        public Builder fromJson(JSONObject jsonObject) {
            // optLong returns 0 when the key is missing or not numeric.
            this.timestamp = jsonObject.optLong("suspicious_event_timestamp");
            // valueOf throws IllegalArgumentException for a missing or unknown type name. That
            // exception is logged and swallowed here, so the parse goes on and type keeps its
            // earlier value, which is null on a fresh builder.
            try {
                this.type = SuspiciousEventType.valueOf(jsonObject.optString("suspicious_event_type"));
            } catch (RuntimeException exception) {
                Logger2.error("RuntimeException: exception: " + exception.toString());
            }
            // fromJson never reads signed data, so withSignedData must be called separately.
            Object dataObject = jsonObject.opt("suspicious_event_data");

            // A Map value is cast without checking its contents. Any other kind of value leaves
            // data as it was.
            if (dataObject instanceof Map) {
                this.data = (Map<String, String>) dataObject;
            } else if (dataObject instanceof JSONObject) {
                parseData((JSONObject) dataObject);
            }
            return this;
        }

        public Builder withType(SuspiciousEventType type) {
            this.type = type;
            return this;
        }

        public Builder withSignedData(String signedData) {
            this.signedData = signedData;
            return this;
        }

        /**
         * Replaces any earlier data with a new map. Each value is stored through optString, so
         * non-string values become their string form.
         */
        public Builder parseData(JSONObject rawData) {
            data = new HashMap<>();
            Iterator<String> keys = rawData.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                String value = rawData.optString(key);
                data.put(key, value);
            }
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Builds a new event from the fields as they stand. The data map is passed on as is, so
         * the builder and the event share it.
         */
        public SuspiciousEvent build() {
            SuspiciousEvent suspiciousEvent = new SuspiciousEvent();
            suspiciousEvent.setSignedData(signedData);
            suspiciousEvent.setData(data);
            suspiciousEvent.setType(type);
            suspiciousEvent.setTimestamp(timestamp);
            return suspiciousEvent;
        }
    }
}
