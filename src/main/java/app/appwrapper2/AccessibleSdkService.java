/*
 * Re-declares twenty-two ISdkService methods with unchanged signatures so that each carries an
 * AccessibleMode value as metadata. Three values occur: 1 on eight methods, 2 on thirteen, and 6
 * on autoUnenroll alone. grantAccess, which CertificateRequester calls on the same service, is not
 * re-declared here, so it gets no mode from this interface.
 */
package app.appwrapper2;

import android.content.Intent;
import android.os.RemoteException;

import com.lanrilor.sdk.AccessibleMode;

import app.agent.sdk.ISdkService;

/**
 * Declares the access mode required for each of these {@link ISdkService} methods.
 */
public interface AccessibleSdkService extends ISdkService{

    /**
     * Mode 1 marks this and other enrollment and permission calls below, such as autoEnroll,
     * isEnrolled and isBroadcastTokenValid.
     */
    @Override
    @AccessibleMode(1)
    int getAPIVersion() throws RemoteException;

    @Override
    @AccessibleMode(1)
    boolean hasAPIPermission() throws RemoteException;

    /**
     * Mode 2 covers the server, group, device and state queries from here through the listener
     * registrations at the end.
     */
    @Override
    @AccessibleMode(2)
    String getServerName() throws RemoteException;

    @Override
    @AccessibleMode(2)
    int getServerPort() throws RemoteException;

    @Override
    @AccessibleMode(2)
    String getGroupId() throws RemoteException;

    @Override
    @AccessibleMode(2)
    int getApplicationState() throws RemoteException;

    @Override
    @AccessibleMode(2)
    String getDeviceUid() throws RemoteException;

    @Override
    @AccessibleMode(2)
    float getConsoleVersion() throws RemoteException;

    /**
     * Takes mode 2, the same value as the getters around it, although it requests a wipe instead
     * of returning data.
     */
    @Override
    @AccessibleMode(2)
    void requestEnterpriseWipe() throws RemoteException;

    @Override
    @AccessibleMode(1)
    void saveSharedUIDPackageName(String pkgName) throws RemoteException;

    @Override
    @AccessibleMode(2)
    int isCompromised() throws RemoteException;

    @Override
    @AccessibleMode(1)
    String getAnchorAppEnrollmentStatus() throws RemoteException;

    @Override
    @AccessibleMode(1)
    int autoEnroll(String hostName, String groupId, String username, String password) throws RemoteException;

    @Override
    @AccessibleMode(1)
    boolean performDirectTalviLin(String agentUrl, String anchorAppPkgName, Intent emailIntent, Intent enrollmentIntent) throws RemoteException;

    /**
     * The only method given mode 6, while its counterpart autoEnroll takes mode 1.
     */
    @Override
    @AccessibleMode(6)
    int autoUnenroll() throws RemoteException;

    @Override
    @AccessibleMode(1)
    int isEnrolled() throws RemoteException;

    @Override
    @AccessibleMode(2)
    int isEnterprise() throws RemoteException;

    @Override
    @AccessibleMode(1)
    int isBroadcastTokenValid(String jsonString) throws RemoteException;

    @Override
    @AccessibleMode(2)
    int isSSOEnabled() throws RemoteException;

    @Override
    @AccessibleMode(2)
    int isSSOSessionValid() throws RemoteException;

    @Override
    @AccessibleMode(2)
    boolean registerSDKProfileUpdateListener() throws RemoteException;

    @Override
    @AccessibleMode(2)
    boolean registerProfileListener(String profileType) throws RemoteException;
}
