/*
 * Polls the server for pending commands. process checks the network and shouldProceed, then
 * checkForCommands runs a CommandSendThread for the agent and, on an enrolled device, one for each
 * registered application. It then fetches the SDK profile settings while the config marks that
 * fetch as needed. During this work the task listens to the profile database: an install, or a
 * removal when the uninstall sampling feature is on, sets profileChanged, and afterwards a sample
 * is sent and the flag reset. The period is the beacon sampling frequency in minutes.
 */
package app.scheduler.task;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.analytics.PerformanceEventType;
import com.lanrilor.agent.enrollment.SDKProfileSettingsMessage;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.securechannel.SecureMessage;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.agent.command.CommandProcessor;
import app.agent.command.CommandSendThread;
import app.db.AgentProfileDBAdapter;
import app.db.RegisteredApp;
import app.db.RegisteredApplicationDb;
import app.profile.AgentProfileManager;
import app.util.SamplerUtility;
import app.securechannel.ChannelSettings;
import app.request.RequestBuilder;
import app.util2.Reporter;

import java.net.MalformedURLException;
import java.util.List;

/**
 * Task is used to check for pending commands.
 */
public class CheckForCommandTask extends BaseTask implements AgentProfileDBAdapter.ProfileListener
{

    /**
     * Set by the two profile listener callbacks, then read and cleared in the finally block of
     * checkForCommands.
     */
    public boolean profileChanged = false;

    @Override
    public long getPeriod()
    {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // Minutes become milliseconds in long arithmetic: 5 gives 300000.
        return (long) configurationManager.getBeaconSamplingFrequency() * 60 * 1000;


    }

    @Override
    public TaskType getTaskType()
    {
        return TaskType.CheckForCommand;
    }


    @Override
    public boolean isEligible()
    {
        // A registered device passes even when it is not enrolled or the network mode is not
        // ready.
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }

    @Override
    public void process()
    {
        // When offline or blocked, this stores the pending flag so processPendingTask can submit
        // the task again later.
        if(!checkProcessingEligibility())
        {
            return;
        }
        checkForCommands();
        // The health event is reported after checkForCommands returns, including when it returned
        // early for lack of a security level.
        HealthReporter healthReporter = new HealthReporter(HealthReporter.HealthEventType
                                                                   .CHECK_FOR_COMMAND_TASK_START,
                                                           AfwApp.getAppContext(),
                                                           ConfigurationManager.getInstance());
        healthReporter.handleEvent(true, "");
    }

    /**
     * Checks for pending commands, including those of registered applications, and fetches the
     * SDK settings when flagged.
     */
    public void checkForCommands()
    {
        Reporter.verbose("CheckForCommandTask", "Checking for commands...");
        // Without a known security level, even after one sync attempt, no command is sent and the
        // listener is never added.
        if(!hasSecurityLevel())
        {
            return;
        }
        AgentProfileDBAdapter profileDb = AgentProfileDBAdapter.getInstance();
        // The listener is added before any command runs, so profile changes made by those commands
        // are seen; the finally block removes it on every path, including exceptions.
        profileDb.addListener(this);
        try
        {
//check for pending command(s) first
            CommandSendThread commandSendThread = new CommandSendThread();
            // run is called directly, so the agent's commands are sent on this thread and finish
            // before the per-application step.
            commandSendThread.run();
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            if(configurationManager.isDeviceEnrolled())
            { //check for commands of each registered application
                List<RegisteredApp> registeredApps = RegisteredApplicationDb.getRegisteredApps();
                // A null or empty list skips the per-application loop.
                if(registeredApps != null && registeredApps.size() > 0)
                {
                    CommandSendThread commandRunner;
                    for(RegisteredApp currentApplication : registeredApps)
                    {
                        Reporter.info("CheckForCommandTask",
                                      "running RegisteredApplication command send thread");
                        // Each application gets its own runner with its package id and a new
                        // CommandProcessor.
                        commandRunner = new CommandSendThread(currentApplication.getPackageId(),
                                                              CommandProcessor.create());
                        commandRunner.run();
                    }
                }
            }
            if(configurationManager.isSdkSettingsFetchNeeded())
            {
                Reporter.info("CheckForCommandTask",
                              "check for command, FetchSDKSetting flag is enabled. Requesting the " +
                                      "Settings endpoint for the settings now.");

                // Passing true makes the fetch install the settings; only the success flag of the
                // pair is used here.
                boolean success = fetchSdkProfileSettings(true).first;
                if(success)
                {
                    // The flag is cleared only on success, so a failed fetch is tried again on the
                    // next run.
                    configurationManager.setSdkSettingsFetchNeeded(false);
                }
            }
        }
        finally
        {
            profileDb.removeListener(this);
            //sample again if a profile was installed or removed meanwhile
            if(profileChanged)
            {
                Reporter.verbose("CheckForCommandTask", "Profile has been installed or deleted. Sampling for profiles would be triggered...");
                // The feature flag gates only the analytics event; the sample below is sent either
                // way.
                if(AfwApp.getAppContext().isFeatureEnabled("EnableProfileSamplingOnUninstall"))
                {
                    AgentAnalyticsManager.getInstance(AfwApp.getAppContext())
                            .reportPerformanceEvent("com.lanrilor.androidagent.sampling.trigger.profileCommandEvent", PerformanceEventType.SAMPLING);
                }
                // The flag is reset before sampling, so a callback fired during the sample is kept
                // for a later run.
                profileChanged = false;
                SamplerUtility.sendSample(false, false, 17);
            }
        }
    }

