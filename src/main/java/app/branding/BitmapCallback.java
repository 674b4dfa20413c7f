/*
 * Receives a loaded branding bitmap, which is never null when BrandingManagerImpl calls it.
 */
package app.branding;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
