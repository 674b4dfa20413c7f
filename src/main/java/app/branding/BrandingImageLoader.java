/*
 * Loads one branding image as a Callable and returns the bitmap paired with an etag. An existing
 * file at filePath is decoded unless forceRefresh is set. Otherwise the image is downloaded from
 * imageUrl with the stored etag. A returned bitmap is written to filePath as PNG so that later
 * loads can read the file.
 */
package app.branding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.lanrilor.login.branding.ImageDownloadMessage;

import app.util2.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

public class BrandingImageLoader implements Callable<Pair<Bitmap, String>> {

    @Nullable
    public String imageUrl;
    @Nullable
    public String fileName;
    public boolean forceRefresh;
    public String filePath;

    public BrandingImageLoader(@Nullable String Url, String filePath, @Nullable String etag, boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        this.filePath = filePath;
        this.imageUrl = Url;
        // The etag argument is kept as fileName and sent with the URL in the download message.
        this.fileName = etag;
    }

    @Override
    public Pair<Bitmap, String> call() throws Exception {

        // Result when no file is used and the URL is empty: a null bitmap and an empty etag, which
        // BrandingManagerImpl treats as nothing loaded.
        Pair<Bitmap, String> bitmapEtagPair = Pair.create(null, "");

        File brandingFile = new File(filePath);

        if (brandingFile.exists() && !forceRefresh) {
            // A file load returns an empty etag, so BrandingSettings.storeString leaves the stored
            // etag as it was.
            bitmapEtagPair = Pair.create(BitmapFactory.decodeFile(brandingFile.getPath()), "");
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ImageDownloadMessage imageDownloadMessage = new ImageDownloadMessage(imageUrl, fileName);
            imageDownloadMessage.send();

            bitmapEtagPair = imageDownloadMessage.getImageAndEtag();

            Bitmap imageBitmap = bitmapEtagPair.first;

            if (imageBitmap != null) {

                FileOutputStream out = new FileOutputStream(brandingFile);

                try {
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    StreamUtils.closeQuietly(out);
                }

            }

        }

        return bitmapEtagPair;

    }
}
