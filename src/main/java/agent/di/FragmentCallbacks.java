/*
 * Fragment lifecycle listener that sends each newly created fragment to ApplicationViewInjector,
 * which injects it only when it carries InjectableMarker.
 */
package agent.di;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public void onFragmentCreated(FragmentManager fragmentManager, Fragment fragment, Bundle bundle) {
        ApplicationViewInjector.INSTANCE.injectFragment(fragment);
    }
}
