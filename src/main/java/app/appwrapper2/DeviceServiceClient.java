package app.appwrapper2;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;

import app.agent.sdk.ISdkService;

public class DeviceServiceClient {

    public static DeviceServiceClient instance;

    public static synchronized DeviceServiceClient getInstance() {
        if (instance == null) {
            instance = new DeviceServiceClient();
        }
        return instance;
    }

    /**
     * Fetches the device identifier from the SDK service.
     *
     * @return device id, or null if the service is not available
     * @throws LanriLorSDKException when the call fails, the response is empty or the device is not enrolled
     */
    public String fetchDeviceIdentifier() throws LanriLorSDKException {
        // Each fetch below follows the same rules: a missing service gives null, a failed call, a
        // null reply or the not-enrolled status text becomes an exception.
        String deviceIdentifier = null;
        final ISdkService remoteDeviceService = SDKManager.getLanriLorSDKServiceInstance();
        if (remoteDeviceService == null) {
            return null;
        }
        try {
            // The remote call receives null as its first argument in every fetch here.
            deviceIdentifier = remoteDeviceService.getDeviceUid();
        } catch (Exception exception) {
            SDKManager.throwAptLanriLorSDKException(exception,
                    SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (deviceIdentifier == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (deviceIdentifier.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return deviceIdentifier;
    }


    /**
     * Fetches the device token from the SDK service.
     *
     * @return auth token, or null if the service is not available
     * @throws LanriLorSDKException when the call fails, the response is empty or the device is not enrolled
     */
    public String fetchDeviceToken() throws LanriLorSDKException {
        String authToken = null;
        final ISdkService remoteDeviceService = SDKManager.getLanriLorSDKServiceInstance();
        if (remoteDeviceService == null) {
            return null;
        }
        try {
            authToken = remoteDeviceService.getStoredSecret(null);

        } catch (Exception exception) {
            SDKManager.throwAptLanriLorSDKException(exception,
                    SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (authToken == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (authToken.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return authToken;
    }

    /**
     * Fetches the server URL from the SDK service.
     *
     * @return server url, or null if the service is not available
     * @throws LanriLorSDKException when the call fails, the response is empty or the device is not enrolled
     */
    public String fetchServerUrl() throws LanriLorSDKException {
        String serverUrl = null;
        final ISdkService remoteDeviceService = SDKManager.getLanriLorSDKServiceInstance();
        if (remoteDeviceService == null) {
            return null;
        }
        try {
            serverUrl = remoteDeviceService.getServerName();

        } catch (Exception exception) {
            SDKManager.throwAptLanriLorSDKException(exception,
                    SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (serverUrl == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (serverUrl.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return serverUrl;
    }

    /**
     * Fetches the value for the given key from the SDK service.
     *
     * @return the service response, or null if the service is not available
     * @throws LanriLorSDKException when the call fails, the response is empty or the device is not enrolled
     */
    public String fetchValueForKey(String key, boolean preferCacheResponse) throws LanriLorSDKException{
        String response = null;
        final ISdkService remoteDeviceService = SDKManager.getLanriLorSDKServiceInstance();
        if (remoteDeviceService == null) {
            return null;
        }
        try {
            // When preferCacheResponse is true the service is allowed to answer from its cache.
            response = remoteDeviceService.getOrRegisterToken(null, key, preferCacheResponse);
        } catch (Exception e) {
            SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }

        if (response == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (response.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getStatusMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }

        return response;
    }
}
