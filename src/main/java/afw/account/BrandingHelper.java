package afw.account;

import android.content.ClipData;
import android.net.Uri;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.AfwLibFileProvider;

import app.config.ConfigurationManager;
import app.imagedownloader.ImageDownloader;
import app.util2.Logger2;

import java.io.File;

/**
 * Helper for the branding logo.
 * getLogoContentUri: looks up the downloaded logo file on disk and gives its content Uri
 * constructClipData: creates the ClipData for a Uri such as the one from above method
 */

public class BrandingHelper {

    /**
     * Returns Uri.EMPTY, never null, when there is no downloaded logo or the lookup throws.
     */
    public Uri getLogoContentUri() {
        Uri uri = Uri.EMPTY;
        try {
            String profileImageIdentifier = ConfigurationManager.getInstance().getBrandingLogoIdentifier();
            File imageFile = ImageDownloader.getInstance().getDownloadedFile(profileImageIdentifier, AfwApp.getAppContext());
            if (imageFile != null) {
                uri = AfwLibFileProvider.getUri(AfwApp.getAppContext(), imageFile);
            }
        } catch (Exception e) {
            Logger2.error("BrandingHelper", "getLogoContentUri:", e);
        }
        return uri;
    }

    /**
     * Returns null if building the ClipData throws, so callers must check.
     */
    public ClipData constructClipData(Uri contentUri) {
        ClipData clipData = null;
        try {
            ClipData.Item item = new ClipData.Item(contentUri);
            // A single "text/uri-list" entry lets the receiver treat the item as a Uri.
            String[] mimeData = {"text/uri-list"};
            clipData = new ClipData(null, mimeData, item);
        } catch (Exception e) {
            Logger2.error("BrandingHelper", "Exception constructClipData: ", e);
        }
        return clipData;
    }

}
