/*
 * Stores ETags per endpoint in a private SharedPreferences file as Gson-serialised ETag records
 * with an expiration time, through a single shared instance. The preferences handle is looked up
 * from Koin when the class initialises, so a Context must be registered there before first use.
 * setEtag writes asynchronously with apply, while clearEtags writes synchronously with commit.
 */
package d.a.i.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Objects;

public final class ETagManager {
    public static final ETagManager INSTANCE = new ETagManager();
    public static final Gson gson = new Gson();
    public static final SharedPreferences sharedPreferences = ((Context) org.koin.java.KoinJavaComponent.get(Context.class))
            .getSharedPreferences("network_etag_prefs", Context.MODE_PRIVATE);
    
    /**
     * Returns the stored ETag for the endpoint once its expiration time has been reached, otherwise null.
     */
    public final String getEtag(String endpoint) {
        String etag = null;
        // The endpoint string is used directly as the preference key.
        String json = sharedPreferences.getString(endpoint, null);
        if (json != null) {
            ETag stored = gson.fromJson(json, ETag.class);
            // With the default expiration of 0 this check always passes, so a tag stored by the
            // two-argument setEtag is returned at once, while one with a future time gives null
            // until that time.
            if (stored.getExpiration() <= System.currentTimeMillis()) {
                etag = stored.getETag();
            }
        }
        return etag;
    }
    
    public final void setEtag(String endpoint, String etag, long expiration) {
        sharedPreferences.edit().putString(endpoint, gson.toJson(new ETag(etag, expiration))).apply();
    }
    
    /**
     * Default-argument bridge: when bit 4 of the mask is set, the expiration defaults to 0.
     */
    public static void setEtag$default(ETagManager manager, String endpoint, String etag, long expiration, int mask, Object marker) {
        manager.setEtag(endpoint, etag, (mask & 4) != 0 ? 0L : expiration);
    }
    
    public final void setEtag(String endpoint, String etag) {
        // Mask 4 selects the expiration default, so this stores the tag with expiration 0.
        setEtag$default(this, endpoint, etag, 0L, 4, null);
    }
    
    public final void clearEtags() {
        sharedPreferences.edit().clear().commit();
    }
    
    private ETagManager() {
        super();
    }
    
    public static final class ETag {
        public final String eTag;
        public final long expiration;
        
        public final String getETag() {
            return eTag;
        }
        
        public final long getExpiration() {
            return expiration;
        }
        
        @Override()
        public int hashCode() {
            String value = eTag;
            // Combines the tag's hash, or 0 for null, with the expiration as 31 * h +
            // hash(expiration), which agrees with equals.
            return (value != null ? value.hashCode() : 0) * 31 + Long.hashCode(expiration);
        }
        
        @Override()
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ETag) {
                    ETag that = (ETag) other;
                    if (Objects.equals(eTag, that.eTag) && expiration == that.expiration) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        
        @Override()
        public String toString() {
            return "ETag(eTag=" + eTag + ", expiration=" + expiration + ")";
        }
        
        public ETag(String eTag, long expiration) {
            super();
            this.eTag = eTag;
            this.expiration = expiration;
        }
    }
}
