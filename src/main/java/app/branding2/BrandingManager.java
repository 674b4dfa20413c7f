/*
 * Gives lazy, one-time access to the stored branding. The first call to any public getter runs
 * load, which reads the JSON from BrandingPrefs and, if it is not empty, builds the parsers and
 * the image cache. Results are kept for the instance's life, so branding saved later by
 * BrandingFetcher is seen only by a new BrandingManager.
 */
package app.branding2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.greenbox.storage.BrandingPrefs;

public class BrandingManager {

    private Context context;
    private BrandingPrefs preferences;
    private boolean hasBranding;
    private boolean initialized;
    private SignInBrandingParser signInBranding;
    private PortalBrandingParser portalBranding;
    private BrandImageCache brandImageCache;

    public BrandingManager(Context context) {
        this.context = context;
    }

    private boolean isEmptyBranding(String json) {
        // An empty object counts as no branding, so a stored "{}" leaves every parser null.
        return TextUtils.isEmpty(json) || "{}".equals(json);
    }

    private BrandingPrefs getPreferences() {
        if (preferences == null) preferences = new BrandingPrefs(context);
        return preferences;
    }

    public PortalBrandingParser getPortalBranding() {
        load();
        return portalBranding;
    }

    public String getCompanyName() {
        load();
        if (signInBranding == null) return null;
        return signInBranding.getCompanyName();
    }

    /**
     * Synchronized so concurrent first calls parse only once; initialized is set last, after the
     * parsers exist.
     */
    private synchronized void load() {
        if (initialized) return;
        preferences = getPreferences();

        String branding = preferences.getBranding();
        hasBranding = !isEmptyBranding(branding);

        if (hasBranding) {
            new BrandNameParser(branding); // result not kept
            portalBranding = new PortalBrandingParser(branding);
            signInBranding = new SignInBrandingParser(branding);
            brandImageCache = new BrandImageCache(context);
        }

        initialized = true;
    }

    public boolean hasBranding() {
        load();
        return hasBranding;
    }

    public interface BrandImageCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Without stored branding, the callback receives null.
     */
    public void loadLogo(final BrandImageCallback callback) {
        load();
        // Both are null exactly when no branding was stored; the callback then runs at once on the
        // calling thread instead of later on the main thread.
        if (signInBranding == null || brandImageCache == null) {
            callback.onLoaded(null);
            return;
        }
        brandImageCache.loadImage(signInBranding.getLogoUrl(), callback);
    }
}
