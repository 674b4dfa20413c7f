/*
 * Holds one client app's state, its requested and eligible actions, its package, path and version,
 * and a ResultReceiver through which status results come back. The constructor creates an inner
 * ClientInfoReceiver bound to this instance and to the main looper, so its updates run on the main
 * thread. On code 200 the receiver rebuilds a ClientAppInfo from the result Bundle with
 * ClientAppInfoHelper, copies its state and eligible actions into this object, clears the
 * requested action, and then notifies statusListener. Code 400 only notifies. The inner receiver
 * uses the static accessors and setters, and equals and hashCode cover all eight fields.
 */
package com.lanrilor.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import app.clientinfo.bundle.BundleCallback;
import app.clientinfo.bundle.ClientAppInfoHelper;

public class ClientAppInfo
{
    public int state = -1;
    /**
     * Bit mask of allowed actions; hasEligibleAction tests it bit by bit.
     */
    public int eligibleAction = 0;
    public int requestedAction = 0;
    public String packageName = "";
    public String appPath = "";
    public String version = "";
    /**
     * No method here sets this; callers assign the public field. While it is null,
     * ClientInfoReceiver ignores every result, even 200, so no state refresh happens either.
     */
    public BundleCallback statusListener = null;
    public ResultReceiver resultReceiver;

    public ClientAppInfo(int state, String appPath, String packageName, String version, int requestedAction, int eligibleAction)
    {
        this.state = state;
        this.appPath = appPath;
        this.packageName = packageName;
        this.version = version;
        this.requestedAction = requestedAction;
        this.eligibleAction = eligibleAction;
        // Each instance gets its own receiver, so a result sent to it updates only this object.
        resultReceiver = new ClientInfoReceiver(new Handler(Looper.getMainLooper()));
    }

    public static BundleCallback statusListenerOf(ClientAppInfo appInfo)
    {
        return appInfo.statusListener;
    }

    public static int stateOf(ClientAppInfo appInfo)
    {
        return appInfo.state;
    }

    public static int eligibleActionOf(ClientAppInfo appInfo)
    {
        return appInfo.eligibleAction;
    }

    public int getRequestedAction()
    {
        return requestedAction;
    }

    public int getState()
    {
        return state;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass is never
        // equal to a plain ClientAppInfo.
        if ((other != null) && (ClientAppInfo.class == other.getClass()))
        {
            ClientAppInfo that = (ClientAppInfo)other;
            if (state != that.state) {
                return false;
            }
            if (eligibleAction != that.eligibleAction) {
                return false;
            }
            if (requestedAction != that.requestedAction) {
                return false;
            }
            // Unlike appPath and version, packageName is dereferenced without a null check, so it
            // must be non-null for equals and hashCode to work.
            if (!packageName.equals(that.packageName)) {
                return false;
            }
            if (appPath != null ? !appPath.equals(that.appPath) : that.appPath != null) {
                return false;
            }
            if (version != null ? !version.equals(that.version) : that.version != null) {
                return false;
            }
            if (statusListener != null ? !statusListener.equals(that.statusListener) : that.statusListener != null) {
                return false;
            }
            // ResultReceiver compares by identity. Two instances built separately with the same
            // data are therefore unequal, unless setResultReceiver makes them share one receiver.
            return resultReceiver != null ? resultReceiver.equals(that.resultReceiver) : that.resultReceiver == null;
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
        // Folds in the same fields as equals, in the same order, with multiplier 31, so equal
        // objects get equal hashes. For example, state 1 and eligibleAction 2 give 31*1+2 = 33
        // before requestedAction is added.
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
     * These static setters return the value they store, so a call can also be used as an
     * expression.
     */
    public static int setRequestedAction(ClientAppInfo appInfo, int requestedAction)
    {
        appInfo.requestedAction = requestedAction;
        return requestedAction;
    }

    public static int setState(ClientAppInfo appInfo, int state)
    {
        appInfo.state = state;
        return state;
    }

    public static int setEligibleAction(ClientAppInfo appInfo, int eligibleAction)
    {
        appInfo.eligibleAction = eligibleAction;
        return eligibleAction;
    }

    public boolean hasEligibleAction(int action)
    {
        // True only when every bit of action is also set in eligibleAction. With eligibleAction 6
        // (binary 110), action 2 gives 2&6 = 2, which is true, and action 3 gives 3&6 = 2, not 3,
        // which is false. Action 0 always gives true.
        return action == (action & eligibleAction);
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

    /**
     * Replaces the receiver made in the constructor, which also changes the results of equals and
     * hashCode.
     */
    public void setResultReceiver(ResultReceiver resultReceiver)
    {
        this.resultReceiver = resultReceiver;
    }

    public class ClientInfoReceiver
            extends ResultReceiver
    {
        public ClientInfoReceiver(Handler handler)
        {
            super(handler);
        }

        public final void updateFromBundle(Bundle bundle)
        {
            // fromBundle can return null, and in that case this object is left unchanged.
            ClientAppInfo update = ClientAppInfoHelper.fromBundle(bundle);
            if (update != null)
            {
                // Clears the pending request, then copies the state and eligible actions.
                // packageName, appPath and version are never taken from the bundle.
                ClientAppInfo.setRequestedAction(ClientAppInfo.this, 0);
                ClientAppInfo.setState(ClientAppInfo.this, ClientAppInfo.stateOf(update));
                ClientAppInfo.setEligibleAction(ClientAppInfo.this, ClientAppInfo.eligibleActionOf(update));
            }
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData)
        {
            super.onReceiveResult(resultCode, resultData);
            Log.d("ClientAppInfo", " onReceiveResult - resultCode : " + resultCode);
            if (ClientAppInfo.statusListenerOf(ClientAppInfo.this) != null)
            {
                // 200 refreshes this object's state before notifying; 400 is passed through as is.
                if (resultCode == 200)
                {
                    updateFromBundle(resultData);
                    ClientAppInfo.statusListenerOf(ClientAppInfo.this).onRequest(resultData);
                }
                // Codes other than 200 and 400 are only logged.
                if (resultCode == 400) {
                    ClientAppInfo.statusListenerOf(ClientAppInfo.this).onResponse(resultData);
                }
            }
        }
    }
}
