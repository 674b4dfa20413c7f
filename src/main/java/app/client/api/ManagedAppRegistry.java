/*
 * Maps package names to EAS client info factories and receives status changes for those apps.
 */
package app.client.api;

import app.device.easclient.EasClientInfo;
import app.device.easclient.EasClientInfoRegistry;

import java.util.Map;

public interface ManagedAppRegistry {
    Map<String, EasClientInfoRegistry.Factory> getAppRegistry();
    void onAppStatusChanged(EasClientInfo easClientInfo, int status);
}
