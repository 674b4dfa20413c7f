package app.binding;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.services.BoundIntentService;

/**
 * Passed to the bound service so it can end its own connection.
 */
public interface ServiceBinder
{

    /**
     * This interface method is used for unbinding the service.
     *
     * @param context
     * @param clazz
     */
    void unbind(@NonNull final Context context, @NonNull final Class<? extends BoundIntentService> clazz);
}
