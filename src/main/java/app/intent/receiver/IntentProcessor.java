/*
 * Shared contract for the action-specific handlers, each given the context and the broadcast
 * intent.
 */
package app.intent.receiver;

import android.content.Context;
import android.content.Intent;

public interface IntentProcessor {
    void process(Context context, Intent intent);
}
