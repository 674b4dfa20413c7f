/*
 * Shows the end-of-registration screen: it inflates a layout with a continue button and a web view
 * that loads a bundled checkmark page, and it stores the registration state as soon as the view is
 * built. Tapping the button marks the screen as acknowledged in the preferences, starts the auth
 * flow and then requests an asynchronous cache refresh, in that order.
 */
package app.launch;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;

import greenbox.auth.cookie.CacheRefresher;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.res.strings.LayoutIds;
import app.resources.ViewIds;

public class CongratulationsFragment extends Fragment {

    public final static String logTag = CongratulationsFragment.class.getName();

    public Button continueButton;
    public WebView checkmarkView;
    public AuthState authState;
    public GarnetPrefs registrationPrefs;
    public CacheRefresher cacheRefresher;

    public static final Boolean attachToRoot = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the inflated view is not added to container here; the fragment
        // framework attaches the returned view itself.
        final View rootView = inflater.inflate(LayoutIds.fragment_congratulations, container, attachToRoot);

        continueButton = (Button) rootView.findViewById(ViewIds.continue_btn);
        checkmarkView = (WebView) rootView.findViewById(ViewIds.ic_congratulations);
        checkmarkView.loadUrl("file:///android_asset/confirmation_checkmark.html");
        // The helpers are created in onCreateView because getActivity() is needed to build them,
        // and it returns a value only once the fragment is attached.
        registrationPrefs = new GarnetPrefs(getActivity());
        cacheRefresher = GreenboxClient.instance(getActivity().getApplicationContext()).getCacheRefresher();
        authState = GreenboxClient.instance(getActivity()).getAuthState();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WsLog.logInfo(logTag, "congratulations acknowledged.");
                registrationPrefs.setCongratulationsAcknowledged(true);
                authState.startFlow();
                cacheRefresher.refreshCacheAsync(null);
            }
        });
        // This runs on every view creation, before any tap, so the state is stored even if the
        // user never presses continue.
        registrationPrefs.setRegistrationState(RegistrationState.LanriLor);
        return rootView;
    }
}
