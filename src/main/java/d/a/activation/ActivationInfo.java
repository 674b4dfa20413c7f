/*
 * Holds the inputs of one activation request: a required key and value fixed at construction, and
 * optional token, url and fallbackName fields that callers assign directly after creation and
 * handlers read through the getters.
 */
package d.a.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivationInfo {
    @NonNull
    public final String key;

    @NonNull
    public final String value;

    @Nullable
    public String token;

    @Nullable
    public String url;

    @Nullable
    public String fallbackName;

    /**
     * create only forwards to the constructor, so the optional fields must still be set on the
     * returned object.
     */
    public static class Builder {
        public static ActivationInfo create(@NonNull final  String key, @NonNull final String value) {
            return new ActivationInfo(key, value);
        }
    }

    public ActivationInfo(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Nullable
    public String getFallbackName() {
        return fallbackName;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
