/*
 * Base for services that handle intents on the main thread. A bound client passes an intent to the
 * binder's handleIntent, which posts it as a message to a main-looper handler, and that handler
 * calls the subclass's onHandleIntent. The binder is built on first bind and reused. When the work
 * is done, releaseService unbinds through the client attached via attachBinder, or stops the
 * service if none was attached.
 */
package com.lanrilor.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;

import app.binding.IntentBinder;
import app.util2.Logger2;

public abstract class BoundIntentService extends Service {

    public ServiceBinder serviceBinder;
    // Client that unbinds this service once the work is done; when null the service stops itself.
    public app.binding.ServiceBinder serviceClient;

    @MainThread
    public abstract void onHandleIntent(Intent intent);

    @Override
    public final IBinder onBind(Intent intent) {
        // Lazy creation means every bind returns the same binder and therefore the same handler
        // queue.
        if (serviceBinder == null) {
            serviceBinder = new ServiceBinder(new ServiceHandler(getMainLooper()));
        }
        return serviceBinder;
    }

    public final void releaseService() {
        if (serviceClient != null) {
            Logger2.info(TAG, "stopService() serviceClient unbindService requested");
            serviceClient.unbind(getApplicationContext(), this.getClass());
        } else {
            Logger2.info(TAG, "stopService(): stopSelf is getting called");
            stopSelf();
        }
    }

    private static final String TAG = "BoundIntentService";

    @VisibleForTesting(otherwise = 2)
    public class ServiceHandler extends Handler {

        public ServiceHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.info(TAG, "handleMessage() ");
            onHandleIntent((Intent) msg.obj);
        }
    }

    @VisibleForTesting(otherwise = 2)
    public class ServiceBinder extends Binder implements IntentBinder {
        public final ServiceHandler handler;

        public ServiceBinder(final ServiceHandler serviceHandler) {
            handler = serviceHandler;
        }

        @Override
        public void handleIntent(Intent intent) {
            Logger2.info(TAG, "processIntent() ");
            // obtainMessage takes a pooled Message already targeted at this handler, and
            // sendMessage queues it, so intents are handled one at a time, in arrival order, on
            // the main thread.
            final Message message = handler.obtainMessage();
            message.obj = intent;
            handler.sendMessage(message);
        }

        @Override
        public void attachBinder(app.binding.ServiceBinder binder) {
            serviceClient = binder;
        }
    }
}
