/*
 * Runs the SAML step of single sign-on: a loader produces a SAML URL, SAMLActivity is launched
 * with it, and the returned HMAC token either completes authentication or leads to a configured
 * next screen. Arguments read at activity creation decide which path is taken: authorize-only,
 * next fragment type and id, and whether to persist the token. Screen switches requested while
 * paused are stored in the pending fields and replayed on the next resume. The host must implement
 * SsoNavigator and, for secure-pin routing, SecurePinInterface. Failures either show a message
 * fragment or report the result code and finish the activity.
 */
package com.lanrilor.sdk.sso.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrilor.agent.ui.activity.securepin.SecurePinInterface;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.sso.SSOConstants;

import app.res.R;
import app.config.ConfigurationManager;
import android.text.TextUtils;
import app.util.HmacManager;
import app.util2.Logger2;
import app.login.task.LoginTypeCheckTask;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;
import app.sso.viewmodel.ResultLoader;
import app.sso.viewmodel.SamlValidationLoader;

public class SSOSamlValidationFragment extends Fragment {

    /**
     * Created anew by each requestData call; its callback delivers the URL, or null or empty on
     * failure.
     */
    public SamlValidationLoader dataSource;
    /**
     * True between onPause and the following onResume; while true, the replace methods only cache
     * their target.
     */
    public boolean isPaused;
    public Bundle fragmentArgs;
    public boolean authorizeOnly;
    /**
     * Defaults to true, and the argument is read with a true default, so the token is stored
     * unless the caller explicitly passes false.
     */
    public boolean persistToken = true;
    /**
     * A value of 1 selects a SecurePinInterface screen; any other value, including the default 0,
     * selects an SSOConstants screen, with nextFragment as the id in both cases.
     */
    public int nextFragmentType;
    public int nextFragment;
    public SSOConstants.SSOFragmentID pendingFragment;
    /**
     * Shared by both pending targets, so a later cache overwrites the bundle stored by an earlier
     * one.
     */
    public Bundle pendingBundle;
    public SecurePinInterface.SecurePinFragmentID pendingSecurePinFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.validate_sso_saml, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // handleData later adds "saml_url" to this same bundle, so it must be non-null by the time
        // a URL arrives.
        fragmentArgs = getArguments();

        if (fragmentArgs != null) {
            Logger2.debug("SSOSamlValidationFragment", "onActivityCreated() fetching bundle data");
            // Missing keys read as false and 0.
            authorizeOnly = fragmentArgs.getBoolean("authorize_to_create_passcode");
            nextFragmentType = fragmentArgs.getInt("next_fragment_type");
            nextFragment = fragmentArgs.getInt("next_fragment");
            persistToken = fragmentArgs.getBoolean("persist_token", true);
        }
        // Loading starts every time the activity is created.
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("SSOSamlValidationFragment", "onActivityResult() " + requestCode);

        final FragmentActivity activity = getActivity();

        // A result that arrives after the activity is gone or finishing is ignored.
        if (activity == null || activity.isFinishing()) {
            Logger2.debug("SSOSamlValidationFragment", "onData() activity is being finished !!");
            return;
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Logger2.debug("SSOSamlValidationFragment", "onActivityResult() result ok ");
            // On RESULT_OK, data is expected to carry the result bundle.
            Bundle bundle = data.getBundleExtra("saml_result_bundle_key");
            handleSamlResult(activity, bundle);
        } else {
            Logger2.debug("SSOSamlValidationFragment", "onActivityResult() result " + resultCode);
            ((SsoNavigator) activity).onErrorCode(resultCode);
            activity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The replay runs only on a resume that follows a pause, not on the first resume.
        if (isPaused) {
            isPaused = false;
            handleReplaceFragment();
        }
    }

    public final void requestData() {
        Logger2.debug("SSOSamlValidationFragment", "init() SamlValidationViewModel requestData");
        ConfigurationManager client = ConfigurationManager.getInstance();
        // The task is built from the configured server name, auth group, device uid and package
        // name; the loader wraps it.
        LoginTypeCheckTask requester = new LoginTypeCheckTask(getContext(), client.getServerName(), client.getAuthGroup(), LanriLorDevice.getAwDeviceUid(getContext()), getContext().getPackageName());
        dataSource = new SamlValidationLoader(getContext(), requester);

        dataSource.load(new ResultLoader.ResultCallback<String>() {
            @Override
            public void onResult(@Nullable String result) {
                final Activity activity = getActivity();
                // The callback can arrive after the activity has finished; in that case the result
                // is dropped.
                if (activity != null && !activity.isFinishing()) {
                    handleData(result, activity);
                    return;
                }
                Logger2.debug("SSOSamlValidationFragment", "onData() Activity is finishing, so returning ");
            }
        });
    }

    public final void handleData(String url, Activity activity) {
        // A null or empty URL clears the passcode-required flag and shows the SAML failure message
        // in place of launching SAMLActivity.
        if (TextUtils.isEmpty(url)) {
            Logger2.debug("SSOSamlValidationFragment", "handleData() error returned null data");
            SsoPasscodeState.getInstance().setPasscodeRequired(false);
            Bundle bundle = new Bundle();
            bundle.putString("sso_message_key", activity.getString(R.string.saml_auth_failed));
            replaceSsoFragment((SsoNavigator) activity, SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE, bundle);
        } else {
            Logger2.debug("SSOSamlValidationFragment", "handleData() starting SAMLActivity for Authentication");
            fragmentArgs.putString("saml_url", url);
            Intent intent = new Intent(getContext(), SAMLActivity.class);
            intent.putExtra("saml_bundle_key", fragmentArgs);
            // Code 1 is the request code that onActivityResult checks for.
            activity.startActivityForResult(intent, 1);
        }
    }

