/*
 * Shows one explanatory message during single sign-on and closes the host activity when the submit
 * button is tapped. On activity creation it derives the message from device state: not enrolled,
 * offline with the offline period used up, offline, or a saved passcode. It falls back to the
 * "sso_message_key" argument only when none of those checks produced text. Tapping submit reports
 * a canceled result through the host, which must implement SsoNavigator, and then finishes the
 * activity.
 */
package com.lanrilor.sdk.sso.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrilor.afw.lib.AfwApp;

import app.res.R;
import app.config.ConfigurationManager;
import android.text.TextUtils;
import app.util2.NetworkUtility;
import app.util2.Logger2;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;

public class SSOMessageFragment extends Fragment {

    public String message = null;
    public ConfigurationManager client;

    public SSOMessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // client must be assigned before populateMessage runs, because its first check calls
        // client.isEnrolled().
        client = ConfigurationManager.getInstance();
        populateMessage();

        Bundle bundle = getArguments();
        // The argument is read only when populateMessage left message null or empty, for example
        // when the device is enrolled and connected with no saved passcode; a missing key yields
        // "".
        if (TextUtils.isEmpty(message) && bundle != null) {
            Logger2.debug("SSOMessageFragment", "onActivityCreated() message fetching from bundle");
            message =  bundle.getString("sso_message_key", "");
        }
        // Views are found through the activity rather than the fragment view, so the inflated
        // layout must already be attached when this runs.
        final TextView tv = getActivity().findViewById(R.id.user_message);
        tv.setText(message);

        final Button submit = getActivity().findViewById(R.id.submit);
        submit.setOnClickListener(submitClickListener);
    }

    /**
     * The id check makes the listener a no-op if it is ever attached to a view other than the
     * submit button.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.submit) {
                // The cast throws if the host activity does not implement SsoNavigator; the
                // canceled code is sent before finish so the host can react first.
                Activity activity = getActivity();
                ((SsoNavigator) activity).onErrorCode(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as message across configuration changes instead
        // of rebuilding the fragment.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_user_sso_message, container, false);
    }

    /**
     * Checks run in priority order and the first match sets message; if none match, message is
     * left as it was.
     */
    public final void populateMessage() {
        if (!client.isEnrolled()) {
            Logger2.debug("SSOMessageFragment", "populateMessage() device is not enrolled");
            message = getResources().getString(R.string.login_dailog_anchor_app_unenrolled, getResources().getString(R.string.byod_workspace), getResources().getString(R.string.mdm_agent));
        } else if (!NetworkUtility.isNetworkConnected(AfwApp.getAppContext())) {
            // Offline with offline access enabled but no longer valid for the saved passcode text
            // gives the max-offline message; every other offline case gives the plain connectivity
            // message.
            if (ConfigurationManager.getInstance().isOfflineAccessEnabled() && !SSOUtility.ensureInstance().isOfflineAccessValid(SsoPasscodeState.getInstance().getPasscodeText())) {
                Logger2.debug("SSOMessageFragment", "populateMessage() device max offline period over ");
                message = getResources().getString(R.string.login_dialog_max_offline_period_done, getResources().getString(R.string.mdm_agent));
            } else {
                Logger2.debug("SSOMessageFragment", "populateMessage() device is not having connectivity ");
                message = getResources().getString(R.string.connectivity_required);
            }

        } else if (SsoPasscodeState.getInstance().getPasscodeSaved()) {
            // Reached only when enrolled and connected, so a saved passcode here is reported as a
            // date/time change error.
            Logger2.debug("SSOMessageFragment", "populateMessage() date time error");
            message = getResources().getString(R.string.error_date_time_modified);
        }
    }
}
