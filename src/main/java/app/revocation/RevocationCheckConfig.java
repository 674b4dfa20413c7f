/*
 * Holds immutable revocation checker settings that are assembled through Builder and written to or
 * read from JSON. Builder setters fill mutable fields that start with defaults. build passes the
 * builder to the constructor, which copies each value into a final field. toJSON writes the object
 * with the shared Gson instance, and Companion.fromJson reads it back. equals and hashCode cover
 * the same eight values, so configs can be compared after a JSON round trip.
 */
package app.revocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.ObjectHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.text.StringsKt;

/**
 * This class defines how the revocation checker should function.
 *
 * This object only supports a JSON serialization and de-serialization. This cannot be parcelable.
 * If it needs to be passed over IPC then it should be serialized and passed as a String.
 */
public final class RevocationCheckConfig {
    /**
     * Each int field is an opaque code passed through unchanged, and no range is checked anywhere
     * in this class.
     */
    public final int revocationCheckType;
    public final String revocationCheckUrl;
    public final int revocationCheckUseAia;
    public final int revocationCheckUsingOCSPEnabled;
    public final int revocationCheckNonceEnforced;
    public final int revocationStrictness;
    public final int trustStorePreference;
    public final int revocationStatusTtl;

    /**
     * Shared instance used to reach fromJson without a config in hand.
     */
    public static final Companion companion = new Companion();
    /**
     * Built once in the static initializer with null serialization on, so a null URL is written as
     * an explicit JSON null instead of being left out.
     */
    public static final Gson gson;

    public static final Gson getGson() {
        return gson;
    }

    public final int getRevocationCheckType() {
        return revocationCheckType;
    }

    public final String getRevocationCheckUrl() {
        return revocationCheckUrl;
    }

    public final int getRevocationCheckUseAia() {
        return revocationCheckUseAia;
    }

    public final int getRevocationCheckNonceEnforced() {
        return revocationCheckNonceEnforced;
    }

    public final int getRevocationCheckUsingOCSPEnabled() {
        return revocationCheckUsingOCSPEnabled;
    }

    public final int getRevocationStrictness() {
        return this.revocationStrictness;
    }

    public final int getTrustStorePreference() {
        return this.trustStorePreference;
    }

    public final int getRevocationStatusTtl() {
        return this.revocationStatusTtl;
    }

    /**
     * Every builder value is read once here, so later builder changes do not reach configs that
     * were already built.
     */
    public RevocationCheckConfig(RevocationCheckConfig.Builder builder) {
        this.revocationCheckType = builder.getType();
        this.revocationCheckUrl = builder.getUrl();
        this.revocationCheckUseAia = builder.getUseAia();
        this.revocationCheckUsingOCSPEnabled = builder.getUsingOCSPEnabled();
        this.revocationCheckNonceEnforced = builder.getNonceEnforced();
        this.revocationStrictness = builder.getStrictness();
        this.trustStorePreference = builder.getTrustStorePreference();
        this.revocationStatusTtl = builder.getStatusTtl();
    }

    /**
     * All int fields must match exactly. The URL is compared ignoring case.
     */
    public boolean equals(@Nullable Object other) {
        if (other instanceof RevocationCheckConfig) {
            RevocationCheckConfig config = (RevocationCheckConfig) other;
            return config.revocationCheckType == this.revocationCheckType && config.revocationCheckUsingOCSPEnabled == this.revocationCheckUsingOCSPEnabled && config.revocationCheckUseAia == this.revocationCheckUseAia && config.revocationCheckNonceEnforced == this.revocationCheckNonceEnforced && StringsKt.equals(config.revocationCheckUrl, this.revocationCheckUrl, true) && config.revocationStrictness == this.revocationStrictness && config.trustStorePreference == this.trustStorePreference && config.revocationStatusTtl == this.revocationStatusTtl;
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Combines the same eight values that equals compares.
        return ObjectHelper.hashValues(this.revocationCheckType, this.revocationStatusTtl, this.revocationCheckUrl, this.revocationCheckUseAia, this.revocationCheckUsingOCSPEnabled, this.revocationCheckNonceEnforced, this.revocationStrictness, this.trustStorePreference);
    }

    public final String toJSON() {
        // Gson writes each instance field under its Java field name, so renaming a field changes
        // the JSON keys that fromJson needs to find.
        String json = gson.toJson(this);
        return json;
    }

    @NonNull
    public String toString() {
        // Returns the full JSON, so printing a config shows its URL and every setting.
        return this.toJSON();
    }

    /**
     * Mutable accumulator whose setters return this so calls can be chained. build can be called
     * repeatedly, and each call produces a separate config.
     */
    public static final class Builder {
        public int type;
        public int usingOCSPEnabled;
        public int nonceEnforced;
        public String url;
        public int useAia;
        public int strictness;
        public int trustStorePreference;
        public int statusTtl;

        public final Builder setType(int type) {
            this.type = type;
            return this;
        }

        public final Builder setUsingOCSPEnabled(int usingOCSPEnabled) {
            this.usingOCSPEnabled = usingOCSPEnabled;
            return this;
        }

        public final Builder setNonceEnforced(int nonceEnforced) {
            this.nonceEnforced = nonceEnforced;
            return this;
        }

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final Builder setUseAia(int useAia) {
            this.useAia = useAia;
            return this;
        }

        public final Builder setStrictness(int strictness) {
            this.strictness = strictness;
            return this;
        }

        public final Builder setTrustStorePreference(int trustStorePreference) {
            this.trustStorePreference = trustStorePreference;
            return this;
        }

        public final Builder setStatusTtl(int statusTtl) {
            this.statusTtl = statusTtl;
            return this;
        }

        public final RevocationCheckConfig build() {
            return new RevocationCheckConfig(this);
        }

        /**
         * Defaults are an empty URL, useAia 1 and strictness 7. Every other int stays 0 until it
         * is set.
         */
        public Builder() {
            this.url = "";
            this.useAia = 1;
            this.strictness = 7;
        }

        public final int getType() {
            return this.type;
        }

        public final int getUsingOCSPEnabled() {
            return this.usingOCSPEnabled;
        }

        public final int getNonceEnforced() {
            return this.nonceEnforced;
        }

        public final String getUrl() {
            return this.url;
        }

        public final int getUseAia() {
            return this.useAia;
        }

        public final int getStrictness() {
            return this.strictness;
        }

        public final int getTrustStorePreference() {
            return this.trustStorePreference;
        }

        public final int getStatusTtl() {
            return this.statusTtl;
        }
    }

    public static final class Companion {
        @Nullable
        public RevocationCheckConfig fromJson(@Nullable String jsonSettings) {
            // A null string gives null rather than an exception, while malformed JSON is left to
            // Gson, which throws. Output from toJSON maps back onto the same field names.
            return jsonSettings != null ? RevocationCheckConfig.getGson().fromJson(jsonSettings, RevocationCheckConfig.class) : null;
        }

        public Companion() {

        }
    }

    static {
        // Runs once at class load, before any toJSON or fromJson call can use the shared instance.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        gson = builder.create();
    }
}
