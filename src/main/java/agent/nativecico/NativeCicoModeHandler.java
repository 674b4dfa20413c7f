package agent.nativecico;

import android.content.Context;

import afw.devicepolicy.ModeAwareFactory;

/**
 * The mode handler of the native shared device mode ("Native" shared_device_mode, check-in and
 * check-out through secondary users): it keeps the defaults of ModeAwareFactory.
 */
public class NativeCicoModeHandler implements ModeAwareFactory {

    /**
     * Kept as given; this class overrides no ModeAwareFactory method.
     */
    public final Context context;

    public NativeCicoModeHandler(Context context) {
        this.context = context;
    }
}
