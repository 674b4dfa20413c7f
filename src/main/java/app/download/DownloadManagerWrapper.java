package app.download;

import android.app.DownloadManager;
import android.content.Context;

/**
 * Singleton class wrapping the system Download Manager.
 *
 */
public class DownloadManagerWrapper extends AbstractManager {

    /**
     * Singleton instance member.
     */
    public static DownloadManagerWrapper instance = null;

    /**
     * Constructor; looks up the system download manager without keeping it.
     */
    public DownloadManagerWrapper(final Context ctx) {
        super(ctx);
        // The system download service is looked up here but not kept in a field.
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Static getting for retrieving the singleton instance of this class.
     * @return      The singleton object.
     */
    public static synchronized AbstractManager getInstance(Context ctx) {
        // Only the first context given is used; later calls return the same wrapper whatever
        // context they pass.
        if (instance == null) {
            instance = new DownloadManagerWrapper(ctx);
        }
        return instance;
    }
}
