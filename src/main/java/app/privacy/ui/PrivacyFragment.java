/*
 * A fragment with the splash layout that holds back the auth flow until privacy consent is given.
 * On each resume it launches the privacy intent if preferences still ask for the dialog; otherwise
 * it starts the auth flow directly. On success it stores the analytics opt-in and marks the dialog
 * as shown. It then registers the device before starting the flow when privacy is required, or
 * starts the flow straight away. Any result other than SUCCESS starts a wipe.
 */
package app.privacy.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.privacy.AWPrivacyResultType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.device.registration.DeviceRegistrar;
import app.enroll.callbacks.DeviceRegistrationCallback;
import app.di.PrivacyHelper;
import app.greenbox.storage.GarnetPrefs;
import app.privacy.PrivacyCallback;
import app.privacy.PrivacyResult;
import app.push.token.BeaconSender;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.sdkinfo.WsLog;
import app.wipe.WipeLauncher;

public class PrivacyFragment extends Fragment {

    public GreenboxClient greenboxClient;
    public static final String TAG = PrivacyFragment.class.getName();
    public DeviceRegistrar greenboxRegister;
    public BeaconSender privacyStore;
    public GarnetPrefs analyticsPreferences;
    /**
     * Filled lazily by getAuthState. onResume and advance read the auth state from the client
     * directly instead.
     */
    public AuthState authState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WsLog.logInfo(TAG, "Privacy fragment onCreate");
        greenboxClient = GreenboxClient.instance(getActivity());
        greenboxRegister = greenboxClient.getGreenboxRegister();
        privacyStore = new BeaconSender(getActivity().getApplicationContext());
        analyticsPreferences = new GarnetPrefs(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_splash, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so the prompt is offered again until a SUCCESS result clears
        // the flag.
        if (analyticsPreferences.isDisplayPrivacyDialog()) {
            WsLog.logInfo(TAG, "display privacy is true. Launching privacy intent");
            showPrivacyIntent();
        } else {
            WsLog.logInfo(TAG, "Privacy dialog already shown to user. Computing next state.");
            greenboxClient.getAuthState().startFlow();
        }
    }

    public boolean isPrivacyRequired() {
        AuthState authState = getAuthState();
        // Example: if the next state is PARENT_GROUP_REQUIRED, the result is false whatever the
        // registration state. With any other next state, registration Unknown or GreenboxOnly
        // gives true, and every other registration state gives false.
        return (authState.getNextState() != AuthState.State.PARENT_GROUP_REQUIRED &&
                (greenboxClient.getRegistrationState() == RegistrationState.Unknown ||
                        greenboxClient.getRegistrationState() == RegistrationState.GreenboxOnly));
    }

    public final void showPrivacyIntent() {
        PrivacyHelper privacyHelper = new PrivacyHelper(getActivity());
        Intent intent = privacyHelper.createPrivacyIntent(true, new PrivacyCallback() {
            @Override
            public void onResult(PrivacyResult privacyResult) {
                if (privacyResult.getResultType() == AWPrivacyResultType.SUCCESS) {
                    // Opt-in is stored as true only for ENABLE_ANALYTICS; any other status is
                    // stored as false.
                    analyticsPreferences.setUserAllowedAnalytics(privacyResult.getOptInStatus() == AWPrivacyUserOptInStatus.ENABLE_ANALYTICS);
                    // The flag is cleared before advancing so later resumes go straight to the
                    // auth flow.
                    analyticsPreferences.setDisplayPrivacyDialog(false);
                    WsLog.logInfo(TAG, "Privacy Callback received. user allowed analytics?" + analyticsPreferences.isUserAllowedAnalytics());
                    advance();
                } else {
                    WsLog.logInfo(TAG, "User declined privacy. WS1 wipe initiated");
                    WipeLauncher wipeLauncher = new WipeLauncher(getActivity());
                    // Every result type other than SUCCESS ends here and wipes with the
                    // privacy-declined message.
                    wipeLauncher.wipeWithResource(StringIds.wipe_privacy_declined, ClearReasonCode.REQUESTED_BY_APP);
                }
            }
        });
        // A null intent means nothing is started from this call.
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }

    public final void advance() {
        if (isPrivacyRequired()) {
            runAfterRegistration();
        } else {
            greenboxClient.getAuthState().startFlow();
        }
    }

    public final void runAfterRegistration() {
        greenboxRegister.register(new DeviceRegistrationCallback(TAG, getActivity()) {
            @Override
            public void onSuccess() {
                // Default retrieval starts and the auth flow advances before the superclass
                // success handling runs.
                privacyStore.startDefaultRetrieval();
                advanceAuthState();

                super.onSuccess();
            }
        });
    }

    public void advanceAuthState() {
        AuthState authState = getAuthState();
        authState.startFlow();
    }

    public AuthState getAuthState() {
        // Fetched from the client on first use and reused after that.
        if(authState == null)
            authState = greenboxClient.getAuthState();
        return authState;
    }
}