    @NonNull
    public Pair<Boolean, String> fetchSdkProfileSettings(boolean installSettings)
    {
        //SDKProfileSettingsMessage is available only for devices running DS version 7.0f and above.
        if(SamplerUtility.getDeviceServiceVersion() >= 7.0F)
        {
            Reporter.info("CheckForCommandTask", "DeviceService version is >=7.0f. Polling the " +
                    "Settings endpoint to fetch the SDKSettings now.");
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            ChannelSettings raptorSettings = RequestBuilder.buildRequest(AfwApp.getAppContext(),
                                                                         configurationManager);
            // Without a configured channel no message is sent and the failure text is returned.
            if(raptorSettings.isConfigured())
            {
                Reporter.verbose("CheckForCommandTask", "SDKSettingsSecureChannel setup successful" +
                        ". Setting the configType as 21.");
                raptorSettings.setConfigTypeId("21");
                SDKProfileSettingsMessage message = new SDKProfileSettingsMessage(raptorSettings);
                BaseMessage msg = new SecureMessage(raptorSettings, message);
                try
                {
                    Reporter.info("CheckForCommandTask", "Sending the SDKProfileSettingsMessage.");
                    // After send returns, the outcome is read from message, not from the wrapping
                    // msg.
                    msg.send();
                }
                catch(MalformedURLException e)
                {
                    String errorMessage =
                            "MalformedURLException occurred sending secure channel message: " +
                                    e.getMessage();
                    Reporter.error("CheckForCommandTask", errorMessage, e);
                    // A malformed URL ends the fetch with false and the exception text.
                    return new Pair<>(false, errorMessage);
                }
                if(message.isSuccess())
                {
                    Reporter.verbose("CheckForCommandTask", "SDK Profile Settings fetched and parsed" +
                            " successfully.");
                    String serverResponse = message.getResponse();
                    if(installSettings)
                    {
                        Reporter.verbose("CheckForCommandTask", "Install SDK Profile Settings from end point");
                        // isProfileActive installs the settings profile; first is false when the
                        // install fails, so the caller keeps the fetch-needed flag, as EnrollmentManager does.
                        return new Pair<>(AgentProfileManager.getInstance().isProfileActive(serverResponse), serverResponse);
                    }

                    // first is true only here and after an install that succeeded. The second value
                    // is the server response on these paths and an error text otherwise.
                    return new Pair<>(true, serverResponse);
                }
                else
                {
                    // The failure text includes the server response.
                    String errorMessage = "Fetching of SDK Profile Settings failed! Response: " + message.getResponse();
                    Reporter.verbose("CheckForCommandTask", errorMessage);
                    return new Pair<>(false, errorMessage);
                }
            }
            else
            {
                String errorMessage = "SDKSettingsSecureChannel setup failed.";
                Reporter.error("CheckForCommandTask", errorMessage);
                return new Pair<>(false, errorMessage);
            }
        }
        else
        {
            String errorMessage = "DeviceService version is <7.0f. No SDKSettings to fetch.";
            Reporter.warn("CheckForCommandTask", errorMessage);
            return new Pair<>(false, errorMessage);
        }
    }

    @Override
    public void onProfileChanged(String profileId)
    {
        Reporter.info("CheckForCommandTask", "New profile has been installed. Sampling for profiles would be triggered...");
        // An install always triggers sampling, while a removal does so only under the feature
        // flag.
        profileChanged = true;
    }

    @Override
    public void onProfileRemoved(String profileUid)
    {
        // Without the feature flag a removal leaves profileChanged as it was.
        if(AfwApp.getAppContext().isFeatureEnabled("EnableProfileSamplingOnUninstall")){
            Reporter.info("CheckForCommandTask", "Profile has been deleted. Sampling for profiles would be triggered...");
            profileChanged = true;
        }
    }
}
