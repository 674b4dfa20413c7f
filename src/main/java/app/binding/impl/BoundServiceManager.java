/*
 * Routes intents to bound services, binding on first use and keeping one connection per service
 * class name. postIntent either hands an intent to the stored BoundConnection or calls
 * bindToService, which binds through the application context and stores the connection only when
 * bindService succeeds. Until onServiceConnected delivers the service's IntentBinder, a connection
 * queues intents. It then attaches itself as the ServiceBinder, replays the queue in order and
 * forwards later intents directly. Binding death, disconnection or unbind removes the map entry,
 * so the next postIntent binds again.
 */
package app.binding.impl;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.services.BoundIntentService;

import app.binding.IntentBinder;
import app.binding.ServiceBinder;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.O)
public class BoundServiceManager
{
    private static final String TAG = "BoundService";
    public static BoundServiceManager instance;
    /**
     * Keyed by the service class's getName() and guarded by the manager's monitor; the capacity of
     * 1 is only the initial size, and the map grows as more services bind.
     */
    public final Map<String, BoundConnection> connections = new HashMap<>(1);

    public static synchronized BoundServiceManager getInstance()
    {
        if (instance == null)
        {
            instance = new BoundServiceManager();
        }
        return instance;
    }


    /**
     * Returns true when the intent went to an existing connection, where it is queued or
     * delivered, or when a new bind was started. It returns false only when bindService refused;
     * that intent is then dropped and nothing is stored. Because bindToService runs inside this
     * synchronized method, two concurrent posts for one class cannot both start a bind.
     */
    public synchronized boolean postIntent(@NonNull final Context context,
                                           @NonNull Class<? extends Service> serviceClass,
                                           @NonNull final Intent workerIntent)
    {
        Logger2.info(TAG, "postIntent()");
        boolean isPosted = false;
        BoundConnection serviceConnection = getServiceConnection(serviceClass);
        if (serviceConnection == null)
        {
            Logger2.info(TAG, "postIntent() serviceConnection is Null");
            isPosted = bindToService(context, serviceClass, workerIntent);
        }
        else
        {
            Logger2.info(TAG, "postIntent() handleIntent");
            serviceConnection.handleIntent(workerIntent);
            isPosted = true;
        }
        return isPosted;
    }

    /**
     * Called from connection callbacks and from unbindConnection; removing a key that is not
     * present does nothing.
     */
    public final synchronized void removeServiceConnection(final String className)
    {
        Logger2.info(TAG, "removeServiceConnection " + className);
        connections.remove(className);
    }

    public final synchronized void putServiceConnection(final String className,
                                                        final BoundConnection boundServiceConnection)
    {
        Logger2.info(TAG, "putServiceConnection() " + className);
        connections.put(className, boundServiceConnection);
    }

