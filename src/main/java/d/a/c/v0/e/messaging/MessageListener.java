/*
 * Receiver side of MessageDispatcher: one callback for each kind of dispatched event.
 */
package d.a.c.v0.e.messaging;

import android.content.Intent;

import androidx.annotation.StringRes;

public interface MessageListener {
    void onMessage(String msg);

    void onErrorRes(@StringRes int msgRes);

    void onDismiss();

    void onStatus(int code);

    void onIntent(Intent intent);
}
