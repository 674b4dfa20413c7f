/*
 * Builds the BaseCommunicator that serves a given channel type for a context.
 */
package app.comm.binding;

import android.content.Context;

public interface CommunicatorFactory {
    BaseCommunicator getCommunicator(Context context, String type);
}
