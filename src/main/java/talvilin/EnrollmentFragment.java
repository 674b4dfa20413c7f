/*
 * Runs the extra setup screen for device enrollment, chosen by the configured target mode.
 * onCreateView reads the enrollment URL, token and mode, fills the benefit list through
 * AgentBenefitAdapter and, in agent mode only, registers a package receiver that onDetach
 * unregisters. A Proceed tap or an agent install event leads to startDirectEnrollmentUsingAgent.
 * That method resets SDK state, refreshes enrollment off the main thread and then re-enables the
 * button, shows success or hands enrollment to the SDK. Profile-owner mode instead calls
 * EnrollmentController.enroll. While work is pending, the Proceed button is disabled and a
 * progress bar shows in its place.
 */
package talvilin;

import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.workspace.ui.LoginActivity;
import com.lanrilor.workspace.ui.directenrollment.TalviLinSuccessActivity;

import app.security.EnrollmentChecker;
import app.analytics3.UsageTracker;
import app.sdkinfo.WsLog;
import app.greenbox.storage.BrandingPrefs;
import app.config.ConfigurationManager;
import app.enrollment.EnrollmentController;
import app.di.callbacks.EnrollmentProgressDialog;
import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

public class EnrollmentFragment extends Fragment
{
    public static final String TAG = EnrollmentFragment.class.getName();
    // Enrollment target modes reported by the configuration
    private static final int MODE_FOR_AGENT = 1;
    /**
     * Any mode other than 1 or 3 keeps the layout's default texts, registers no receiver and gives
     * Proceed no action.
     */
    private static final int MODE_FOR_PROFILE_OWNER = 3;
    private ListView benefitList;
    private Button proceedButton;
    private View rootView;
    private ImageView headerImage;
    private TextView infoHeader;
    private TextView infoText;
    private ProgressBar progressBar;
    private EnrollmentController  activationManager;
    private BrandingPrefs brandPreferences;
    /**
     * Holds the configured enrollment URL, and enrollmentPassword holds the enrollment token; both
     * are passed unchanged to whichever enrollment call runs.
     */
    private String enrollmentUsername;
    private String enrollmentPassword;
    private int enrollmentType;
    private PackageChecker packageChecker;
    /**
     * Set only in agent mode; onDetach unregisters it only when it is non-null, so other modes
     * skip that step.
     */
    private BroadcastReceiver installReceiver;
    private EnrollmentChecker anchorApps;
    private ConfigurationManager settings;
    private UsageTracker usageTracker;
    /**
     * Parallel to benefitIcons: entry i of each array forms row i of the benefit list, so the two
     * must keep the same length and order.
     */
    private Integer[] benefitTitles = new Integer[] {StringIds.agent_benefit_1, StringIds.agent_benefit_2, StringIds.agent_benefit_3};
    private Integer[] benefitIcons = new Integer[] {DrawableResources.ic_de_value_install, DrawableResources.ic_de_value_sso, DrawableResources.ic_de_value_network};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutRes2.fragment_talvilin, container, false);
        AgentBenefitAdapter adapter = new AgentBenefitAdapter(getActivity(), benefitTitles, benefitIcons);
        benefitList = rootView.findViewById(ViewIds.listview);
        benefitList.setAdapter(adapter);
        headerImage = rootView.findViewById(ViewIds.enrollment_header);
        infoText =  rootView.findViewById(ViewIds.enrollment_info);
        infoHeader = rootView.findViewById(ViewIds.enrollment_info_header);
        progressBar = rootView.findViewById(ViewIds.enrollmentProgressBar);
        settings = ConfigurationManager.getInstance();
        enrollmentUsername = settings.getMdmEnrollmentUrl();
        enrollmentPassword = settings.getMdmEnrollmentToken();
        // The mode is read once per view creation, and both the header setup below and
        // handleProceedClick branch on it.
        enrollmentType = settings.getMdmEnrollmentTargetMode();

        anchorApps = GreenboxClient.instance(getActivity()).getAnchorApps();
        packageChecker = new PackageChecker(getActivity());
        usageTracker = GreenboxClient.instance(getActivity()).getUsageTracker();

        proceedButton = rootView.findViewById(ViewIds.proceedWithEnrollment);
        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleProceedClick(v);
            }
        });

        // Only agent mode listens for package events, because only that path waits for the agent
        // app to be installed or updated.
        if (enrollmentType == MODE_FOR_AGENT)
        {
            infoHeader.setText(StringIds.additional_setup_required);
            infoText.setText(StringIds.install_agent_benefits);
            headerImage.setImageResource(DrawableResources.ic_de_android_legacy_foreground);
            proceedButton.setText(StringIds.proceed);
            registerInstallReceiver();
        }
        else if (enrollmentType == MODE_FOR_PROFILE_OWNER)
        {
            infoHeader.setText(StringIds.additional_setup_required);
            infoText.setText(StringIds.afw_benefits);
            headerImage.setImageResource(DrawableResources.ic_de_afw_foreground);
            proceedButton.setText(StringIds.proceed);
        }
        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        if (installReceiver != null)
        {
            getActivity().unregisterReceiver(installReceiver);
        }
    }

    private void registerInstallReceiver()
    {
        installReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Package broadcasts carry a package URI whose scheme-specific part is the package
                // name; for example, package:com.lanrilor.androidagent gives
                // com.lanrilor.androidagent.
                final String packageName = intent.getData().getSchemeSpecificPart();
                // Events for other packages are ignored, and isPackageEvent checks the action
                // against the two actions the filter registers.
                if (packageName.equals(packageChecker.getAgentPackageName()) && isPackageEvent(intent))
                {
                    // When the installed agent's major version is below 8, enrollment does not
                    // start and the button is relabeled to prompt an update.
                    if (packageChecker.isAgentVersionSupported())
                    {
                        // On releases newer than Android 9 (API 28) the login screen is opened
                        // first; on every release, direct enrollment starts afterwards.
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                        {
                            WsLog.logInfo(TAG, "Building intent for launching WS1");
                            showLoginActivity(context);
                        }
                        startDirectEnrollmentUsingAgent();
                    }
                    else
                    {
                        WsLog.logInfo(TAG, "No action on Agent install broadcast. Version does not support Direct Enrollment");
                        proceedButton.setText(StringIds.enrollment_update_agent);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry data with the package scheme, and a filter that names no scheme
        // would not match them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(installReceiver, filter);
    }

    /**
     * Reverses disableProceedButton: it hides the spinner and restores the label so the user can
     * try again.
     */
    private void enableProceedButton()
    {
        progressBar.setVisibility(View.GONE);
        proceedButton.setText(StringIds.proceed);
        proceedButton.setEnabled(true);
    }

    /**
     * Disables clicks so a second enrollment cannot start while one is pending, and blanks the
     * label so the progress bar is the only thing shown.
     */
    private void disableProceedButton()
    {
        proceedButton.setEnabled(false);
        proceedButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    @NonNull
    private BrandingPrefs getBrandPreferences()
    {
        // Created on first use and reused afterwards.
        if (brandPreferences == null)
        {
            brandPreferences = new BrandingPrefs(getActivity());
        }
        return brandPreferences;
    }

    private void openMarketPage()
    {
        // Opens the market details page for the agent package so the user can install or update
        // the agent there.
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageChecker.getAgentPackageName()));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(marketIntent);
    }

    private void clearBrandPreferences()
    {
        getBrandPreferences().clear();
        // The refetch flag is written after the clear, so the clear cannot undo it.
        getBrandPreferences().setBrandFetchRequired(true);
        WsLog.logVerbose(TAG, "Brand shared preference cleared");
    }

    private void startSuccessActivity()
    {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TalviLinSuccessActivity.class);
        // NEW_TASK with CLEAR_TASK drops the current task's activities, so back navigation cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(intent);
    }

    private void startAfwEnrollment()
    {
        // This path never re-enables the button itself.
        disableProceedButton();
        usageTracker.trackEvent(Analytics.Type.Event, "Workspace Service Enrollment Initiated", "Applications");
        getActivationManager().enroll(enrollmentUsername, enrollmentPassword);
        WsLog.logInfo(TAG, "Request activation for AFW");
        // Branding is wiped and marked for refetch only after the enroll request has been made.
        clearBrandPreferences();
    }

    private void startDirectEnrollmentUsingAgent()
    {
        WsLog.logInfo(TAG, "Starting Direct enrollment using Agent");
        disableProceedButton();

        // When an enrollment is already flagged as in progress, no new one starts; the agent app
        // is launched instead so the user can continue there.
        if (!settings.isEnrollmentInProgress())
        {
            // These intents carry only an action and NEW_TASK, with no component, and are passed
            // to the SDK call below as its success and failure intents.
            final Intent success = buildActionIntent("DirectEnrollment.SuccessAction");
            final Intent failure = buildActionIntent("DirectEnrollment.FailureAction");
            final SdkManagerWrapper wrapper = new SdkManagerWrapper(getActivity());
            // The reset runs before the background refresh, so the refresh starts from a
            // de-initialized SDK and an overwritten preference entry.
            wrapper.resetSdkState();

            new AsyncTask<Void, Void, Void>()
            {

                @Override
                protected Void doInBackground(Void... voids)
                {
                // Runs on a background thread; the result is read in onPostExecute, which runs on
                // the main thread and so may update views.
                anchorApps.refreshEnrollment();
                return null;
            }

                @Override
                protected void onPostExecute(Void aVoid)
                {
                    try
                    {
                        // A missing SDK manager after the refresh means enrollment cannot proceed,
                        // so the button is restored for another attempt.
                        if (anchorApps.getSdkManager() == null)
                        {
                            WsLog.logInfo(TAG, "Cannot start direct enrollment. SDKManager failed to initialize.");
                            enableProceedButton();
                        }
                        else if (!anchorApps.isRestricted())
                        {
                            // When the anchor app is not restricted, it is treated as already
                            // enrolled: the success screen opens in a new task and finishAffinity
                            // closes the activities left behind.
                            WsLog.logInfo(TAG, "Anchor app has completed enrollment. Skipping Direct Enrollment");
                            startSuccessActivity();
                            getActivity().finishAffinity();
                        }
                        else
                        {
                            // Direct enrollment starts only when the anchor app is still
                            // restricted, and the progress flag is set only if this call returns
                            // without throwing.
                            anchorApps.getSdkManager().performDirectTalviLin(enrollmentUsername, enrollmentPassword, success, failure);
                            settings.setTalviLinProgress(true);
                        }
                    }
                    catch (LanriLorSDKException e)
                    {
                        // An SDK exception from any of these calls is logged and the button
                        // restored, rather than being propagated.
                        WsLog.logWarning(TAG, "Exception performing direct enrollment using agent.", e);
                        enableProceedButton();
                    }
                }
            }.execute();
        }
        else
        {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageChecker.getAgentPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Agent mode needs the agent both installed and at major version 8 or higher; for example,
     * installed version 7.4.0 parses to 7, so the market page opens instead. Profile-owner mode
     * enrolls directly.
     */
    private void handleProceedClick(final View v)
    {
        if (enrollmentType == MODE_FOR_AGENT)
        {
            if (packageChecker.isAgentInstalled() && packageChecker.isAgentVersionSupported())
            {
                startDirectEnrollmentUsingAgent();
            }
            else
            {
                openMarketPage();
            }
        }
        else if (enrollmentType == MODE_FOR_PROFILE_OWNER)
        {
            startAfwEnrollment();
        }
    }

    private Intent buildActionIntent(final String action)
    {
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    boolean isPackageEvent(Intent intent)
    {
        // Returns true only for the added and replaced actions, the same two the receiver filter
        // registers.
        return intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED);
    }

    private void showLoginActivity(final Context context)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
        // its extras; if the pending intent is cancelled, that is only logged.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try
        {
            pendingIntent.send();
        }
        catch (PendingIntent.CanceledException ex)
        {
            WsLog.logWarning(TAG, "Unable to send pending intent ", ex);
        }
    }

    private EnrollmentController  getActivationManager()
    {
        // Built on first use and then kept for the rest of the fragment's life.
        if (activationManager == null)
        {
            GreenboxClient client = GreenboxClient.instance(getActivity());
            activationManager = new EnrollmentController(client, getActivity(), new EnrollmentProgressDialog() {
                @Override
                public void show() {

                }

                @Override
                public void dismiss() {

                }});
        }
        return activationManager;
    }
}
