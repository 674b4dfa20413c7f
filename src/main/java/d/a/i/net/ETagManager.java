package d.a.i.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\t\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u0011B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\b\u001a\u00020\tJ\u0010\u0010\n\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\f\u001a\u00020\u000bJ\"\u0010\r\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u000b2\b\b\u0002\u0010\u000f\u001a\u00020\u0010H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"}, d2 = {"Lcom/lanrilor/net/ETagManager;", "", "()V", "gson", "Lcom/google/gson/Gson;", "sharedPreferences", "Landroid/content/SharedPreferences;", "kotlin.jvm.PlatformType", "clearEtags", "", "getEtag", "", "endpoint", "setEtag", "etag", "expiration", "", "ETag", "AWFramework_release"}, k = 1, mv = {1, 1, 16})
public final class ETagManager {
    public static final ETagManager INSTANCE = new ETagManager();
    public static final Gson gson = new Gson();
    public static final SharedPreferences sharedPreferences = ((Context) org.koin.java.KoinJavaComponent.get(Context.class))
            .getSharedPreferences("network_etag_prefs", 0);
    
    /**
     * Returns the stored ETag for the endpoint once its expiration time has been reached, otherwise null.
     */
    public final String getEtag(String endpoint) {
        String etag = null;
        String json = sharedPreferences.getString(endpoint, null);
        if (json != null) {
            ETag stored = gson.fromJson(json, ETag.class);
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
            return (value != null ? value.hashCode() : 0) * 31 + Long.hashCode(expiration);
        }
        
        @Override()
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ETag) {
                    ETag that = (ETag) other;
                    if (Intrinsics.areEqual(eTag, that.eTag) && expiration == that.expiration) {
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
