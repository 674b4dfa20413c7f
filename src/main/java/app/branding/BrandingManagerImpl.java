/*
 * Implements BrandingManager on top of BrandingSettings. It colors the next-action view and loads
 * the input and splash logos through BrandingImageLoader on the "brandingThreads" queue. The
 * public load methods run only when autoApply is set and branding resolves to enabled; the
 * two-argument overloads skip that check. As a settings key listener, it forces a fresh download
 * when a logo URL key changes.
 */
package app.branding;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.sdk.settings.KeysChangeListener;
import app.sdk.settings.SettingsProvider;
import app.settings2.FutureListener;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import java.util.Set;

public class BrandingManagerImpl implements BrandingManager, KeysChangeListener {

    public BrandingSettings settings;
    public boolean autoApply;

    public BrandingManagerImpl(SettingsProvider configuration, SDKDataModel dataModel, Context context, boolean autoApply) {
        settings = new BrandingSettings(configuration, dataModel, context);
        // Registered in the constructor, so key changes reach this instance from creation onward.
        configuration.registerKeysListener(this);
        this.autoApply = autoApply;
    }

    @Override
    public void applyTo(AWNextActionView nextActionView) {
        if (!settings.resolveBrandingEnabled()) {
            return;
        }

        Integer primaryColor = settings.getPrimaryColor();
        if (primaryColor != null) {
            nextActionView.setBackgroundColor(primaryColor);
        }
    }

    @Override
    public void loadInputLogo(BitmapCallback bitmapCallback) {
        if (autoApply && settings.resolveBrandingEnabled()) {
            loadInputLogo(bitmapCallback, false);
        }
    }

    @Override
    public void loadSplashLogo(BitmapCallback bitmapCallback) {
        if (autoApply && settings.resolveBrandingEnabled()) {
            loadSplashLogo(bitmapCallback, false);
        }
    }

    public void downloadBranding(@Nullable final BitmapCallback callback,
                          String url,
                          String filePath,
                          String eTag,
                          final String eTagKey,
                          boolean forceReload) {
        // The loader runs on the task queue and the listener receives its result. The callback and
        // the etag write both need a non-null callback and bitmap. With a null callback, as from
        // onKeysChanged, only the loader's file write takes effect.
        TaskQueueManager.getInstance().submit("brandingThreads", new BrandingImageLoader(url, filePath, eTag, forceReload))
                .addListener(new FutureListener<Pair<Bitmap, String>>() {
            @Override
            public void onSuccess(Pair<Bitmap, String> result) {

                if (callback != null && result.first != null) {
                    callback.onBitmapLoaded(result.first);
                    settings.storeString(eTagKey, result.second);
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Failures are only logged, and the callback is not invoked.
                Logger2.error("getting branding failed", e);
            }
        });
    }

    public void loadInputLogo(final BitmapCallback bitmapCallback, boolean force) {

        String imageUrl = settings.getCompanyLogoUrl();
        String absolutePath = settings.getInputScreenFilePath();
        String eTag = settings.getInputScreenEtag();

        downloadBranding(bitmapCallback, imageUrl, absolutePath, eTag, "etag_input_screen", force);

    }

    public void loadSplashLogo(@Nullable final BitmapCallback callback, boolean forceLoadFromServer) {

        String imageUrl = settings.getBackgroundMediumUrl();
        String absolutePath = settings.getSplashScreenFilePath();
        String eTag = settings.getSplashScreenEtag();

        downloadBranding(callback, imageUrl, absolutePath, eTag, "etag_splash_screen", forceLoadFromServer);
    }

    @Override
    public void onKeysChanged(Set<String> changedKeys) {
        // Keys arrive as "section.key" strings; these are the same settings that BrandingSettings
        // reads the two URLs from.
        if (changedKeys.contains("BrandingSettingsV2" + "." + "BackgroundMedium")) {
            loadSplashLogo(null, true);
        }

        if (changedKeys.contains("BrandingSettingsV2" + "." + "CompanyLogoPhone")) {
            loadInputLogo(null, true);
        }
    }

    @Nullable
    @Override
    public Integer getPrimaryColor() {
        return settings.getPrimaryColor();
    }
}
