/*
 * Receives service status changes as an int state, delivered on the main thread.
 */
package app.comm.binding;

import androidx.annotation.MainThread;

public interface ServiceStatusCallback {

    @MainThread
    void onServiceStatusChange(int state);

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();
    }
}
