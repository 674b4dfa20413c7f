/*
 * Contract for sending messages, status codes, dismiss requests and intents to registered
 * MessageListener objects, with listener registration and access to a context.
 */
package d.a.c.v0.e.messaging;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

public interface MessageDispatcher {
    Context getContext();

    void notifyStatus(int code);

    void dismissAll();

    void showMessage(String message);

    void showErrorRes(@StringRes int msg);

    void showMessageRes(int msg);

    void removeListener(MessageListener messageListener);

    void addListener(MessageListener messageListener);

    void dispatchIntent(Intent intent);
}
