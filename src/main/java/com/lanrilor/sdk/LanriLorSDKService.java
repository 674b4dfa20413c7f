/*
 * Exposes the SDK's ISdkService interface to bound clients. onCreate builds the binder once: it
 * makes a SdkServiceBinder from the application context and the AfwApp client, passes it through
 * BinderProxyHandler.createProxy, and wraps the result in ServiceBinder, the Stub subclass. onBind
 * hands that one instance to every client, so all bindings share it and the service it wraps. Each
 * ServiceBinder method passes its arguments to the wrapped ISdkService and returns that call's
 * result without adding any checks. If building the binder throws, the exception is logged and
 * binder stays null.
 */
package com.lanrilor.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinition;

import app.appwrapper2.BinderProxyHandler;
import app.appwrapper2.ICertificateReceiver;
import app.agent.sdk.ISdkService;
import app.appwrapper2.SdkServiceBinder;
import app.util2.Logger2;

import java.util.List;

public class LanriLorSDKService
        extends Service
{
    /**
     * Set only in onCreate, which the platform runs before onBind. It stays null if building the
     * binder failed, and then onBind returns null and clients get no interface.
     */
    public IBinder binder = null;

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            // ServiceBinder's constructor takes an ISdkService, so whatever createProxy returns
            // becomes the target of every forwarded call. Any exception thrown here, including one
            // from AfwApp.getAppContext().getClient(), is caught below.
            binder = new ServiceBinder(BinderProxyHandler.createProxy(new SdkServiceBinder(getApplicationContext(), AfwApp.getAppContext().getClient()), getApplicationContext()));
            return;
        }
        catch (Exception e)
        {
            // Logs at info level and carries on, so the service still runs, but with a null
            // binder.
            Logger2.info("Example SDK Service on create exception ", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Leaves the restart mode to the default in Service; this service does no work for each
        // start request.
        return super.onStartCommand(intent, flags, startId);
    }

    /** Binder stub that forwards every call to the wrapped service. */
    public static class ServiceBinder
            extends ISdkService.Stub
    {
        /**
         * Target of every forwarded call; it is final, so it is fixed when the constructor runs.
         */
        public final ISdkService service;

        public ServiceBinder(ISdkService service)
        {
            this.service = service;
        }

        @Override
        public String getIntegratedAuthenticationProfile2()
                throws RemoteException
        {
            // As in every method below, the call goes straight to the wrapped service. A
            // RemoteException or runtime exception it throws is not caught here and reaches the
            // Stub's own transaction handling.
            return service.getIntegratedAuthenticationProfile2();
        }

        @Override
        public String getLoggingSettings2()
                throws RemoteException
        {
            return service.getLoggingSettings2();
        }

        @Override
        public void rebootDevice()
                throws RemoteException
        {
            service.rebootDevice();
        }

        @Override
        public void requestFactoryReset()
                throws RemoteException
        {
            service.requestFactoryReset();
        }

        @Override
        public int createSsoSession()
                throws RemoteException
        {
            return service.createSsoSession();
        }

        @Override
        public int getSsoRemainingGracePeriod()
                throws RemoteException
        {
            return service.getSsoRemainingGracePeriod();
        }

        @Override
        public int getAuthenticationType2()
                throws RemoteException
        {
            return service.getAuthenticationType2();
        }

        @Override
        public int autoEnroll(String enrollUrl, String groupCode, String username, String password)
                throws RemoteException
        {
            // The enrollment URL, group code and credentials are passed on as plain Strings. This
            // layer neither checks nor keeps them, and the int status comes straight from the
            // wrapped service.
            return service.autoEnroll(enrollUrl, groupCode, username, password);
        }

        @Override
        public int autoUnenroll()
                throws RemoteException
        {
            return service.autoUnenroll();
        }

        @Override
        public int getComplianceStatus()
                throws RemoteException
        {
            return service.getComplianceStatus();
        }

        @Override
        public String getPasscodePolicy2()
                throws RemoteException
        {
            return service.getPasscodePolicy2();
        }

        @Override
        public String getDeprecatedProfile(String paramString)
                throws RemoteException
        {
            return service.getDeprecatedProfile(paramString);
        }

        @Override
        public int setPasscode2(String passcode)
                throws RemoteException
        {
            // The passcode is passed on unchanged; any rule about its length or format is left to
            // the wrapped service.
            return service.setPasscode2(passcode);
        }

        @Override
        public int sendAnalytics2(String payload)
                throws RemoteException
        {
            return service.sendAnalytics2(payload);
        }

        @Override
        public int getServerStatus()
                throws RemoteException
        {
            return service.getServerStatus();
        }

        @Override
        public int getAPIVersion()
                throws RemoteException
        {
            return service.getAPIVersion();
        }

        @Override
        public String getAnchorAppEnrollmentStatus()
                throws RemoteException
        {
            return service.getAnchorAppEnrollmentStatus();
        }

        @Override
        public int getApplicationState()
                throws RemoteException
        {
            return service.getApplicationState();
        }

        @Override
        public float getConsoleVersion()
                throws RemoteException
        {
            return service.getConsoleVersion();
        }

        @Override
        public String getDeviceUid()
                throws RemoteException
        {
            return service.getDeviceUid();
        }

        @Override
        public String getGroupId()
                throws RemoteException
        {
            return service.getGroupId();
        }

        @Override
        public String getServerName()
                throws RemoteException
        {
            return service.getServerName();
        }

        @Override
        public int getServerPort()
                throws RemoteException
        {
            return service.getServerPort();
        }

        @Override
        public String getRestrictionPolicy2()
                throws RemoteException
        {
            return service.getRestrictionPolicy2();
        }

        @Override
        public boolean hasAPIPermission()
                throws RemoteException
        {
            return service.hasAPIPermission();
        }

        @Override
        public long getEnrollmentTimestamp()
                throws RemoteException
        {
            return service.getEnrollmentTimestamp();
        }

        @Override
        public int isBroadcastTokenValid(String encryptedUDID)
                throws RemoteException
        {
            // Like several checks here, this returns an int rather than a boolean, so the meaning
            // of each code is set by the wrapped service, not by this class.
            return service.isBroadcastTokenValid(encryptedUDID);
        }

        @Override
        public int isCompromised()
                throws RemoteException
        {
            return service.isCompromised();
        }

        @Override
        public int isEnrolled()
                throws RemoteException
        {
            return service.isEnrolled();
        }

        @Override
        public int isEnterprise()
                throws RemoteException
        {
            return service.isEnterprise();
        }

        @Override
        public int isSSOEnabled()
                throws RemoteException
        {
            return service.isSSOEnabled();
        }

        @Override
        public int isSSOSessionValid()
                throws RemoteException
        {
            return service.isSSOSessionValid();
        }

        @Override
        public void revokeSsoSession(String packageName)
                throws RemoteException
        {
            service.revokeSsoSession(packageName);
        }

        @Override
        public int getAuthenticationMode2()
                throws RemoteException
        {
            return service.getAuthenticationMode2();
        }

        @Override
        public int getLegacyStatus()
                throws RemoteException
        {
            return service.getLegacyStatus();
        }

        @Override
        public int getSsoGracePeriod()
                throws RemoteException
        {
            return service.getSsoGracePeriod();
        }

        @Override
        public String getCurrentUser(String packageName)
                throws RemoteException
        {
            return service.getCurrentUser(packageName);
        }

        @Override
        public int checkInDevice()
                throws RemoteException
        {
            return service.checkInDevice();
        }

        @Override
        public int validatePasscode2(String passcode)
                throws RemoteException
        {
            return service.validatePasscode2(passcode);
        }

        @Override
        public boolean performDirectTalviLin(String deUrl, String deToken, Intent successUri, Intent errorUri)
                throws RemoteException
        {
            // successUri and errorUri are Intents, and both are handed on without being read or
            // changed.
            return service.performDirectTalviLin(deUrl, deToken, successUri, errorUri);
        }

        @Override
        public void requestEnterpriseReset()
                throws RemoteException
        {
            service.requestEnterpriseReset();
        }

        @Override
        public String getDeviceInfo()
                throws RemoteException
        {
            return service.getDeviceInfo();
        }

        @Override
        public boolean registerProfileListener(String profileUuid)
                throws RemoteException
        {
            return service.registerProfileListener(profileUuid);
        }

        @Override
        public boolean registerSDKProfileUpdateListener()
                throws RemoteException
        {
            return service.registerSDKProfileUpdateListener();
        }

        @Override
        @Deprecated
        public void requestEnterpriseWipe()
                throws RemoteException
        {
            // Still forwarded despite @Deprecated; the annotation only warns code that compiles
            // against this method.
            service.requestEnterpriseWipe();
        }

        @Override
        public String requestUserId(String appName)
                throws RemoteException
        {
            return service.requestUserId(appName);
        }

        @Override
        public void saveSharedUIDPackageName(String packageName)
                throws RemoteException
        {
            service.saveSharedUIDPackageName(packageName);
        }

        @Override
        public String getProfileId()
                throws RemoteException
        {
            return service.getProfileId();
        }

        @Override
        public Bundle getAppConfiguration()
                throws RemoteException
        {
            return service.getAppConfiguration();
        }

        @Override
        public String getAuthToken()
                throws RemoteException
        {
            return service.getAuthToken();
        }

        @Override
        public List<String> getProfileList()
                throws RemoteException
        {
            return service.getProfileList();
        }

        @Override
        public String getApplicationProfile2()
                throws RemoteException
        {
            return service.getApplicationProfile2();
        }

        @Override
        public String getAnchorAppStatus2()
                throws RemoteException
        {
            return service.getAnchorAppStatus2();
        }

        @Override
        public String getApplicationConfig()
                throws RemoteException
        {
            return service.getApplicationConfig();
        }

        @Override
        public int authenticateUser2(String userName, String password)
                throws RemoteException
        {
            return service.authenticateUser2(userName, password);
        }

        @Override
        public int setLoginState(boolean isJVMLoggedIn)
                throws RemoteException
        {
            return service.setLoginState(isJVMLoggedIn);
        }

        @Override
        public String getTokenFor(String username, boolean isSharedDevice)
                throws RemoteException
        {
            // username and isSharedDevice are passed on as they are; this layer makes no choice
            // per user.
            return service.getTokenFor(username, isSharedDevice);
        }

        @Override
        public void requestUpgrade()
                throws RemoteException
        {
            service.requestUpgrade();
        }

        @Override
        public int isDeviceLocked()
                throws RemoteException
        {
            return service.isDeviceLocked();
        }

        @Override
        public String getCustomSettings2()
                throws RemoteException
        {
            return service.getCustomSettings2();
        }

        @Override
        public Bundle getClientAppInfo2(String packageName)
                throws RemoteException
        {
            return service.getClientAppInfo2(packageName);
        }

        @Override
        public String getApplicationInfoJson(String appUuid)
                throws RemoteException
        {
            return service.getApplicationInfoJson(appUuid);
        }

        @Override
        public List<String> getAppsByUuid(String uuid)
                throws RemoteException
        {
            return service.getAppsByUuid(uuid);
        }

        @Override
        public String getDeviceMode()
                throws RemoteException
        {
            return service.getDeviceMode();
        }

        @Override
        public CertificateDefinition getCertificateDefinition(String hostname)
                throws RemoteException
        {
            return service.getCertificateDefinition(hostname);
        }

        @Override
        public List<String> getProfileGroups(String packageName)
                throws RemoteException
        {
            return service.getProfileGroups(packageName);
        }

        @Override
        public boolean isPasswordCompliant()
                throws RemoteException
        {
            return service.isPasswordCompliant();
        }

        @Override
        public String getStoredSecret(String alias)
                throws RemoteException
        {
            return service.getStoredSecret(alias);
        }

        @Override
        public int resetPasscode2()
                throws RemoteException
        {
            return service.resetPasscode2();
        }

        @Override
        public boolean isApplicationSignatureValid(String packageName)
                throws RemoteException
        {
            return service.isApplicationSignatureValid(packageName);
        }

        @Override
        public String getProfileForUuid(String appUuid)
                throws RemoteException
        {
            return service.getProfileForUuid(appUuid);
        }

        @Override
        public int getSsoStatus()
                throws RemoteException
        {
            return service.getSsoStatus();
        }

        @Override
        public int reportApplicationProfile2(String uuid, boolean status)
                throws RemoteException
        {
            return service.reportApplicationProfile2(uuid, status);
        }

        @Override
        public boolean setMigrationPending(String id, boolean isPending)
                throws RemoteException
        {
            return service.setMigrationPending(id, isPending);
        }

        @Override
        public String getDeprecatedToken(String paramString)
                throws RemoteException
        {
            return service.getDeprecatedToken(paramString);
        }

        @Override
        public int getDefaultStatus(boolean paramBoolean)
                throws RemoteException
        {
            return service.getDefaultStatus(paramBoolean);
        }

        @Override
        public int uploadApplicationLogs(String diagnosticData)
                throws RemoteException
        {
            return service.uploadApplicationLogs(diagnosticData);
        }

        @Override
        public boolean takeApplicationAction2(Bundle request, ResultReceiver resultReceiver)
                throws RemoteException
        {
            // resultReceiver lets the wrapped service reply later. A ClientAppInfo's receiver, for
            // example, refreshes that object on code 200 and passes 400 through to its listener.
            // The boolean returned here is whatever the wrapped service returns from this call.
            return service.takeApplicationAction2(request, resultReceiver);
        }

        @Override
        public String checkOutDevice(String username, String password, String deviceDeletePolicy)
                throws RemoteException
        {
            return service.checkOutDevice(username, password, deviceDeletePolicy);
        }

        @Override
        public boolean storeEncryptedSecret(String username, String password)
                throws RemoteException
        {
            return service.storeEncryptedSecret(username, password);
        }

        @Override
        public String getOrRegisterToken(String intent, String deviceId, boolean forceNew)
                throws RemoteException
        {
            // The first parameter is a String named intent, not an Intent. All three arguments are
            // passed on unchanged.
            return service.getOrRegisterToken(intent, deviceId, forceNew);
        }

        @Override
        public void handleDeviceOperation(Bundle request, ResultReceiver callback)
                throws RemoteException
        {
            // Returns nothing, so any outcome has to come back through callback, if the wrapped
            // service sends one.
            service.handleDeviceOperation(request, callback);
        }

        @Override
        public String getProxyAddress(int proxyType)
                throws RemoteException
        {
            // proxyType is a raw int. ProxyType.F5.getValue() gives 1 and ProxyType.getType maps
            // any other value to INVALID, but no such mapping or check is done here.
            return service.getProxyAddress(proxyType);
        }

        @Override
        public void requestWipe(int wipeReason)
                throws RemoteException
        {
            service.requestWipe(wipeReason);
        }

        @Override
        public int setProxyAddress(int proxyType, String sessionToken)
                throws RemoteException
        {
            // Takes the same raw proxyType int as getProxyAddress; sessionToken is passed on
            // unchanged.
            return service.setProxyAddress(proxyType, sessionToken);
        }

        @Override
        public boolean refreshProfile(String profileName)
                throws RemoteException
        {
            return service.refreshProfile(profileName);
        }

        @Override
        public int uploadLogFile(ParcelFileDescriptor logFileDescriptor)
                throws RemoteException
        {
            // The descriptor is handed on and not closed here, so closing it is left to the
            // wrapped service or the caller.
            return service.uploadLogFile(logFileDescriptor);
        }

        @Override
        public int grantAccess(String alias, String requestUrl, ICertificateReceiver certificateReceiver)
                throws RemoteException
        {
            // certificateReceiver is passed on for the wrapped service to use; the int returned is
            // that service's result.
            return service.grantAccess(alias, requestUrl, certificateReceiver);
        }

        @Override
        public void checkAuthHealth(Bundle appInfo, ResultReceiver receiver)
                throws RemoteException
        {
            // receiver can be an AuthHealthCheckResultReceiver, which maps result code 1 to
            // onSuccess and code 0 to onFailure. Which codes are actually sent is up to the
            // wrapped service.
            service.checkAuthHealth(appInfo, receiver);
        }

        @Override
        public void reportOperationalData(Bundle operationalData)
                throws RemoteException
        {
            service.reportOperationalData(operationalData);
        }
    }
}
