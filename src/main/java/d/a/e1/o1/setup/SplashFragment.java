/*
 * A fragment that, once its host activity has been created, asks the host to move on by calling
 * launchNext. The host is captured as a SplashActivityLauncher during attach, and the cast fails
 * loudly if the host does not implement the interface.
 */
package d.a.e1.o1.setup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class SplashFragment extends Fragment {
    public SplashActivityLauncher launcher;

    public SplashFragment() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The launcher was set during attach, which runs before this callback, so it is non-null
        // here.
        launcher.launchNext();
    }

//  onAttach(Activity) deprecated API level 23
//  onAttach(Context) not introduced until API level 23

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachLauncher(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only below M is the launcher set here; on M and above onAttach(Context) already sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachLauncher(activity);
        }
    }

    public final void attachLauncher(Context context) {
        try {
            // Rethrows with the host's description, so a host missing the interface fails at
            // attach time.
            launcher = (SplashActivityLauncher) context;
        } catch (ClassCastException err) {
            throw new ClassCastException(context.toString()
                    + " must implement SplashActivityLauncher");
        }
    }

    public interface SplashActivityLauncher {
        void launchNext();
    }
}
