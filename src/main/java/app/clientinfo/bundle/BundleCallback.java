package app.clientinfo.bundle;

import android.os.Bundle;

/**
 * Receives request and response bundles for client app actions.
 */
public interface BundleCallback
{
    /**
     * Called with a bundle describing a requested action.
     */
    @SuppressWarnings("unused")
    void onRequest(Bundle bundle);

    /**
     * Called with a bundle describing the response to a requested action.
     */
    void onResponse(Bundle bundle);
}
