/*
 * Callback contract: load hands its result to ResultCallback.onResult, marked main-thread.
 */
package app.sso.viewmodel;

import androidx.annotation.MainThread;

public interface ResultLoader<T>
{
    void load(ResultCallback<T> callback);

    interface ResultCallback<T>
    {
        @MainThread
        void onResult(T result);
    }
}
