package app.binding;

import android.content.Intent;

/**
 * Implemented by a bound service's binder so the manager can hand it intents.
 */
public interface IntentBinder
{

    /**
     *
     * Attaches the service binder that can be used to unbind the service connection.
     *
     * @param connection
     */
    void attachBinder(ServiceBinder connection);

    /**
     *
     * Called for each intent posted to the bound service.
     *
     * @param intent
     */
    void handleIntent(final Intent intent);
}
