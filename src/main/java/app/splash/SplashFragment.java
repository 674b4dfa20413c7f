/*
 * Shows the splash layout as the fragment's view and adds no other behavior.
 */
package app.splash;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutRes2;

public class SplashFragment extends Fragment {
    public static final String TAG = SplashFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes2.fragment_splash, container, false);

    }
}
