package app.download;

import android.content.Context;

/**
 * Download manager abstraction.
 *
 */
public abstract class AbstractManager {


    /**
     * Constructor taking the context the manager works with.
     * @param ctx   The context.
     */
    public AbstractManager(final Context ctx) {
    }

}
