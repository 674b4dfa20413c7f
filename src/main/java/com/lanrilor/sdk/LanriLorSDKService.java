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

/**
 * Bound service that exposes the SDK interface to other apps through a forwarding binder built in
 * onCreate.
 */
public class LanriLorSDKService
        extends Service
{
    /**
     * Stays null if onCreate fails, so onBind then hands clients a null binder and binding yields
     * no connection.
     */
    public IBinder binder = null;

    @Override
    public IBinder onBind(Intent paramIntent)
    {
        // Every client gets the same instance; nothing here checks the caller or the intent.
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The delegate chain is built here rather than in a constructor because the application
        // context is only usable once the service is created.
        try
        {
            // The real SdkServiceBinder is wrapped by BinderProxyHandler.createProxy, and the
            // proxy is wrapped again by ServiceBinder. Incoming calls therefore pass through the
            // proxy before reaching the implementation.
            binder = new ServiceBinder(BinderProxyHandler.createProxy(new SdkServiceBinder(getApplicationContext(), AfwApp.getAppContext().getClient()), getApplicationContext()));
            // Returns early so the log line below runs only on failure.
            return;
        }
        catch (Exception localException)
        {
            // The failure is only logged and the service keeps running without a binder; no
            // exception reaches the caller.
            Logger2.info("Example SDK Service on create exception ", localException);
        }
    }

    @Override
    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
    {
        // Keeps the framework's default restart behaviour; this service does its work through
        // binding, not start commands.
        return super.onStartCommand(paramIntent, paramInt1, paramInt2);
    }

    /** Binder stub that forwards every call to the wrapped service. */
    public static class ServiceBinder
            extends ISdkService.Stub
    {
        /**
         * Set once in the constructor and never changed afterwards. Every method calls it
         * unchecked, so a null argument makes each call throw NullPointerException.
         */
        public final ISdkService service;

        /**
         * Any ISdkService works as the target, whether a local object or a proxy.
         */
        public ServiceBinder(ISdkService paramISdkService)
        {
            service = paramISdkService;
        }

        @Override
        public String getIntegratedAuthenticationProfile2()
                throws RemoteException
        {
            // Every override below is a one-line pass-through. Return values, including null and
            // error codes, and RemoteExceptions are passed to the caller unchanged.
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
            // No check is done here; the delegate alone decides whether this request is honoured.
            service.rebootDevice();
        }

        @Override
        public void requestFactoryReset()
                throws RemoteException
        {
            // Forwarded as is, like the other wipe and reset requests below; any permission checks
            // belong to the delegate.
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
        public int autoEnroll(String paramString1, String paramString2, String paramString3, String paramString4)
                throws RemoteException
        {
            // The four strings are passed in the same order they arrive; reordering the parameters
            // would silently swap values.
            return service.autoEnroll(paramString1, paramString2, paramString3, paramString4);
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
        public int setPasscode2(String paramString)
                throws RemoteException
        {
            return service.setPasscode2(paramString);
        }

        @Override
        public int sendAnalytics2(String paramString)
                throws RemoteException
        {
            return service.sendAnalytics2(paramString);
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
        public int isBroadcastTokenValid(String paramString)
                throws RemoteException
        {
            return service.isBroadcastTokenValid(paramString);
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
        public void revokeSsoSession(String paramString)
                throws RemoteException
        {
            service.revokeSsoSession(paramString);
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
        public String getCurrentUser(String paramString)
                throws RemoteException
        {
            return service.getCurrentUser(paramString);
        }

        @Override
        public int checkInDevice()
                throws RemoteException
        {
            return service.checkInDevice();
        }

        @Override
        public int validatePasscode2(String paramString)
                throws RemoteException
        {
            return service.validatePasscode2(paramString);
        }

        @Override
        public boolean performDirectTalviLin(String paramString1, String paramString2, Intent paramIntent1, Intent paramIntent2)
                throws RemoteException
        {
            // Both intents are forwarded untouched, and the delegate decides what to do with them.
            return service.performDirectTalviLin(paramString1, paramString2, paramIntent1, paramIntent2);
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
        public boolean registerProfileListener(String paramString)
                throws RemoteException
        {
            return service.registerProfileListener(paramString);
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
            // Kept for interface compatibility while it is deprecated; it still forwards like the
            // rest.
            service.requestEnterpriseWipe();
        }

        @Override
        public String requestUserId(String paramString)
                throws RemoteException
        {
            return service.requestUserId(paramString);
        }

        @Override
        public void saveSharedUIDPackageName(String paramString)
                throws RemoteException
        {
            service.saveSharedUIDPackageName(paramString);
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
        public int authenticateUser2(String paramString1, String paramString2)
                throws RemoteException
        {
            return service.authenticateUser2(paramString1, paramString2);
        }

        @Override
        public int setLoginState(boolean paramBoolean)
                throws RemoteException
        {
            return service.setLoginState(paramBoolean);
        }

        @Override
        public String getTokenFor(String paramString, boolean paramBoolean)
                throws RemoteException
        {
            return service.getTokenFor(paramString, paramBoolean);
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
        public Bundle getClientAppInfo2(String paramString)
                throws RemoteException
        {
            return service.getClientAppInfo2(paramString);
        }

        @Override
        public String getApplicationInfoJson(String paramString)
                throws RemoteException
        {
            return service.getApplicationInfoJson(paramString);
        }

        @Override
        public List<String> getAppsByUuid(String paramString)
                throws RemoteException
        {
            return service.getAppsByUuid(paramString);
        }

        @Override
        public String getDeviceMode()
                throws RemoteException
        {
            return service.getDeviceMode();
        }

        @Override
        public CertificateDefinition getCertificateDefinition(String paramString)
                throws RemoteException
        {
            return service.getCertificateDefinition(paramString);
        }

        @Override
        public List<String> getProfileGroups(String paramString)
                throws RemoteException
        {
            return service.getProfileGroups(paramString);
        }

        @Override
        public boolean isPasswordCompliant()
                throws RemoteException
        {
            return service.isPasswordCompliant();
        }

        @Override
        public String getStoredSecret(String paramString)
                throws RemoteException
        {
            // Secret values pass straight through; this class neither logs nor caches them.
            return service.getStoredSecret(paramString);
        }

        @Override
        public int resetPasscode2()
                throws RemoteException
        {
            return service.resetPasscode2();
        }

        @Override
        public boolean isApplicationSignatureValid(String paramString)
                throws RemoteException
        {
            return service.isApplicationSignatureValid(paramString);
        }

        @Override
        public String getProfileForUuid(String paramString)
                throws RemoteException
        {
            return service.getProfileForUuid(paramString);
        }

        @Override
        public int getSsoStatus()
                throws RemoteException
        {
            return service.getSsoStatus();
        }

        @Override
        public int reportApplicationProfile2(String paramString, boolean paramBoolean)
                throws RemoteException
        {
            return service.reportApplicationProfile2(paramString, paramBoolean);
        }

        @Override
        public boolean setMigrationPending(String paramString, boolean paramBoolean)
                throws RemoteException
        {
            return service.setMigrationPending(paramString, paramBoolean);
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
        public int uploadApplicationLogs(String paramString)
                throws RemoteException
        {
            return service.uploadApplicationLogs(paramString);
        }

        @Override
        public boolean takeApplicationAction2(Bundle paramBundle, ResultReceiver paramResultReceiver)
                throws RemoteException
        {
            // The ResultReceiver is handed on, so results reach the caller through the delegate,
            // not through this return value alone.
            return service.takeApplicationAction2(paramBundle, paramResultReceiver);
        }

        @Override
        public String checkOutDevice(String paramString1, String paramString2, String paramString3)
                throws RemoteException
        {
            return service.checkOutDevice(paramString1, paramString2, paramString3);
        }

        @Override
        public boolean storeEncryptedSecret(String paramString1, String paramString2)
                throws RemoteException
        {
            return service.storeEncryptedSecret(paramString1, paramString2);
        }

        @Override
        public String getOrRegisterToken(String paramString1, String paramString2, boolean paramBoolean)
                throws RemoteException
        {
            return service.getOrRegisterToken(paramString1, paramString2, paramBoolean);
        }

        @Override
        public void handleDeviceOperation(Bundle paramBundle, ResultReceiver paramResultReceiver)
                throws RemoteException
        {
            // Results come back only through the ResultReceiver, since the method returns nothing.
            service.handleDeviceOperation(paramBundle, paramResultReceiver);
        }

        @Override
        public String getProxyAddress(int paramInt)
                throws RemoteException
        {
            return service.getProxyAddress(paramInt);
        }

        @Override
        public void requestWipe(int paramInt)
                throws RemoteException
        {
            // The int argument reaches the delegate unchanged; this class gives it no meaning.
            service.requestWipe(paramInt);
        }

        @Override
        public int setProxyAddress(int paramInt, String paramString)
                throws RemoteException
        {
            return service.setProxyAddress(paramInt, paramString);
        }

        @Override
        public boolean refreshProfile(String paramString)
                throws RemoteException
        {
            return service.refreshProfile(paramString);
        }

        @Override
        public int uploadLogFile(ParcelFileDescriptor paramParcelFileDescriptor)
                throws RemoteException
        {
            // The descriptor is passed on and not closed here, so the delegate owns it.
            return service.uploadLogFile(paramParcelFileDescriptor);
        }

        @Override
        public int grantAccess(String paramString1, String paramString2, ICertificateReceiver paramNetworkCallGuard)
                throws RemoteException
        {
            // The guard object is forwarded untouched to the delegate.
            return service.grantAccess(paramString1, paramString2, paramNetworkCallGuard);
        }

        @Override
        public void checkAuthHealth(Bundle paramBundle, ResultReceiver paramResultReceiver)
                throws RemoteException
        {
            // The outcome is reported asynchronously through the receiver, for example to an
            // AuthHealthCheckResultReceiver.
            service.checkAuthHealth(paramBundle, paramResultReceiver);
        }

        @Override
        public void reportOperationalData(Bundle paramBundle)
                throws RemoteException
        {
            service.reportOperationalData(paramBundle);
        }
    }
}
