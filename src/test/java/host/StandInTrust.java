package host;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import standin.TlsIdentity;

/**
 * Host part: the device trusts the stand-ins' certificate authority from the moment it starts, as a device with that
 * authority installed does. The TLS provider under Robolectric keeps the first trust managers that the running app
 * builds (the Application is created before a test starts its stand-ins), so the trust is set before the Application.
 */
public class StandInTrust implements TestEnvironmentLifecyclePlugin {

    /**
     * Runs before the Application is created, so the trust managers that the app builds first
     * already trust this certificate authority.
     */
    @Override
    public void onSetupApplicationState() {
        try {
            TlsIdentity.get().trustInThisProcess();
        } catch (IOException e) {
            // The plugin method cannot throw IOException, so a failure is rethrown unchecked and
            // stops the test setup.
            throw new UncheckedIOException(e);
        }
    }
}
