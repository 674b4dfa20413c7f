package app.agent.sdk;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.lanrilor.bizlib.model.CertificateDefinition;

import app.appwrapper2.ICertificateReceiver;

import java.util.List;

/**
 * The binder interface of the SDK service that managed apps bind to (LanriLorSDKService), in the
 * form that aidl generates: the interface, its Stub for the service side and the Proxy that a
 * client gets from Stub.asInterface.
 */
public interface ISdkService extends IInterface {
    /**
     * Methods are listed in transaction-code order. The TRANSACTION_ constants at the end of Stub
     * number them from FIRST_CALL_TRANSACTION in this same order, from + 0 up to + 89.
     */
    String getIntegratedAuthenticationProfile2() throws RemoteException;
    String getLoggingSettings2() throws RemoteException;
    void rebootDevice() throws RemoteException;
    void requestFactoryReset() throws RemoteException;
    int createSsoSession() throws RemoteException;
    int getSsoRemainingGracePeriod() throws RemoteException;
    int getAuthenticationType2() throws RemoteException;
    /**
     * The four strings go on the wire in parameter order with no names, so callers must pass them
     * in exactly this order.
     */
    int autoEnroll(String arg0, String arg1, String arg2, String arg3) throws RemoteException;
    int autoUnenroll() throws RemoteException;
    int getComplianceStatus() throws RemoteException;
    String getPasscodePolicy2() throws RemoteException;
    String getDeprecatedProfile(String arg0) throws RemoteException;
    int setPasscode2(String arg0) throws RemoteException;
    int sendAnalytics2(String arg0) throws RemoteException;
    int getServerStatus() throws RemoteException;
    int getAPIVersion() throws RemoteException;
    String getAnchorAppEnrollmentStatus() throws RemoteException;
    int getApplicationState() throws RemoteException;
    /**
     * The only float on this interface; it is written with writeFloat and read with readFloat.
     */
    float getConsoleVersion() throws RemoteException;
    String getDeviceUid() throws RemoteException;
    String getGroupId() throws RemoteException;
    String getServerName() throws RemoteException;
    int getServerPort() throws RemoteException;
    String getRestrictionPolicy2() throws RemoteException;
    boolean hasAPIPermission() throws RemoteException;
    long getEnrollmentTimestamp() throws RemoteException;
    int isBroadcastTokenValid(String arg0) throws RemoteException;
    int isCompromised() throws RemoteException;
    int isEnrolled() throws RemoteException;
    int isEnterprise() throws RemoteException;
    int isSSOEnabled() throws RemoteException;
    int isSSOSessionValid() throws RemoteException;
    void revokeSsoSession(String arg0) throws RemoteException;
    int getAuthenticationMode2() throws RemoteException;
    int getLegacyStatus() throws RemoteException;
    int getSsoGracePeriod() throws RemoteException;
    String getCurrentUser(String arg0) throws RemoteException;
    int checkInDevice() throws RemoteException;
    int validatePasscode2(String arg0) throws RemoteException;
    /**
     * Either Intent may be null. Each one is sent after an int flag that says whether it is
     * present.
     */
    boolean performDirectTalviLin(String arg0, String arg1, Intent arg2, Intent arg3) throws RemoteException;
    void requestEnterpriseReset() throws RemoteException;
    String getDeviceInfo() throws RemoteException;
    boolean registerProfileListener(String arg0) throws RemoteException;
    boolean registerSDKProfileUpdateListener() throws RemoteException;
    String requestUserId(String arg0) throws RemoteException;
    void saveSharedUIDPackageName(String arg0) throws RemoteException;
    String getProfileId() throws RemoteException;
    Bundle getAppConfiguration() throws RemoteException;
    String getAuthToken() throws RemoteException;
    List<String> getProfileList() throws RemoteException;
    String getApplicationProfile2() throws RemoteException;
    String getAnchorAppStatus2() throws RemoteException;
    String getApplicationConfig() throws RemoteException;
    int authenticateUser2(String arg0, String arg1) throws RemoteException;
    int setLoginState(boolean arg0) throws RemoteException;
    String getTokenFor(String arg0, boolean arg1) throws RemoteException;
    void requestUpgrade() throws RemoteException;
    int isDeviceLocked() throws RemoteException;
    String getCustomSettings2() throws RemoteException;
    Bundle getClientAppInfo2(String arg0) throws RemoteException;
    String getApplicationInfoJson(String arg0) throws RemoteException;
    List<String> getAppsByUuid(String arg0) throws RemoteException;
    String getDeviceMode() throws RemoteException;
    CertificateDefinition getCertificateDefinition(String arg0) throws RemoteException;
    List<String> getProfileGroups(String arg0) throws RemoteException;
    boolean isPasswordCompliant() throws RemoteException;
    String getStoredSecret(String arg0) throws RemoteException;
    int resetPasscode2() throws RemoteException;
    boolean isApplicationSignatureValid(String arg0) throws RemoteException;
    String getProfileForUuid(String arg0) throws RemoteException;
    int getSsoStatus() throws RemoteException;
    int reportApplicationProfile2(String arg0, boolean arg1) throws RemoteException;
    boolean setMigrationPending(String arg0, boolean arg1) throws RemoteException;
    String getDeprecatedToken(String arg0) throws RemoteException;
    int getDefaultStatus(boolean arg0) throws RemoteException;
    int uploadApplicationLogs(String arg0) throws RemoteException;
    /**
     * The ResultReceiver carries a binder back to the caller, so results can reach the caller
     * after this call has returned.
     */
    boolean takeApplicationAction2(Bundle arg0, ResultReceiver arg1) throws RemoteException;
    String checkOutDevice(String arg0, String arg1, String arg2) throws RemoteException;
    boolean storeEncryptedSecret(String arg0, String arg1) throws RemoteException;
    String getOrRegisterToken(String arg0, String arg1, boolean arg2) throws RemoteException;
    void handleDeviceOperation(Bundle arg0, ResultReceiver arg1) throws RemoteException;
    String getProxyAddress(int arg0) throws RemoteException;
    void requestWipe(int arg0) throws RemoteException;
    int setProxyAddress(int arg0, String arg1) throws RemoteException;
    boolean refreshProfile(String arg0) throws RemoteException;
    /**
     * The descriptor crosses processes, and the receiving side gets a descriptor of its own.
     */
    int uploadLogFile(ParcelFileDescriptor arg0) throws RemoteException;
    /**
     * The ICertificateReceiver travels as a binder, so the service can call back into the caller's
     * process.
     */
    int grantAccess(String arg0, String arg1, ICertificateReceiver arg2) throws RemoteException;
    void checkAuthHealth(Bundle arg0, ResultReceiver arg1) throws RemoteException;
    void reportOperationalData(Bundle arg0) throws RemoteException;
    void requestEnterpriseWipe() throws RemoteException;

