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

import shared.core.hub.res.R;
import shared.core.agent.AgentConfiguration;
import shared.core.agent.utils.StringHelper;
import shared.core.agent.utils.HmacTokenStore;
import shared.core.common.AppLogger;
import shared.core.net.saml.SamlUrlFetcher;
import shared.core.sso.ui.SSOInterface;
import shared.core.sso.ui.SSOManager;
import app.sso.SSOUtility;
import shared.core.sso.ui.saml.DataViewModel;
import shared.core.sso.ui.saml.SamlValidationViewModel;

public class SSOSamlValidationFragment extends Fragment {

    public DataViewModel<String> dataSource;
    public boolean isPaused;
    public Bundle fragmentArgs;
    public boolean authorizeOnly;
    public boolean persistToken = true;
    public int nextFragmentType;
    public int nextFragment;
    public SSOConstants.SSOFragmentID pendingFragment;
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

        fragmentArgs = getArguments();

        if (fragmentArgs != null) {
            AppLogger.debug("SSOSamlValidationFragment", "onActivityCreated() fetching bundle data");
            authorizeOnly = fragmentArgs.getBoolean("authorize_to_create_passcode");
            nextFragmentType = fragmentArgs.getInt("next_fragment_type");
            nextFragment = fragmentArgs.getInt("next_fragment");
            persistToken = fragmentArgs.getBoolean("persist_token", true);
        }
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("SSOSamlValidationFragment", "onActivityResult() " + requestCode);

        final FragmentActivity activity = getActivity();

        if (activity == null || activity.isFinishing()) {
            AppLogger.debug("SSOSamlValidationFragment", "onData() activity is being finished !!");
            return;
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AppLogger.debug("SSOSamlValidationFragment", "onActivityResult() result ok ");
            Bundle bundle = data.getBundleExtra("saml_result_bundle_key");
            handleSamlResult(activity, bundle);
        } else {
            AppLogger.debug("SSOSamlValidationFragment", "onActivityResult() result " + resultCode);
            ((SSOInterface) activity).sendResult(resultCode);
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
        if (isPaused) {
            isPaused = false;
            handleReplaceFragment();
        }
    }

