/*
 * Watches a path with FileObserver, logs every event it receives, and deletes a file it was
 * notified about.
 */
package app.wifi.strategy;

import android.os.FileObserver;

import app.util2.Logger2;

import java.io.File;

public class GlassCertObserver extends FileObserver {

    public String path;

    public GlassCertObserver(String path) {
        super(path);
    }

    @Override
    public void onEvent(int event, String file) {
        String fullPath = path;
        if (file != null) {
            fullPath += file;
        }

        Logger2.info("Google Glass Cert Event: " + event + " Path: " + fullPath);

        File f = new File(fullPath);
        // Deletion happens only on CLOSE_NOWRITE, after a reader closed the file, and only if the
        // file still exists.
        if (f.exists() && event == FileObserver.CLOSE_NOWRITE) {
            if (f.delete()) {
                Logger2.info("Google Glass Cert " + fullPath + " Deleted");
            }
        }
    }
}
