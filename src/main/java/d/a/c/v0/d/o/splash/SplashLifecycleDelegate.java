/*
 * Lifecycle hooks a host activity forwards to its splash delegate, from creation to destruction.
 */
package d.a.c.v0.d.o.splash;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface SplashLifecycleDelegate {
    void onHostCreate(@Nullable Bundle bundle);

    void onHostResume();

    void onHostPause();

    void onHostDestroy();

    void onStart();
}