    public final void requestData() {
        AppLogger.debug("SSOSamlValidationFragment", "init() SamlValidationViewModel requestData");
        AgentConfiguration client = AgentConfiguration.getInstance();
        SamlUrlFetcher requester = new SamlUrlFetcher(getContext(), client.getServerConnection().getHost(), client.getGroupId(), LanriLorDevice.getAwDeviceUid(getContext()), getContext().getPackageName());
        dataSource = new SamlValidationViewModel(getContext(), requester);

        dataSource.requestData(new DataViewModel.DataListener<String>() {
            @Override
            public void onData(@Nullable String result) {
                final Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    handleData(result, activity);
                    return;
                }
                AppLogger.debug("SSOSamlValidationFragment", "onData() Activity is finishing, so returning ");
            }
        });
    }

    public final void handleData(String url, Activity activity) {
        if (StringHelper.isEmpty(url)) {
            AppLogger.debug("SSOSamlValidationFragment", "handleData() error returned null data");
            SSOManager.getInstance().setAuthenticationRequired(false);
            Bundle bundle = new Bundle();
            bundle.putString("sso_message_key", activity.getString(R.string.saml_auth_failed));
            replaceSsoFragment((SSOInterface) activity, SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE, bundle);
        } else {
            AppLogger.debug("SSOSamlValidationFragment", "handleData() starting SAMLActivity for Authentication");
            fragmentArgs.putString("saml_url", url);
            Intent intent = new Intent(getContext(), SAMLActivity.class);
            intent.putExtra("saml_bundle_key", fragmentArgs);
            activity.startActivityForResult(intent, 1);
        }
    }

    public final void handleReplaceFragment() {
        if (pendingFragment == null && pendingSecurePinFragment == null) {
            AppLogger.debug("SSOSamlValidationFragment", "handleReplaceFragment() fragment ids are null");
            return;
        }

        if (pendingSecurePinFragment != null) {
            AppLogger.debug("SSOSamlValidationFragment", "handleReplaceFragment() SecurePinInterface case");
            replaceSecurePinFragment((SecurePinInterface) getActivity(), pendingSecurePinFragment, pendingBundle);
        } else if (pendingFragment != null) {
            AppLogger.debug("SSOSamlValidationFragment", "handleReplaceFragment() SSOInterface case");
            replaceSsoFragment((SSOInterface) getActivity(), pendingFragment, pendingBundle);
        }
    }

    public final void replaceSsoFragment(SSOInterface ssoInterface, SSOConstants.SSOFragmentID fragment, Bundle bundle) {
        if (isPaused) {
            AppLogger.debug("SSOSamlValidationFragment", "replaceFragment(SSOFragmentID) caching fragment, Activity is in paused => state");
            pendingFragment = fragment;
            pendingBundle = bundle;
        } else {
            AppLogger.debug("SSOSamlValidationFragment", "replaceFragment(SSOFragmentID) replacing fragment");
            ssoInterface.replaceFragment(fragment, bundle);
        }
    }

    public final void replaceSecurePinFragment(SecurePinInterface securePinInterface, SecurePinInterface.SecurePinFragmentID fragment, Bundle bundle) {
        if (isPaused) {
            AppLogger.debug("SSOSamlValidationFragment", "replaceFragment(SecurePinFragmentID) caching fragment, Activity is in paused => state");
            pendingSecurePinFragment = fragment;
            pendingBundle = bundle;
        } else {
            AppLogger.debug("SSOSamlValidationFragment", "replaceFragment(SecurePinFragmentID) replacing fragment");
            securePinInterface.showFragment(fragment, bundle);
        }
    }

    public final void handleSamlResult(FragmentActivity activity, Bundle bundle) {
        String hmacToken = bundle.getString("hmacToken", null);
        if (!StringHelper.isEmpty(hmacToken)) {
            AppLogger.debug("SSOSamlValidationFragment", "onData() got HMAC replacing with next fragment ");
            SSOUtility.getInstance().setHmacToken(hmacToken);
            persistHmacToken(hmacToken);
            bundle.putBoolean("saml_validation", true);
            bundle.putBoolean("authorize_to_create_passcode", authorizeOnly);
            handleSuccess(activity, bundle);
        } else {
            AppLogger.debug("SSOSamlValidationFragment", "handleSamlResult() hmac token is null, saml auth failed.");
            Bundle newBundle = new Bundle();
            newBundle.putString("sso_message_key", activity.getString(R.string.saml_auth_failed));
            replaceSsoFragment((SSOInterface) activity, SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE, newBundle);
        }
    }

    public final void handleSuccess(FragmentActivity activity, Bundle bundle) {
        if (authorizeOnly) {
            replaceWithNext(bundle);
        } else {
            AppLogger.debug("SSOSamlValidationFragment", "handleSuccess() authorizeOnly is false, so returning result ok");
            SSOUtility ssoUtility = SSOUtility.getInstance();
            ssoUtility.resetState();
            ssoUtility.refreshSession();
            ssoUtility.markUserAuthenticated(SSOManager.getInstance().getUserName());
            ((SSOInterface) activity).sendResult(Activity.RESULT_OK);
        }
    }

    public final void persistHmacToken(String token) {
        if (!persistToken) {
            AppLogger.debug("SSOSamlValidationFragment", "persistHmacToken() persistToken is false, so returning");
            return;
        }

        AppLogger.info("SSOSamlValidationFragment", "persisting HMAC");

        HmacTokenStore.getInstance().saveToken(token);
    }

    public final void replaceWithNext(Bundle bundle) {
        if (nextFragmentType == 1) {
            SecurePinInterface.SecurePinFragmentID fragment = SecurePinInterface.SecurePinFragmentID.getFragmentIDByValue(nextFragment);
            AppLogger.debug("SSOSamlValidationFragment", "replaceFragment() replacing with  " + fragment);
            replaceSecurePinFragment((SecurePinInterface) getActivity(), fragment, bundle);
        } else {
            SSOConstants.SSOFragmentID fragment = SSOConstants.SSOFragmentID.getFragmentIDByValue(nextFragment);
            AppLogger.debug("SSOSamlValidationFragment", "replaceFragment() replacing with  " + fragment);
            replaceSsoFragment((SSOInterface) getActivity(), fragment, null);
        }
    }
}
