/*
 * Shows the getting-started screen with a fading header and a tutorial flipper, and runs token
 * authorization each time the fragment resumes. A stored post-auth-pending flag picks the path.
 * When it is set, only session validation through CookieRefreshPostAuthActions runs. Otherwise the
 * token authenticator runs first and, on success, sets the flag before validating. Failures show a
 * non-cancelable retry dialog whose button calls authorize again, and an earlier error dialog is
 * dismissed before a new one is shown.
 */
package d.a.e1.o1.setup;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;

import app.auth.postauth.CookieRefreshPostAuthActions;
import app.auth3.TokenAuthenticator;
import app.auth3.TokenCallback;
import app.greenbox.storage.GarnetPrefs;
import app.resources.AnimRes;
import app.resources.ColorRes2;
import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sdkinfo.WsLog;
import d.a.e1.o1.tutorial.TutorialFlipperController;

public class NoIdmAuthorizationFragment extends Fragment implements ErrorListener{
    /**
     * Passed to inflate so the view comes back unattached and the fragment system adds it to the
     * container itself.
     */
    public static final Boolean ATTACH_TO_ROOT = false;
    public GarnetPrefs settings;
    public AlertDialog errorDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_gettingstarted, container, ATTACH_TO_ROOT);
        final LinearLayout header = view.findViewById(ViewIds.header);
        header.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.fade_in));
        ViewFlipper viewFlipper = view.findViewById(ViewIds.viewflipper_getting_started);
        new TutorialFlipperController(getActivity(), viewFlipper).start();
        // settings is created here and read in onResume, which the fragment lifecycle runs after
        // onCreateView.
        settings = new GarnetPrefs(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        WsLog.logVerbose("NoIDMAuthorizationFragment", "activity in foreground");
        // When the pending flag is set (authorize sets it on success), only session validation
        // runs; otherwise a full authentication starts.
        if (settings.isPostAuthActionsPending()) {
            new CookieRefreshPostAuthActions(getActivity(), this).validateSession();
        } else {
            authorize();
        }
    }

    public final void authorize() {
        final GreenboxClient client = GreenboxClient.instance(getActivity());

        final TokenAuthenticator auth = client.getAuthorization();

        // A missing authenticator is thrown as unrecoverable out of onResume or the retry click.
        if (auth == null) {
            throw new UnrecoverableException("Unrecognized app state : Fragment invalid for current mode.");
        }

        auth.authenticate(new TokenCallback() {

            @Override
            public void onSuccess() {
                // The flag is saved before the activity check, so a success that arrives after the
                // activity has finished still leads to validation on the next resume.
                settings.setPostAuthActionsPending(true);
                // Callbacks may arrive after the activity is gone or finishing, and UI work is
                // then skipped.
                if ((getActivity() != null) && !getActivity().isFinishing()) {
                    new CookieRefreshPostAuthActions(getActivity(), NoIdmAuthorizationFragment.this).validateSession();
                }
            }

            @Override
            public void onError(String msg) {
                WsLog.logWarning("NoIDMAuthorizationFragment", msg);
                if ((getActivity() != null) && !getActivity().isFinishing()) {
                    // The raw error text is only logged; the user sees a fixed string.
                    showError(getActivity().getString(StringIds.unable_to_register_try_again));
                }

            }
        });
    }

    @Override
    public void showError(String string) {
        if ((getActivity() != null) && !getActivity().isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(StringIds.title_workspace_setup_incomplete);
            alertDialog.setMessage(string);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(getActivity().getString(StringIds.enrollment_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry reruns the whole token authentication, not only validation.
                    NoIdmAuthorizationFragment.this.authorize();
                }
            });
            final Drawable warning_icon = ContextCompat.getDrawable(getActivity(), DrawableResources.ic_error_outline_black_24dp);
            // SRC_IN tints the icon red while keeping its shape.
            warning_icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), ColorRes2.colorRed), PorterDuff.Mode.SRC_IN));
            alertDialog.setIcon(warning_icon);
            // Dismisses any earlier error dialog so repeated failures do not stack dialogs.
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            errorDialog = alertDialog.show();
        }
    }
}