    public final void handleReplaceFragment() {
        // With nothing cached there is nothing to replay.
        if (pendingFragment == null && pendingSecurePinFragment == null) {
            Logger2.debug("SSOSamlValidationFragment", "handleReplaceFragment() fragment ids are null");
            return;
        }

        // When both targets are cached, the secure-pin target takes precedence.
        if (pendingSecurePinFragment != null) {
            Logger2.debug("SSOSamlValidationFragment", "handleReplaceFragment() SecurePinInterface case");
            replaceSecurePinFragment((SecurePinInterface) getActivity(), pendingSecurePinFragment, pendingBundle);
        } else if (pendingFragment != null) {
            Logger2.debug("SSOSamlValidationFragment", "handleReplaceFragment() SSOInterface case");
            replaceSsoFragment((SsoNavigator) getActivity(), pendingFragment, pendingBundle);
        }
    }

    public final void replaceSsoFragment(SsoNavigator ssoInterface, SSOConstants.SSOFragmentID fragment, Bundle bundle) {
        // While paused, the switch is deferred to onResume rather than applied.
        if (isPaused) {
            Logger2.debug("SSOSamlValidationFragment", "replaceFragment(SSOFragmentID) caching fragment, Activity is in paused => state");
            pendingFragment = fragment;
            pendingBundle = bundle;
        } else {
            Logger2.debug("SSOSamlValidationFragment", "replaceFragment(SSOFragmentID) replacing fragment");
            ssoInterface.showFragmentWithArgs(fragment, bundle);
        }
    }

    public final void replaceSecurePinFragment(SecurePinInterface securePinInterface, SecurePinInterface.SecurePinFragmentID fragment, Bundle bundle) {
        if (isPaused) {
            Logger2.debug("SSOSamlValidationFragment", "replaceFragment(SecurePinFragmentID) caching fragment, Activity is in paused => state");
            pendingSecurePinFragment = fragment;
            pendingBundle = bundle;
        } else {
            Logger2.debug("SSOSamlValidationFragment", "replaceFragment(SecurePinFragmentID) replacing fragment");
            securePinInterface.showFragment(fragment, bundle);
        }
    }

    public final void handleSamlResult(FragmentActivity activity, Bundle bundle) {
        // A missing or empty token is treated as a SAML authentication failure.
        String hmacToken = bundle.getString("hmacToken", null);
        if (!TextUtils.isEmpty(hmacToken)) {
            Logger2.debug("SSOSamlValidationFragment", "onData() got HMAC replacing with next fragment ");
            // The token is cached in SSOUtility whether or not persistHmacToken stores it.
            SSOUtility.ensureInstance().setCachedPackageName(hmacToken);
            persistHmacToken(hmacToken);
            // These flags tell the next screen that SAML validation succeeded and whether the flow
            // is authorize-only.
            bundle.putBoolean("saml_validation", true);
            bundle.putBoolean("authorize_to_create_passcode", authorizeOnly);
            handleSuccess(activity, bundle);
        } else {
            Logger2.debug("SSOSamlValidationFragment", "handleSamlResult() hmac token is null, saml auth failed.");
            Bundle newBundle = new Bundle();
            newBundle.putString("sso_message_key", activity.getString(R.string.saml_auth_failed));
            replaceSsoFragment((SsoNavigator) activity, SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE, newBundle);
        }
    }

    public final void handleSuccess(FragmentActivity activity, Bundle bundle) {
        // In authorize-only mode the flow moves to the next screen. Otherwise it resets SSO state,
        // stamps the token and last-auth times using the saved passcode text, and reports
        // RESULT_OK without finishing here.
        if (authorizeOnly) {
            replaceWithNext(bundle);
        } else {
            Logger2.debug("SSOSamlValidationFragment", "handleSuccess() authorizeOnly is false, so returning result ok");
            SSOUtility ssoUtility = SSOUtility.ensureInstance();
            ssoUtility.resetState();
            ssoUtility.updateTokenTimestamp();
            ssoUtility.updateLastAuthTime(SsoPasscodeState.getInstance().getPasscodeText());
            ((SsoNavigator) activity).onErrorCode(Activity.RESULT_OK);
        }
    }

    public final void persistHmacToken(String token) {
        // When false, the token is not handed to HmacManager, though it is still cached in
        // SSOUtility.
        if (!persistToken) {
            Logger2.debug("SSOSamlValidationFragment", "persistHmacToken() persistToken is false, so returning");
            return;
        }

        Logger2.info("SSOSamlValidationFragment", "persisting HMAC");

        HmacManager.getInstance().updateHmac(token);
    }

    public final void replaceWithNext(Bundle bundle) {
        // For example, type 1 with nextFragment N shows the secure-pin screen for N with the SAML
        // result bundle. Any other type shows the SSO screen for N with a null bundle, so the
        // result flags are not passed on.
        if (nextFragmentType == 1) {
            SecurePinInterface.SecurePinFragmentID fragment = SecurePinInterface.SecurePinFragmentID.getFragmentIDByValue(nextFragment);
            Logger2.debug("SSOSamlValidationFragment", "replaceFragment() replacing with  " + fragment);
            replaceSecurePinFragment((SecurePinInterface) getActivity(), fragment, bundle);
        } else {
            SSOConstants.SSOFragmentID fragment = SSOConstants.SSOFragmentID.getFragmentIDByValue(nextFragment);
            Logger2.debug("SSOSamlValidationFragment", "replaceFragment() replacing with  " + fragment);
            replaceSsoFragment((SsoNavigator) getActivity(), fragment, null);
        }
    }
}
