package app.download;

import android.content.Context;

/**
 * Manager provider, hands out the download manager for a context.
 *
 */
public class ManagerProvider implements ManagerApi {

    /**
     * Singleton instance member.
     */
    public static ManagerProvider instance = null;

    /**
     * Static getting for retrieving the singleton instance of this class.
     * @return      The singleton object.
     */
    public static synchronized ManagerProvider getInstance() {
        // Creation happens under the class lock, so concurrent callers share one instance.
        if (instance == null) {

            instance = new ManagerProvider();
        }
        return instance;
    }

    /**
     * The context is passed on, but only the first call's context builds the wrapper.
     */
    public AbstractManager getManager(Context ctx){
        return DownloadManagerWrapper.getInstance(ctx);
    }
}