    /**
     * The service side. A subclass implements the methods, and onTransact unpacks each incoming
     * call and invokes the matching one.
     */
    abstract class Stub extends Binder implements ISdkService {
        /**
         * The Proxy writes this string first in every request, and enforceInterface checks it on
         * this side. Both sides must use the same string, or every call fails.
         */
        public static final String DESCRIPTOR = "app.agent.sdk.ISdkService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the same process the Stub itself comes back, and calls
         * become plain Java calls with no parceling, so arguments are not copied. Across processes
         * a Proxy wraps the binder.
         */
        public static ISdkService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISdkService) {
                return (ISdkService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is the framework's descriptor query. It carries no interface token, so it is
            // answered before any enforceInterface check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Every case follows the same order: check the token, read the arguments in the order
            // the Proxy wrote them, call the method, write the no-exception marker, then write the
            // result.
            switch (code) {
                case TRANSACTION_getIntegratedAuthenticationProfile2: {
                    // Throws SecurityException when the request does not start with DESCRIPTOR, so
                    // a parcel meant for another interface is refused before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getIntegratedAuthenticationProfile2();
                    // The Proxy calls readException before it reads any result, so the marker has
                    // to come before the result.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getLoggingSettings2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getLoggingSettings2();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_rebootDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    rebootDevice();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestFactoryReset: {
                    data.enforceInterface(DESCRIPTOR);
                    requestFactoryReset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createSsoSession: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = createSsoSession();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSsoRemainingGracePeriod: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSsoRemainingGracePeriod();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAuthenticationType2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAuthenticationType2();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_autoEnroll: {
                    data.enforceInterface(DESCRIPTOR);
                    // The wire carries no names. Swapping two reads here, or two writes in the
                    // Proxy, silently swaps the values.
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String arg3 = data.readString();
                    int result = autoEnroll(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_autoUnenroll: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = autoUnenroll();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getComplianceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getComplianceStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPasscodePolicy2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getPasscodePolicy2();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeprecatedProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = getDeprecatedProfile(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setPasscode2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = setPasscode2(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendAnalytics2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = sendAnalytics2(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getServerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getServerStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAPIVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAPIVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getAnchorAppEnrollmentStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAnchorAppEnrollmentStatus();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getApplicationState: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getApplicationState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getConsoleVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    float result = getConsoleVersion();
                    reply.writeNoException();
                    // A float result is written with writeFloat and read back by the Proxy with
                    // readFloat.
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_getDeviceUid: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDeviceUid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getGroupId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getGroupId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getServerName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getServerName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getServerPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getServerPort();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRestrictionPolicy2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getRestrictionPolicy2();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_hasAPIPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = hasAPIPermission();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false. The Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getEnrollmentTimestamp: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getEnrollmentTimestamp();
                    reply.writeNoException();
                    // A long result; the Proxy reads it back with readLong.
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_isBroadcastTokenValid: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = isBroadcastTokenValid(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isCompromised: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = isCompromised();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isEnrolled: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = isEnrolled();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isEnterprise: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = isEnterprise();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isSSOEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = isSSOEnabled();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isSSOSessionValid: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = isSSOSessionValid();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_revokeSsoSession: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    revokeSsoSession(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAuthenticationMode2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAuthenticationMode2();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getLegacyStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getLegacyStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSsoGracePeriod: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSsoGracePeriod();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCurrentUser: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = getCurrentUser(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_checkInDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = checkInDevice();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_validatePasscode2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = validatePasscode2(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_performDirectTalviLin: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    // A leading int says whether an Intent follows. A 0 means null, and nothing
                    // more is read for that argument, so the two flag-and-body pairs must be read
                    // in the order they were written.
                    Intent arg2 = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    Intent arg3 = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                    boolean result = performDirectTalviLin(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestEnterpriseReset: {
                    data.enforceInterface(DESCRIPTOR);
                    requestEnterpriseReset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDeviceInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerProfileListener: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = registerProfileListener(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerSDKProfileUpdateListener: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = registerSDKProfileUpdateListener();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_requestUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = requestUserId(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_saveSharedUIDPackageName: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    saveSharedUIDPackageName(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProfileId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProfileId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAppConfiguration: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getAppConfiguration();
                    reply.writeNoException();
                    // A null Bundle is sent as a single 0. Otherwise a 1 is sent, followed by the
                    // Bundle.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value. This
                        // lets a Parcelable release anything it only held to hand over.
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAuthToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAuthToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getProfileList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = getProfileList();
                    reply.writeNoException();
                    // writeStringList writes a null list as length -1. createStringArrayList on
                    // the Proxy turns that back into null, so a null list and an empty list stay
                    // distinct.
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getApplicationProfile2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getApplicationProfile2();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAnchorAppStatus2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getAnchorAppStatus2();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getApplicationConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getApplicationConfig();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_authenticateUser2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    int result = authenticateUser2(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setLoginState: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean argument arrives as an int, and any non-zero value counts as true.
                    boolean arg0 = data.readInt() != 0;
                    int result = setLoginState(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTokenFor: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    String result = getTokenFor(arg0, arg1);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_requestUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    requestUpgrade();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDeviceLocked: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = isDeviceLocked();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCustomSettings2: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getCustomSettings2();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getClientAppInfo2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    Bundle result = getClientAppInfo2(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getApplicationInfoJson: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = getApplicationInfoJson(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAppsByUuid: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<String> result = getAppsByUuid(arg0);
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getDeviceMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getDeviceMode();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getCertificateDefinition: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    CertificateDefinition result = getCertificateDefinition(arg0);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // CertificateDefinition is written with its own writeToParcel and read
                        // back in the Proxy with CertificateDefinition.CREATOR, so the two must
                        // stay in step.
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getProfileGroups: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    List<String> result = getProfileGroups(arg0);
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_isPasswordCompliant: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isPasswordCompliant();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStoredSecret: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = getStoredSecret(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_resetPasscode2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = resetPasscode2();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isApplicationSignatureValid: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = isApplicationSignatureValid(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getProfileForUuid: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = getProfileForUuid(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSsoStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSsoStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_reportApplicationProfile2: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    int result = reportApplicationProfile2(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setMigrationPending: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean arg1 = data.readInt() != 0;
                    boolean result = setMigrationPending(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDeprecatedToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String result = getDeprecatedToken(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDefaultStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean arg0 = data.readInt() != 0;
                    int result = getDefaultStatus(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_uploadApplicationLogs: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int result = uploadApplicationLogs(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_takeApplicationAction2: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A non-null ResultReceiver here wraps a binder to the caller, so sending to
                    // it reaches the caller's process.
                    ResultReceiver arg1 = data.readInt() != 0 ? ResultReceiver.CREATOR.createFromParcel(data) : null;
                    boolean result = takeApplicationAction2(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkOutDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    String result = checkOutDevice(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_storeEncryptedSecret: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    boolean result = storeEncryptedSecret(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getOrRegisterToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    boolean arg2 = data.readInt() != 0;
                    String result = getOrRegisterToken(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_handleDeviceOperation: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    ResultReceiver arg1 = data.readInt() != 0 ? ResultReceiver.CREATOR.createFromParcel(data) : null;
                    handleDeviceOperation(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProxyAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed on as it arrives; its range is not checked here.
                    int arg0 = data.readInt();
                    String result = getProxyAddress(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_requestWipe: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    requestWipe(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProxyAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    String arg1 = data.readString();
                    int result = setProxyAddress(arg0, arg1);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_refreshProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    boolean result = refreshProfile(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_uploadLogFile: {
                    data.enforceInterface(DESCRIPTOR);
                    // The ParcelFileDescriptor read here is a descriptor held by this process,
                    // separate from the caller's own.
                    ParcelFileDescriptor arg0 = data.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                    int result = uploadLogFile(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_grantAccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    // A null binder from the caller gives a null ICertificateReceiver. Otherwise,
                    // calls on it go back to the caller's process.
                    ICertificateReceiver arg2 = ICertificateReceiver.Stub.asInterface(data.readStrongBinder());
                    int result = grantAccess(arg0, arg1, arg2);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_checkAuthHealth: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    ResultReceiver arg1 = data.readInt() != 0 ? ResultReceiver.CREATOR.createFromParcel(data) : null;
                    checkAuthHealth(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportOperationalData: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    reportOperationalData(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestEnterpriseWipe: {
                    data.enforceInterface(DESCRIPTOR);
                    requestEnterpriseWipe();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own transactions and returns false for any other code.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client side. Each method writes the token and its arguments, makes a blocking
         * transact, and reads the reply in the order the Stub wrote it.
         */
        static class Proxy implements ISdkService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so both Proxy and Stub answer asBinder with the
                // object that crosses processes.
                return remote;
            }

            @Override
            public String getIntegratedAuthenticationProfile2() throws RemoteException {
                // Both parcels come from the Parcel pool and go back to it in finally. The result
                // is read inside try because a recycled parcel must not be read.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must be written first, because the Stub's
                    // enforceInterface checks it before reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the calling thread waits until the
                    // service's method returns.
                    remote.transact(TRANSACTION_getIntegratedAuthenticationProfile2, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply. Only once this
                    // returns normally is a result there to read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getLoggingSettings2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLoggingSettings2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rebootDevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_rebootDevice, data, reply, 0);
                    // Even with no result, the call waits for the reply, so exceptions from the
                    // service still reach the caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestFactoryReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestFactoryReset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int createSsoSession() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_createSsoSession, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSsoRemainingGracePeriod() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSsoRemainingGracePeriod, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAuthenticationType2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAuthenticationType2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int autoEnroll(String arg0, String arg1, String arg2, String arg3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order of these writes must match the reads in the Stub's
                    // TRANSACTION_autoEnroll case.
                    data.writeString(arg0);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    data.writeString(arg3);
                    remote.transact(TRANSACTION_autoEnroll, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int autoUnenroll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_autoUnenroll, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getComplianceStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getComplianceStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPasscodePolicy2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPasscodePolicy2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeprecatedProfile(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getDeprecatedProfile, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setPasscode2(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_setPasscode2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendAnalytics2(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_sendAnalytics2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getServerStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAPIVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAPIVersion, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAnchorAppEnrollmentStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAnchorAppEnrollmentStatus, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getApplicationState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getApplicationState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getConsoleVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getConsoleVersion, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceUid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceUid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getGroupId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getGroupId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServerName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getServerPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServerPort, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRestrictionPolicy2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRestrictionPolicy2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasAPIPermission() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_hasAPIPermission, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getEnrollmentTimestamp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getEnrollmentTimestamp, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isBroadcastTokenValid(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_isBroadcastTokenValid, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isCompromised() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isCompromised, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isEnrolled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isEnrolled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isEnterprise() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isEnterprise, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isSSOEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSSOEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isSSOSessionValid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSSOSessionValid, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void revokeSsoSession(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_revokeSsoSession, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAuthenticationMode2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAuthenticationMode2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLegacyStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLegacyStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSsoGracePeriod() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSsoGracePeriod, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentUser(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getCurrentUser, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int checkInDevice() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_checkInDevice, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int validatePasscode2(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_validatePasscode2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean performDirectTalviLin(String arg0, String arg1, Intent arg2, Intent arg3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    // A null Intent is written as a single 0. Otherwise a 1 is written, then the
                    // Intent, and the Stub reads them back in the same order.
                    if (arg2 != null) {
                        data.writeInt(1);
                        arg2.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (arg3 != null) {
                        data.writeInt(1);
                        arg3.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_performDirectTalviLin, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestEnterpriseReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestEnterpriseReset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerProfileListener(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_registerProfileListener, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerSDKProfileUpdateListener() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_registerSDKProfileUpdateListener, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String requestUserId(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_requestUserId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveSharedUIDPackageName(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_saveSharedUIDPackageName, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProfileId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProfileId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getAppConfiguration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppConfiguration, data, reply, 0);
                    reply.readException();
                    // A 0 means the service returned null. Otherwise a Bundle follows.
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAuthToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAuthToken, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getProfileList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProfileList, data, reply, 0);
                    reply.readException();
                    // Returns null when the service sent a null list.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getApplicationProfile2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getApplicationProfile2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAnchorAppStatus2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAnchorAppStatus2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getApplicationConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getApplicationConfig, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int authenticateUser2(String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    remote.transact(TRANSACTION_authenticateUser2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setLoginState(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean goes on the wire as 1 or 0.
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_setLoginState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getTokenFor(String arg0, boolean arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeInt(arg1 ? 1 : 0);
                    remote.transact(TRANSACTION_getTokenFor, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestUpgrade() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestUpgrade, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isDeviceLocked() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDeviceLocked, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCustomSettings2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getCustomSettings2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getClientAppInfo2(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getClientAppInfo2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getApplicationInfoJson(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getApplicationInfoJson, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getAppsByUuid(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getAppsByUuid, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceMode, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public CertificateDefinition getCertificateDefinition(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getCertificateDefinition, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? CertificateDefinition.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getProfileGroups(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getProfileGroups, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPasswordCompliant() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isPasswordCompliant, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getStoredSecret(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getStoredSecret, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int resetPasscode2() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_resetPasscode2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isApplicationSignatureValid(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_isApplicationSignatureValid, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProfileForUuid(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getProfileForUuid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSsoStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSsoStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int reportApplicationProfile2(String arg0, boolean arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeInt(arg1 ? 1 : 0);
                    remote.transact(TRANSACTION_reportApplicationProfile2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setMigrationPending(String arg0, boolean arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeInt(arg1 ? 1 : 0);
                    remote.transact(TRANSACTION_setMigrationPending, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeprecatedToken(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_getDeprecatedToken, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDefaultStatus(boolean arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0 ? 1 : 0);
                    remote.transact(TRANSACTION_getDefaultStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int uploadApplicationLogs(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_uploadApplicationLogs, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean takeApplicationAction2(Bundle arg0, ResultReceiver arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (arg1 != null) {
                        data.writeInt(1);
                        arg1.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_takeApplicationAction2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String checkOutDevice(String arg0, String arg1, String arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    data.writeString(arg2);
                    remote.transact(TRANSACTION_checkOutDevice, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean storeEncryptedSecret(String arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    remote.transact(TRANSACTION_storeEncryptedSecret, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOrRegisterToken(String arg0, String arg1, boolean arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    data.writeInt(arg2 ? 1 : 0);
                    remote.transact(TRANSACTION_getOrRegisterToken, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleDeviceOperation(Bundle arg0, ResultReceiver arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (arg1 != null) {
                        data.writeInt(1);
                        arg1.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_handleDeviceOperation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProxyAddress(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_getProxyAddress, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestWipe(int arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    remote.transact(TRANSACTION_requestWipe, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setProxyAddress(int arg0, String arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg0);
                    data.writeString(arg1);
                    remote.transact(TRANSACTION_setProxyAddress, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean refreshProfile(String arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    remote.transact(TRANSACTION_refreshProfile, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int uploadLogFile(ParcelFileDescriptor arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        // Flags 0 leave the caller's descriptor open after it is written, so
                        // closing it stays with the caller.
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_uploadLogFile, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int grantAccess(String arg0, String arg1, ICertificateReceiver arg2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg0);
                    data.writeString(arg1);
                    // Only the callback's binder is written. A null callback is sent as a null
                    // binder, which the Stub turns back into null.
                    data.writeStrongBinder(arg2 != null ? arg2.asBinder() : null);
                    remote.transact(TRANSACTION_grantAccess, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkAuthHealth(Bundle arg0, ResultReceiver arg1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (arg1 != null) {
                        data.writeInt(1);
                        arg1.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_checkAuthHealth, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportOperationalData(Bundle arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg0 != null) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_reportOperationalData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestEnterpriseWipe() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_requestEnterpriseWipe, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order. A client and a service that
         * disagree on this table would call the wrong methods, so the numbering must match on both
         * sides, and new codes go at the end.
         */
        static final int TRANSACTION_getIntegratedAuthenticationProfile2 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getLoggingSettings2 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_rebootDevice = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_requestFactoryReset = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_createSsoSession = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSsoRemainingGracePeriod = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getAuthenticationType2 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_autoEnroll = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_autoUnenroll = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getComplianceStatus = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getPasscodePolicy2 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getDeprecatedProfile = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setPasscode2 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendAnalytics2 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getServerStatus = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getAPIVersion = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getAnchorAppEnrollmentStatus = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getApplicationState = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getConsoleVersion = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getDeviceUid = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getGroupId = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getServerName = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getServerPort = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getRestrictionPolicy2 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_hasAPIPermission = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getEnrollmentTimestamp = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_isBroadcastTokenValid = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_isCompromised = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_isEnrolled = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_isEnterprise = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_isSSOEnabled = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_isSSOSessionValid = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_revokeSsoSession = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_getAuthenticationMode2 = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getLegacyStatus = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_getSsoGracePeriod = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getCurrentUser = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_checkInDevice = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_validatePasscode2 = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_performDirectTalviLin = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_requestEnterpriseReset = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_getDeviceInfo = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_registerProfileListener = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_registerSDKProfileUpdateListener = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_requestUserId = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_saveSharedUIDPackageName = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getProfileId = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getAppConfiguration = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getAuthToken = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getProfileList = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getApplicationProfile2 = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getAnchorAppStatus2 = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getApplicationConfig = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_authenticateUser2 = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_setLoginState = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getTokenFor = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_requestUpgrade = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_isDeviceLocked = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getCustomSettings2 = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getClientAppInfo2 = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_getApplicationInfoJson = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_getAppsByUuid = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getDeviceMode = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getCertificateDefinition = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_getProfileGroups = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_isPasswordCompliant = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getStoredSecret = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_resetPasscode2 = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_isApplicationSignatureValid = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_getProfileForUuid = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_getSsoStatus = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_reportApplicationProfile2 = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_setMigrationPending = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_getDeprecatedToken = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_getDefaultStatus = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_uploadApplicationLogs = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_takeApplicationAction2 = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_checkOutDevice = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_storeEncryptedSecret = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_getOrRegisterToken = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_handleDeviceOperation = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_getProxyAddress = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_requestWipe = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_setProxyAddress = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_refreshProfile = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_uploadLogFile = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_grantAccess = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_checkAuthHealth = IBinder.FIRST_CALL_TRANSACTION + 87;
        static final int TRANSACTION_reportOperationalData = IBinder.FIRST_CALL_TRANSACTION + 88;
        /**
         * This is the highest code. With FIRST_CALL_TRANSACTION at 1, it is 1 + 89 = 90, and the
         * interface has 90 calls.
         */
        static final int TRANSACTION_requestEnterpriseWipe = IBinder.FIRST_CALL_TRANSACTION + 89;
    }
}
