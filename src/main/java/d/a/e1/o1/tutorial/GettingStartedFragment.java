/*
 * Shows the tutorial screen: the header fades in, a TutorialFlipperController cycles the tutorial
 * pages, and an impression is tracked. On each resume it checks whether a device registration is
 * waiting on the network and, if so, retries it. On success it starts the beacon sender's default
 * retrieval, restarts the auth state flow and then lets the base callback finish. onCreateView
 * must run before onResume, because onResume uses the registrar assigned there.
 */
package d.a.e1.o1.tutorial;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;

import app.sdkinfo.WsLog;
import app.push.token.BeaconSender;
import app.device.registration.DeviceRegistrar;
import app.resources.AnimRes;
import app.res.strings.LayoutIds;
import app.resources.ViewIds;
import app.enroll.callbacks.DeviceRegistrationCallback;

public class GettingStartedFragment extends Fragment {

    public static final String TAG = GettingStartedFragment.class.getName();

    public BeaconSender dataHelper;
    public DeviceRegistrar greenboxRegister;
    public TutorialFlipperController tutorialFlipperController;
    public View view;

    public static final Boolean attachToRoot = false;

    public GettingStartedFragment() {
    	// empty
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the layout is returned for the fragment manager to attach.
        view = inflater.inflate(LayoutIds.fragment_gettingstarted, container, attachToRoot);
        LinearLayout gettingStartedHeaderView = (LinearLayout) view.findViewById(ViewIds.header);
        gettingStartedHeaderView.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.fade_in));
        ViewFlipper tutorialFlipperView = (ViewFlipper)view.findViewById(ViewIds.viewflipper_getting_started);
        tutorialFlipperController = new TutorialFlipperController(getActivity(), tutorialFlipperView);
        GreenboxClient.instance(getActivity()).getUsageTracker().trackEvent(Analytics.Type.Impression,"Loading Tutorial View", "Login");
        tutorialFlipperController.start();
        greenboxRegister = GreenboxClient.instance(getActivity()).getGreenboxRegister();
        dataHelper = new BeaconSender(getActivity().getApplicationContext());
        return view;
    }

    public final void clearAuthState() {
        GreenboxClient.instance(getActivity()).getAuthState().startFlow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries only a registration marked as waiting on the network; otherwise nothing is sent.
        if (greenboxRegister.isPendingNetwork()) {
            registerDevice();
            WsLog.logInfo(TAG, "Initiating device registration request that was pending");
        }
    }

    public final void registerDevice(){
        greenboxRegister.register(new DeviceRegistrationCallback(TAG, getActivity()) {
                @Override
                public void onSuccess() {
                    // Retrieval starts and the auth flow resets before the base onSuccess runs.
                    dataHelper.startDefaultRetrieval();
                    clearAuthState();
                    super.onSuccess();
                }
        });
    }

}
