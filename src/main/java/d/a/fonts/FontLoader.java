/*
 * Maps a style code to a Typeface, using named system families where possible and bundled asset
 * fonts otherwise, with asset loads cached by path.
 */
package d.a.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {

    public static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(final Context context, int style) {
        String asset = "";
        Typeface typeface = null;
        // Style 1 always uses the bold asset, and 3 uses an asset only before Lollipop. Styles 2
        // and 4 use system families, and any other code yields null.
        switch (style) {
            case 1:
                asset = "Roboto-Bold.ttf";
                break;
            case 2:
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
                break;
            case 3:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    asset = "Roboto-Medium.ttf";
                } else {
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                }
                break;
            case 4:
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            default:
                break;
        }
        try {
            // Example: style 3 on Lollipop or later already has a typeface, so no asset loads;
            // style 7 leaves both empty and returns null.
            if (typeface == null && !TextUtils.isEmpty(asset)) {
                typeface = loadTypeface(context, asset);
            }
        } catch (Exception e) {
            Logger2.error("Could not get typeface: " + e.getMessage());
        }
        return typeface;
    }


    public static Typeface loadTypeface(final Context context, final String path) {
        // Locking the shared map makes the check and insert atomic, so each path is created once;
        // a failing createFromAsset caches nothing and is logged by getTypeface.
        synchronized (cache) {
            if (!cache.containsKey(path)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(), path);
                cache.put(path, t);
            }
            return cache.get(path);
        }
    }
}
