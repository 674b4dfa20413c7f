/*
 * Adapts a branding provider to the BrandingManager interface, turning server-supplied portal
 * colour strings into Android colour ints and forwarding logo loads. Colour strings that fail to
 * parse never throw out of these methods: a bad background is logged and left unchanged, and a bad
 * foreground falls back to gray.
 */
package app.ws1.branding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.sdkinfo.WsLog;
import app.branding.BitmapCallback;
import app.branding.BrandingManager;

public class BrandStyle implements BrandingManager {

    public static final String logTag = "d.a.e1.o1.i.a";

    /**
     * Source of portal branding and logos for every method here.
     */
    public app.branding2.BrandingManager brandProvider;

    public BrandStyle(Context context, app.branding2.BrandingManager brandingManager) {
        this.brandProvider = brandingManager;
    }

    @Override
    public void applyTo(AWNextActionView nextActionView) {
        // Declared outside the try so the catch block can log the rejected value.
        String backgroundValue = null;
        try {
            backgroundValue = brandProvider.getPortalBranding().getBackgroundColor();
            if (backgroundValue != null) {
                nextActionView.setBackgroundColor(Color.parseColor(backgroundValue));
            }
        } catch (IllegalArgumentException e) {
            WsLog.logInfo(logTag, "Server sent an invalid background color: " + backgroundValue + " (ignored)", e);
        }
    }

    @Override
    public void loadInputLogo(final BitmapCallback callback) {
        // Null bitmaps are dropped, so the callback fires only when a logo actually loaded.
        brandProvider.loadLogo(new app.branding2.BrandingManager.BrandImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }
        });
    }

    @Override
    public void loadSplashLogo(final BitmapCallback callback) {
        // Loads the same logo as loadInputLogo.
        brandProvider.loadLogo(new app.branding2.BrandingManager.BrandImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }
        });
    }

    @Override
    public
    @Nullable
    Integer getPrimaryColor() {
        // Returns null when no foreground colour is set and gray when it cannot be parsed; for
        // example, "#FF0000" yields opaque red.
        String foreground = brandProvider.getPortalBranding().getForegroundColor();
        if (foreground == null) {
            return null;
        }
        try {
            return Color.parseColor(foreground);
        } catch (IllegalArgumentException e) {
            WsLog.logInfo(logTag, "Server sent an invalid foreground color: " + foreground + " (using GRAY)", e);
            return Color.GRAY;
        }
    }
}
