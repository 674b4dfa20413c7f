/*
 * Process-wide dispatcher that forwards each message, error resource, status code, dismiss request
 * and intent to every registered listener. The listener set is created lazily by addListener.
 * Because of that, each dispatch method first checks for a null or empty set and does nothing in
 * that case.
 */
package d.a.c.v0.e.messaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.collection.ArraySet;

import java.util.Set;

public class MessageDispatcherImpl implements MessageDispatcher {
    @SuppressLint("StaticFieldLeak")
    public static MessageDispatcherImpl instance;
    public Set<MessageListener> listeners;
    public Context context;


    public MessageDispatcherImpl(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; the context passed on later calls is ignored.
     */
    public static synchronized MessageDispatcherImpl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDispatcherImpl(context);
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showErrorRes(@StringRes int resId) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                listener.onErrorRes(resId);
            }
        }
    }

    @Override
    public void showMessageRes(int resId) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                // Each listener gets the string resolved through the stored context, so the
                // resource id must exist in that context's resources.
                listener.onMessage(context.getResources().getString(resId));
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                listener.onMessage(message);
            }
        }
    }

    @VisibleForTesting
    public boolean isListening(MessageListener messageListener) {
        return messageListener != null && !listeners.isEmpty() && listeners.contains(messageListener);
    }

    @Override
    public void removeListener(MessageListener messageListener) {
        // Removing a listener that was never added leaves the set unchanged.
        if (listeners != null && !listeners.isEmpty() && isListening(messageListener)) {
            listeners.remove(messageListener);
        }
    }

    @Override
    public void notifyStatus(int status) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                listener.onStatus(status);
            }
        }
    }

    @Override
    public void dismissAll() {
        if (listeners != null && !listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                listener.onDismiss();
            }
        }
    }

    @Override
    public void addListener(MessageListener messageListener) {
        if (listeners == null) {
            listeners = new ArraySet<>();
        }
        // ArraySet ignores a listener already present, so adding it twice still gives one callback
        // per dispatch.
        listeners.add(messageListener);
    }

    @Override
    public void dispatchIntent(Intent intent) {
        if (listeners != null && !listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                listener.onIntent(intent);
            }
        }
    }
}