    /**
     * True for BoundIntentService itself or for any subclass of it.
     */
    public static boolean isBoundService(Class<? extends Service> serviceClass)
    {
        return BoundIntentService.class.isAssignableFrom(serviceClass);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public synchronized BoundConnection getServiceConnection(Class<? extends Service> serviceClass)
    {
        Logger2.info(TAG, "getServiceConnection: " + serviceClass.getName());
        return connections.get(serviceClass.getName());
    }

    /**
     * One binding to one service: it holds intents until the service's IntentBinder arrives, then
     * forwards them. As an inner class, its unbind and releaseConnection act on the enclosing
     * manager's map.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public class BoundConnection implements ServiceConnection, ServiceBinder
    {
        /**
         * Pending intents in arrival order; filled only while intentBinder is null and emptied
         * after replay.
         */
        public final List<Intent> intentList = new ArrayList<>(1);
        public IntentBinder intentBinder;
        /**
         * Set by bindToService to the application context used for binding, so releaseConnection
         * unbinds from that same context.
         */
        private Context appContext;

        /**
         * The intent used to bind is also the first work item, so it is delivered once the service
         * connects.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        public BoundConnection(final Intent workerIntent)
        {
            intentList.add(workerIntent);
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        public synchronized void handleIntent(Intent intent)
        {
            // This method and handleServiceConnection both lock the connection, so an intent
            // posted during replay waits and is forwarded after the queued ones, keeping their
            // order.
            if (intentBinder == null)
            {
                Logger2.info("BoundServiceConnection", "handleIntent(): intentBinder is null, adding to intentList");
                intentList.add(intent);
            }
            else
            {
                Logger2.info("BoundServiceConnection", "handleIntent(): delegating to IntentBinder");
                intentBinder.handleIntent(intent);
            }
        }

        /**
         * onBindingDied is a ServiceConnection callback available from API 26. The entry is
         * dropped and the connection unbound, so a later post binds again.
         */
        @Override
        public void onBindingDied(ComponentName name)
        {
            Logger2.info("BoundServiceConnection", "onBindingDied " + name.getClassName());
            releaseConnection(name.getClassName());
        }

        /**
         * name.getClassName() equals the map key because bindToService built the ComponentName
         * from serviceClass. If the connection is no longer registered with appContext,
         * unbindService throws IllegalArgumentException, which is only logged.
         */
        private void releaseConnection(String className)
        {
            removeServiceConnection(className);
            if (appContext != null)
            {
                try
                {
                    appContext.unbindService(this);
                }
                catch (IllegalArgumentException e)
                {
                    Logger2.error("BoundServiceConnection", "releaseConnection() service is not binded " + className);
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Logger2.info("BoundServiceConnection", "onServiceConnected " + name.getClassName());
            // The cast requires the service's onBind to return an object implementing
            // IntentBinder; any other binder throws ClassCastException here.
            handleServiceConnection((IntentBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Logger2.info("BoundServiceConnection", "onServiceDisconnected " + name.getClassName());
            // A disconnect is handled like binding death: the entry is removed and the binding
            // released instead of waiting for a reconnect.
            releaseConnection(name.getClassName());
        }

        /**
         * attachBinder runs before replay, so the service already holds a way to unbind while it
         * handles the queued intents. Example: two intents posted before the service connected are
         * delivered in that order, then the list is cleared.
         */
        public final synchronized void handleServiceConnection(IntentBinder service)
        {
            this.intentBinder = service;
            intentBinder.attachBinder(BoundConnection.this);
            Logger2.info("BoundServiceConnection", "handleServiceConnection() processing " + intentList.size());
            for (Intent intent : intentList)
            {
                intentBinder.handleIntent(intent);
            }
            Logger2.info("BoundServiceConnection", "handleServiceConnection() clearing Intent list");
            intentList.clear();
        }

        /**
         * Looks the connection up in the manager by clazz, so it unbinds whichever connection is
         * stored for that class.
         */
        @Override
        public void unbind(@NonNull Context context,
                           @NonNull Class<? extends BoundIntentService> clazz)
        {
            // Unbinds the connection and removes its entry.
            unbindConnection(context, clazz);
        }
    }

    public final boolean bindToService(@NonNull final Context context, @NonNull Class<? extends Service> serviceClass,
                                       @NonNull final Intent intent)
    {
        Logger2.info(TAG, "bindToService()");
        boolean isServiceBound;
        // Binding through the application context ties the binding to the process instead of to
        // the caller's component.
        Context mContext = context.getApplicationContext();
        // This changes the caller's intent in place; the same object becomes both the explicit
        // bind intent and the first queued item.
        intent.setComponent(new ComponentName(mContext, serviceClass));
        BoundConnection serviceConnection = new BoundConnection(intent);
        serviceConnection.appContext = mContext;
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks
        // arrive later on the main thread.
        isServiceBound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Logger2.info(TAG, "bindToService(): bindService result " + isServiceBound);
        // A failed bind is not stored, so the next post for this class tries to bind again.
        if (isServiceBound)
        {
            putServiceConnection(serviceClass.getName(), serviceConnection);
        }
        return isServiceBound;
    }

    /**
     * unbind the service connection
     */
    public synchronized void unbindConnection(@NonNull final Context context,
                                              @NonNull Class<? extends Service> serviceClass)
    {
        Logger2.info(TAG, "unbindConnection()");
        // Unbinds through the given context, not the stored appContext. The entry is removed even
        // when unbindService throws, so the class can be bound again.
        BoundConnection serviceConnection = getServiceConnection(serviceClass);
        if (serviceConnection != null)
        {
            Logger2.info(TAG, "->unbindConnection() serviceConnection is not null,unbinding " + serviceClass.getName());
            try
            {
                context.unbindService(serviceConnection);
            }
            catch (IllegalArgumentException e)
            {
                Logger2.error(TAG, "unbindConnection() exception service is not binded " + serviceClass.getName());
            }
            removeServiceConnection(serviceClass.getName());
        }
    }

}
