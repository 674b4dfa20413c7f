package app.migration.handler;

import android.os.Bundle;

/**
 * This is the parent for all request handlers in the Service-side implementation of the
 * migration IPC.
 */
public interface RequestHandler {
    /**
     * Returns the reply bundle; implementations here set RESULT to SUCCESS or FAILURE.
     */
    Bundle handle(Bundle postBundle);
}
