package app.telemetry;

import com.vmware.awapteligentbridge.IApteligentService;

/**
 * Interface for providing the Apteligent service binding.
 */
public interface ApteligentServiceProvider {
    /**
     * Returns the bridge service binding used to reach the Apteligent service.
     */
    IApteligentService getService();
}
