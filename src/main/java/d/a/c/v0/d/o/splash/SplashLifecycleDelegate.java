package d.a.c.v0.d.o.splash;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Lifecycle hooks forwarded from the hosting splash activity.
 */
public interface SplashLifecycleDelegate {
    void onCreate2(@Nullable Bundle bundle);

    void onResume2();

    void onPause2();

    void onDestroy2();

    void onStart();
}
