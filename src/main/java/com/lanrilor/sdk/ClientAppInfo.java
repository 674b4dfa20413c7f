package com.lanrilor.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import app.clientinfo.bundle.BundleCallback;
import app.clientinfo.bundle.ClientAppInfoHelper;

/**
 * Mutable record of a client app's state and actions. Updates sent to its resultReceiver are
 * applied back onto this same object.
 */
public class ClientAppInfo
{
    /**
     * -1 means no state has been set yet.
     */
    public int state = -1;
    /**
     * Treated as a bit mask by hasEligibleAction.
     */
    public int eligibleAction = 0;
    public int requestedAction = 0;
    public String packageName = "";
    public String appPath = "";
    public String version = "";
    public BundleCallback statusListener = null;
    public ResultReceiver resultReceiver;

    public ClientAppInfo(int paramInt1, String paramString1, String paramString2, String paramString3, int paramInt2, int paramInt3)
    {
        state = paramInt1;
        appPath = paramString1;
        packageName = paramString2;
        version = paramString3;
        requestedAction = paramInt2;
        eligibleAction = paramInt3;
        // Results are delivered on the main thread, so updates to these fields and listener calls
        // happen there.
        resultReceiver = new ClientInfoReceiver(new Handler(Looper.getMainLooper()));
    }

    public static BundleCallback statusListenerOf(ClientAppInfo paramClientAppInfo)
    {
        return paramClientAppInfo.statusListener;
    }

    public static int stateOf(ClientAppInfo paramClientAppInfo)
    {
        return paramClientAppInfo.state;
    }

    public static int eligibleActionOf(ClientAppInfo paramClientAppInfo)
    {
        return paramClientAppInfo.eligibleAction;
    }

    public int getRequestedAction()
    {
        return requestedAction;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Equality covers every field, including the mutable state fields and the receiver. An
     * instance's equality and hash change after an update, so it must not be changed while held in
     * a hash set or used as a map key.
     */
    @Override
    public boolean equals(Object paramObject)
    {
        if (this == paramObject) {
            return true;
        }
        // Exact class match, so subclasses never compare equal.
        if ((paramObject != null) && (ClientAppInfo.class == paramObject.getClass()))
        {
            ClientAppInfo localClientAppInfo = (ClientAppInfo)paramObject;
            if (state != localClientAppInfo.state) {
                return false;
            }
            if (eligibleAction != localClientAppInfo.eligibleAction) {
                return false;
            }
            if (requestedAction != localClientAppInfo.requestedAction) {
                return false;
            }
            // packageName must be non-null; here and in hashCode it is dereferenced without a
            // check.
            if (!packageName.equals(localClientAppInfo.packageName)) {
                return false;
            }
            if (appPath != null ? !appPath.equals(localClientAppInfo.appPath) : localClientAppInfo.appPath != null) {
                return false;
            }
            if (version != null ? !version.equals(localClientAppInfo.version) : localClientAppInfo.version != null) {
                return false;
            }
            if (statusListener != null ? !statusListener.equals(localClientAppInfo.statusListener) : localClientAppInfo.statusListener != null) {
                return false;
            }
            return resultReceiver != null ? resultReceiver.equals(localClientAppInfo.resultReceiver) : localClientAppInfo.resultReceiver == null;
        }
        return false;
    }

    public String getVersion()
    {
        return version;
    }

    @Override
    public int hashCode()
    {
        // Standard 31-multiplier fold over the same fields equals compares, which keeps the two
        // consistent. Overflow simply wraps.
        int i = state;
        i = 31 * i + eligibleAction;
        i = 31 * i + requestedAction;
        i = 31 * i + packageName.hashCode();
        i = 31 * i + (this.appPath != null ? this.appPath.hashCode() : 0);
        i = 31 * i + (this.version != null ? this.version.hashCode() : 0);
        i = 31 * i + (this.statusListener != null ? this.statusListener.hashCode() : 0);
        i = 31 * i + (this.resultReceiver != null ? this.resultReceiver.hashCode() : 0);
        return i;
    }

    @Override
    public String toString()
    {
        return "ClientAppInfo{state=" + state + ", eligibleAction=" + eligibleAction + ", requestedAction=" + requestedAction + ", packageName='" + packageName + '\'' + ", appPath='" + appPath + '\'' + ", version='" + version + '\'' + ", statusListener=" + statusListener + ", resultReceiver=" + resultReceiver + '}';
    }

    /**
     * These static setters return the value just stored, not the old one.
     */
    public static int setRequestedAction(ClientAppInfo paramClientAppInfo, int paramInt)
    {
        paramClientAppInfo.requestedAction = paramInt;
        return paramInt;
    }

    public static int setState(ClientAppInfo paramClientAppInfo, int paramInt)
    {
        paramClientAppInfo.state = paramInt;
        return paramInt;
    }

    public static int setEligibleAction(ClientAppInfo paramClientAppInfo, int paramInt)
    {
        paramClientAppInfo.eligibleAction = paramInt;
        return paramInt;
    }

    /**
     * True only when every bit in the argument is set. With eligibleAction 6 (binary 110), 2 and 6
     * give true and 3 gives false. 0 always gives true.
     */
    public boolean hasEligibleAction(int paramInt)
    {
        return paramInt == (paramInt & eligibleAction);
    }

    public int getEligibleAction()
    {
        return eligibleAction;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getAppPath()
    {
        return appPath;
    }

    public void setResultReceiver(ResultReceiver paramResultReceiver)
    {
        resultReceiver = paramResultReceiver;
    }

    public class ClientInfoReceiver
            extends ResultReceiver
    {
        public ClientInfoReceiver(Handler paramHandler)
        {
            super(paramHandler);
        }

        /**
         * Copies state and eligible actions from the bundle and clears requestedAction to 0,
         * marking the request as handled. An unparsable bundle leaves every field unchanged.
         */
        public final void updateFromBundle(Bundle paramBundle)
        {
            ClientAppInfo localClientAppInfo = ClientAppInfoHelper.fromBundle(paramBundle);
            if (localClientAppInfo != null)
            {
                ClientAppInfo.setRequestedAction(ClientAppInfo.this, 0);
                ClientAppInfo.setState(ClientAppInfo.this, ClientAppInfo.stateOf(localClientAppInfo));
                ClientAppInfo.setEligibleAction(ClientAppInfo.this, ClientAppInfo.eligibleActionOf(localClientAppInfo));
            }
        }

        @Override
        public void onReceiveResult(int paramInt, Bundle paramBundle)
        {
            super.onReceiveResult(paramInt, paramBundle);
            Log.d("ClientAppInfo", " onReceiveResult - resultCode : " + paramInt);
            // With no listener set, results are only logged and the fields are not updated even
            // for 200.
            if (ClientAppInfo.statusListenerOf(ClientAppInfo.this) != null)
            {
                // 200 refreshes this object's state before notifying; 400 is passed through as is.
                if (paramInt == 200)
                {
                    updateFromBundle(paramBundle);
                    ClientAppInfo.statusListenerOf(ClientAppInfo.this).onRequest(paramBundle);
                }
                // Codes other than 200 and 400 are ignored.
                if (paramInt == 400) {
                    ClientAppInfo.statusListenerOf(ClientAppInfo.this).onResponse(paramBundle);
                }
            }
        }
    }
}
