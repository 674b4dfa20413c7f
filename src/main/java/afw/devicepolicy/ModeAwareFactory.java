/*
 * Chooses a ModeAwareFactory implementation. It returns the UserStateHandler singleton when
 * AfwUtils.isCompDeviceOwner() is true, and a NativeCicoModeHandler when shared_device_mode is
 * "Native" (default "launcher"). Otherwise it returns an empty anonymous implementation.
 */
package afw.devicepolicy;

import android.content.Context;

import agent.nativecico.NativeCicoModeHandler;
import app.comm.binding.UserStateHandler;
import app.config.ConfigurationManager;
import app.util.AfwUtils;

public interface ModeAwareFactory {

    class Factory {
        public static ModeAwareFactory create(Context context) {
            if (AfwUtils.isCompDeviceOwner()) {
                return UserStateHandler.getInstance(context);
            } else if ("Native".equals(ConfigurationManager.getInstance().getStringPref("shared_device_mode", "launcher"))) {
            	return new NativeCicoModeHandler(context);
			}
            else {
                  return new ModeAwareFactory() {
                  };
            }
        }
    }
}
