/*
 * Asks the tunnel app for permission as soon as the hosting activity is created. onCreateView
 * inflates a launcher layout, then onActivityCreated starts the tunnel's SSO start activity for a
 * result with request code 9901. The request goes through the activity's startActivityForResult,
 * so the result is delivered to the hosting activity rather than to this fragment.
 */
package app.tunnel;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.resources.LayoutRes2;
import app.sdkinfo.WsLog;

public class TunnelPermissionFragment extends Fragment {
    public static final String TAG = TunnelPermissionFragment.class.getName();

    /**
     * Request tunnel permission through tunnel permission activity.
     */
    public final void requestTunnelPermission() {
        try {
            WsLog.logInfo(TAG, "Tunnel activity invoked to ask for permission");
            Intent startIntent = new Intent();
            startIntent.setComponent(new ComponentName("com.lanrilor.tunnel",
                    "com.lanrilor.tunnel.ui.activities.SSOStartActivity"));
            // The hosting activity's result handler receives this request code, 9901.
            getActivity().startActivityForResult(startIntent, 9901);

        } catch (ActivityNotFoundException e) {
            WsLog.logWarning(TAG, "Exception when tunnel activity invoked to ask for permission: " + e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point in the lifecycle the fragment is attached, so getActivity() returns the
        // host when the intent is sent.
        requestTunnelPermission();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.fragment_tunnelpermissionlauncher, container, false);
    }
}
