package app.branding;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

/**
 * Gives access to resources to brand the next action portion of the input screen.
 *
 */
public interface BrandingManager {

    /**
     * Applies the primary color as background of the given view when branding is enabled.
     *
     * @param nextActionView to be displayed to the user during sign in.
     */
    void applyTo(AWNextActionView nextActionView);

    /**
     * Loads the input screen logo, from the local file or by downloading it.
     *
     * @param bitmapCallback receives the loaded bitmap.
     */
    void loadInputLogo(BitmapCallback bitmapCallback);

    /**
     * Gets primary color (background of next action) from where user specifies via appconfig or other ways.
     *
     * @return primary color as {@link Integer} if it's available, <code>null</code> otherwise.
     */
    @ColorInt
    @Nullable
    Integer getPrimaryColor();

    /**
     * Loads the splash screen image, from the local file or by downloading it.
     */
    void loadSplashLogo(BitmapCallback bitmapCallback);
}
