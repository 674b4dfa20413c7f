/*
 * Callback that hands a DestroyPolicy event to an implementing listener.
 */
package app.sdk.lifecycle;

import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;

public interface DestroyListener {
    void onDestroySDK(final DestroyPolicy.Event event);
}
