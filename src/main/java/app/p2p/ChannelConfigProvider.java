/*
 * Lazily creates one shared DefaultChannelConfig under a class-wide lock and returns that same
 * object on every later call.
 */
package app.p2p;

import android.content.Context;

public class ChannelConfigProvider {

    public static ChannelConfig instance;

    public static synchronized ChannelConfig getInstance(Context context) {
        if (instance != null)
            return instance;
        instance = new DefaultChannelConfig(context);
        return instance;
    }
}
