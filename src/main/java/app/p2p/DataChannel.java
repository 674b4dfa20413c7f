package app.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lanrilor.sdk.p2p.P2PProvider;
import com.lanrilor.sdk.p2p.P2PReceiver;
import com.lanrilor.sdk.p2p.P2PService;

import app.util2.AppInfoUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Abstract Implementation of {@link P2PChannel}
 *
 * Concrete implementations must implement the following 3 abstract methods:
 * - {@link #handleData(Bundle)}
 * - {@link #isLocked()}
 * - {@link #isMergeable(Bundle, Bundle)}
 *
 * Clients can override {@link #fireDataResponse(ComponentName, Bundle, int)} to provide custom logic
 * for providing response
 *
 * Concrete implements should also override the {@link #waitForToken(int, TimeUnit)} to provide
 * appropriate data
 **/
public abstract class DataChannel implements P2PChannel {

    public final Context appContext;
    public final Looper looper;
    public final Handler handler;

    /**
     * Weak keys let listeners that nobody else references be collected without removeListener;
     * every access is synchronized on the map.
     */
    public final WeakHashMap<ResponseListener, Object> listeners = new WeakHashMap<>();

    public DataChannel(final Context context, final Looper looper) {
        // The application context is kept to avoid holding a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.looper = looper;
        this.handler = new Handler(looper);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Multi-process mode lets separate processes see each other's channel host and group id.
        return context.getSharedPreferences("p2pfile", Context.MODE_MULTI_PROCESS);
    }

    @Override
    public ComponentName getComponent(final Context context) {
        return new ComponentName(context.getApplicationContext(), P2PService.class);
    }

    /**
     * Waits for the expected number of responses
     *
     * @param timeout Timeout to wait on the response
     * @param unit Timeout unit
     * @param expectedResponses number of response expected
     * @param keys Names of keys for data requested from the listener
     * @return {@link Bundle} containing combined responses or null
     * @throws InterruptedException Throws this if the thread was interrupted during waiting
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Override
    public Bundle waitForResponseWithParams(int timeout, final TimeUnit unit,
                                            final int expectedResponses, final String[] keys)
            throws InterruptedException {
        // The comparator passes its arguments to isMergeable in swapped order: mergeable gives -1,
        // otherwise 1.
        ResponseCollector listener = new ResponseCollector(appContext, expectedResponses,
                (a, b) -> isMergeable(b, a) ? -1 : 1);
        // The listener is added before pushing, so responses fired synchronously during the push
        // are collected.
        addListener(listener);
        pushToChannels(keys);
        try {
            return listener.waitForResult(timeout, unit);
        } finally {
            // Removed in finally, so a timeout or interrupt still unregisters the collector.
            removeListener(listener);
        }
    }

    @Override
    public Bundle waitForResponseWithKeys(int timeout, final TimeUnit unit, final String[] keys)
            throws InterruptedException {
        return waitForToken(timeout, unit);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void pushData(final int filterCriteriaApiVersion) {
        // v1 pushes happen only when invalidate is false; a version 2 request always goes through
        // the provider.
        if (filterCriteriaApiVersion == 1 && !invalidate()) {
            Logger2.error("Channel", "push data to v1 apps ");
            P2PReceiver.sendPushRequest(this.appContext, getId(), getComponent(appContext));
        } else if (filterCriteriaApiVersion == 2) {
            try {
                Bundle b = waitForToken(2, TimeUnit.SECONDS);
                P2PProvider.pushData(this.appContext, b, this, P2PUtils.getPackagesWithSdkAtLeast26(appContext));
            } catch (InterruptedException e) {
                Logger2.error("Channel", "Unable to get local data for push", e);
            }
        }
    }

    @RequiresApi(26)
    @Override
    public void getToken() {
        pushToChannels(null);
    }

    @RequiresApi(26)
    @Override
    public void isReady() {
        try {
            Bundle data = waitForToken(2, TimeUnit.SECONDS);
            P2PProvider.pushData(this.appContext, data, this, P2PUtils.getP2PProviderActions(appContext));
        } catch (InterruptedException e) {
            Logger2.error("Channel", "Unable to get local data for push", e);
        }
        if (!invalidate()) {
            P2PReceiver.sendPushRequest(this.appContext, getId(), getComponent(appContext));
        }

    }

    @Override
    @Deprecated
    public void notifyConnection(final ComponentName to, final ComponentName from) {
        P2PService.pushData(appContext, to, from, getId());
    }

    public void addListener(final ResponseListener listener) {
        synchronized (listeners) {
            listeners.put(listener, null);
        }
    }

    public void removeListener(final ResponseListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Push the token from specific to registered channel
     *
     * @param keys Name of the key requesting the data
     */
    public final void pushToChannels(final String[] keys){
        // When v1 cannot be used, a null v1 response is fired at once so waiting collectors are
        // not kept until timeout.
        if (invalidate() || P2PUtils.getPullDataActions(appContext).isEmpty()) {
            Logger2.error("Channel","No v1");
            fireDataResponse(null, null, 1);
        } else {
            P2PReceiver.sendPullRequest(this.appContext, getId(), getComponent(appContext));
        }
        List<String> legacyProviders = P2PUtils.getP2PProviderActions(appContext);
        // A single provider action counts as none, and a null v2 response is fired.
        if(legacyProviders.isEmpty() || legacyProviders.size() == 1) {
            Logger2.error("Channel","No v2");
            fireDataResponse(null, null, 2);
        } else {
            P2PProvider.pullData(this.appContext, this, legacyProviders, keys);
        }
    }

    @RequiresApi(26)
    @Override
    public synchronized boolean sendData(@NonNull final ComponentName sender, final Bundle data, int apiVersion) {
        if (data == null || sender == null) {
            Logger2.info("Channel", "Empty data or sender empty, return");
            return false;
        }
        // Data from this app's own package is only passed to listeners, never merged, so the app
        // does not merge with itself.
        if (appContext.getApplicationContext().getPackageName().equals(sender.getPackageName())) {
            fireDataResponse(sender, data, apiVersion);
            return false;
        }

        Bundle localData = null;
        try {
            // An interrupt leaves localData null, and the comparison below treats it as absent.
            localData = waitForToken(10, TimeUnit.SECONDS);
        } catch (final InterruptedException e) {
            Logger2.warn("Channel", "mergeData: interrupted trying to fetch local data", e);
        }
        if (isMergeable(data, localData)) {
            if (handleData(data)) {
                // Merged data is pushed on the other protocol version: a version 2 sender triggers
                // a version 1 push and the reverse.
                pushData(apiVersion == 2 ? 1 : 2);
            }

            onDataMerged(data);

            fireDataResponse(sender, data, apiVersion);
            return true;
        } else {
            // When data cannot be merged, the sender's data is echoed if it matches local data;
            // otherwise the local data is returned.
            if (isSameData(data, localData)) {
                fireDataResponse(sender, data, apiVersion);
            } else {
                fireDataResponse(sender, localData, apiVersion);
            }
        }

        return false;
    }

    /**
     * Whether or not the specific package is allowed to communicate through this channel
     * @param context
     * @param pkg
     * @return true if it is allowed, else false
     */
    @Override
    public boolean isPackageSupported(final Context context, final String pkg) {
        return ServiceSecurity.checkPermission(pkg, context);
    }

    /**
     * Compares the two bundles to determine if their contents are equivalent
     * @param bundle1
     *        The first bundle of data provided from a sender
     * @param bundle2
     *        The second bundle of data provided by the current receiver
     * @return true if the contents of the two {@link Bundle} instances are
     *              equivalent, false otherwise
     */
    public boolean isSameData(Bundle bundle1, Bundle bundle2) {
        // Two null bundles count as equal; exactly one null counts as different.
        if(bundle1 == null && bundle2 == null) {
            return true;
        }

        if(bundle1 == null || bundle2 == null) {
            return false;
        }

        if(bundle1.size() != bundle2.size()) {
            return false;
        }

        for(String key : bundle1.keySet()) {
            Object item1 = bundle1.get(key);
            Object item2 = bundle2.get(key);

            if(item1 instanceof Bundle && item2 instanceof Bundle) {
                if(!isSameData((Bundle)item1, (Bundle)item2)) {
                    return false;
                }
            } else {
                if(item1 == null) {
                    // A null value matches only an explicit null in bundle2, not an absent key.
                    if(item2 == null && bundle2.containsKey(key)) {
                        // Both items are null
                        continue;
                    } else {
                        return false;
                    }
                }

                if(!item1.equals(item2)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Dispatch the data response from the operation
     *
     * @param from {@link ComponentName} of the sender
     * @param data {@link Bundle} containing data response
     * @param filterCriteriaApiVersion API version used for this request
     */
    public void fireDataResponse(final ComponentName from, final Bundle data, final int filterCriteriaApiVersion) {
        final ArrayList<ResponseListener> list;
        synchronized (listeners) {
            // The listeners are copied under the lock so that callbacks run without it and may add
            // or remove listeners.
            list = new ArrayList<>(this.listeners.keySet());
        }

        final int count = list.size();
        Logger2.info("Channel", "fireDataResponse: from=" + from +
                ", listeners=" + count);
        if (count > 0) {
            // Callbacks always run on the channel looper, posted when the caller is on another
            // thread.
            if (Looper.myLooper() != this.looper) {
                handler.post(() -> {
                    for (final ResponseListener listener : list) {
                        listener.onDataResponse(from, DataChannel.this, data, filterCriteriaApiVersion);
                    }
                });
            } else {
                for (final ResponseListener listener : list) {
                    listener.onDataResponse(from, this, data, filterCriteriaApiVersion);
                }
            }
        }
    }

    public void onDataMerged(final Bundle data) {
        // Do nothing
    }


    public final boolean invalidate() {
        int targetSdkVersion = AppInfoUtils.getTargetSdkVersion(this.appContext.getApplicationContext());
        // True when the target SDK is 26 or above, the level at which the v1 receiver path is
        // skipped.
        return targetSdkVersion >= Build.VERSION_CODES.O;
    }

    /**
     * Determines whether or not the source data is able to be merged with the receiver's data
     * @param sourceBundle
     *        The first bundle of data provided from a sender
     * @param receiverBundle
     *        The second bundle of data provided by the current receiver
     * @return true if the sourceBundle can be merged with receiverBundle
     */
    public abstract boolean isMergeable(final Bundle sourceBundle, final Bundle receiverBundle);
}
