/*
 * Reads branding values from the "BrandingSettingsV2" settings section. It stores the enabled
 * flag, the primary color and the image etags in SDKDataModel storage, so the stored values serve
 * when a setting is absent. Cached image paths are fixed file names under the app's files
 * directory, shared with BrandingImageLoader.
 */
package app.branding;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.settings.SettingsProvider;

public class BrandingSettings {

    public SettingsProvider config;
    public SDKDataModel dataModel;
    public Context context;

    public BrandingSettings(SettingsProvider settings, SDKDataModel model, Context context) {
        this.config = settings;
        dataModel = model;
        this.context = context;
    }

    public final void setBrandingEnabled(boolean enable) {
        dataModel.getStorage().edit().putBoolean("asdk_branding_enabled", enable).commit();
    }

    public final boolean isBrandingEnabled() {
        return dataModel.getStorage().getBoolean("asdk_branding_enabled", false);
    }

    /**
     * Reads the branding flag from the settings and stores it locally; falls back to the stored flag when absent.
     *
     * @return true if branding is enabled, false otherwise.
     */
    public boolean resolveBrandingEnabled() {
        String brandingEnabledString = config.getStringSetting("BrandingSettingsV2", "EnableBranding");
        if (!TextUtils.isEmpty(brandingEnabledString)) {
            // Any non-empty value other than "true" (case-insensitive) parses to false, and that
            // false is stored.
            boolean enabled = Boolean.parseBoolean(brandingEnabledString);
            setBrandingEnabled(enabled);
            return enabled;
        }

        return isBrandingEnabled();
    }

    @Nullable
    public Integer getPrimaryColor() {
        String colorString = config.getStringSetting("BrandingSettingsV2", "PrimaryColor");

        if (!TextUtils.isEmpty(colorString)) {
            // The setting is read as a decimal integer; a non-numeric value makes parseInt throw
            // out of this method. For example, "16711680" (0xFF0000) becomes "#FF0000", which is
            // opaque red, -65536.
            int color = Integer.parseInt(colorString);
            Integer resultColor = toColor(color);
            if (resultColor != null) {
                // Stored in decimal, for example "-65536", so that the fallback below can parse it
                // back with parseInt.
                setStoredPrimaryColor("" + resultColor);
                return resultColor;
            }
        }

        String storedColor = getStoredPrimaryColor();
        if (!TextUtils.isEmpty(storedColor)) {
            return Integer.parseInt(storedColor);
        }

        return null;
    }

    public final Integer toColor(int colorFromSettings) {
        if (colorFromSettings != -1) {
            // Keeps only the low 24 bits and formats them as six hex digits, so any alpha is
            // dropped and the result is fully opaque; -1 gives null.
            return Color.parseColor(String.format("#%06X", (0xFFFFFF & colorFromSettings)));
        }

        return null;
    }

    public String getInputScreenFilePath() {
        return context.getFilesDir().getPath()
                .concat("/")
                .concat("awsdk_input_screen_file");
    }

    public String getSplashScreenFilePath() {
        return context.getFilesDir().getPath()
                .concat("/")
                .concat("awsdk_splash_screen_file");
    }

    @Nullable
    public String getCompanyLogoUrl() {
        return config.getStringSetting("BrandingSettingsV2", "CompanyLogoPhone");
    }

    @Nullable
    public String getBackgroundMediumUrl() {
        return config.getStringSetting("BrandingSettingsV2", "BackgroundMedium");
    }

    @Nullable
    public String getInputScreenEtag() {
        return readString("etag_input_screen");
    }

    @Nullable
    public String getSplashScreenEtag() {
        return readString("etag_splash_screen");
    }

    public String readString(String key) {
        // A missing key reads as an empty string.
        return dataModel.getStorage().getString(key, "");
    }

    public final void setStoredPrimaryColor(String color) {
        dataModel.getStorage().edit().putString("asdk_app_primary_color", color).commit();
    }

    public void storeString(String key, String value) {
        // Empty values are skipped, so a file load, which returns an empty etag, never overwrites
        // a stored etag.
        if (!TextUtils.isEmpty(value)) {
            dataModel.getStorage().edit().putString(key, value).commit();
        }
    }

    @Nullable
    public final String getStoredPrimaryColor() {
        return dataModel.getStorage().getString("asdk_app_primary_color", null);
    }


}
