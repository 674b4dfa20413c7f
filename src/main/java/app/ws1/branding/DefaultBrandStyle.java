/*
 * Supplies the default branding. Both logo requests turn the same drawable resource into a bitmap
 * and pass it to the callback at once, the primary color is fixed at black, and styling a
 * next-action view does nothing. loadBitmap returns bitmap drawables as they are and draws vector
 * drawables into a new bitmap through drawableToBitmap; it rejects any other type.
 */
package app.ws1.branding;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.branding.BitmapCallback;
import app.branding.BrandingManager;
import app.resources.DrawableResources;

public class DefaultBrandStyle implements BrandingManager {

    /**
     * Used by both logo loaders to resolve the drawable resource.
     */
    public final Context context;

    public DefaultBrandStyle(Context context) {
        this.context = context;
    }

    @Override
    public void applyTo(AWNextActionView nextActionView) {
        // Nothing to do.
    }

    @Override
    public void loadInputLogo(BitmapCallback callback) {
        int resourceId = DrawableResources.ic_ws1_v3_logo_name;
        // The callback runs on the calling thread before this method returns; if loadBitmap
        // throws, the exception reaches the caller and the callback is never invoked.
        callback.onBitmapLoaded(loadBitmap(context, resourceId));
    }

    @Override
    public void loadSplashLogo(BitmapCallback callback) {
        int resourceId = DrawableResources.ic_ws1_v3_logo_name;
        callback.onBitmapLoaded(loadBitmap(context, resourceId));
    }

    @Override
    public
    @Nullable
    Integer getPrimaryColor() {
        // Although the method is annotated nullable, this implementation always returns a boxed
        // black value.
        return Color.BLACK;
    }

    public static Bitmap loadBitmap(@NonNull Context context, @DrawableRes int resourceId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
        // A null drawable fails every instanceof test and so reaches the exception below.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if ((drawable instanceof VectorDrawableCompat) || (drawable instanceof VectorDrawable)) {
            return drawableToBitmap(drawable);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size at 4 bytes per pixel; for example, a
        // 24x24 vector gives a 24x24 bitmap of 2,304 bytes, and setBounds makes the drawable fill
        // the whole canvas.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
