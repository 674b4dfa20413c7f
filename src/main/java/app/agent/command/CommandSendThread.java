/*
 * Runs the agent's command cycle: when the client is enrolled and active, it fetches commands
 * under commandLock, filters them through the CommandManager and hands them to the base class.
 * processCommands wraps that work with module-status updates, GPS enforcement, replay of commands
 * still pending in the CommandManager, an organization-group check and migration profile
 * reinstalls. Hooks from the base class save commands by priority, delete handled ones and react
 * to failed responses. When the COPE migration flag is on, each result is also reported to
 * HealthReporter.
 */
package app.agent.command;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.command.AgentCommandMessage;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.bizlib.command.CommandMessage;
import com.lanrilor.bizlib.command.CommandType;

import app.config.ConfigurationManager;
import app.command.priority.CommandPriorityProcessor;
import app.db2.ProfileDbAdapter;
import app.profile.AgentProfileManager;
import app.core.agent.command.CommandManager;
import app.core.agent.profile.group.ProfileGroupQueue;
import app.callbacks.ModuleStatusFactory;
import app.callbacks.SizeListener;
import app.callbacks.marker.CallbackTag;
import app.agent.settings.AgentSettings;
import app.util.AfwUtils;
import app.util.CommandUtils;
import app.util.GpsUtils;
import app.util.ProfileUtils;
import ae.valnotra.AfwMigrationManager;
import app.command.sync.CommandRecord;
import app.profile2.ProfileGroup;
import app.request.RequestBuilder;
import app.util2.Reporter;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Fetches, processes and persists agent commands.
 */

public class CommandSendThread extends app.command.sync.CommandSendThread implements CallbackTag {

  public final IClient client;
  /**
   * When this package differs from the non-branded app package, outgoing messages name it as
   * requestor, and the 403 and break-MDM handlers do nothing.
   */
  public String packageName = "";
  public final SizeListener moduleStatus;
  public final ConfigurationManager settings = ConfigurationManager.getInstance();
  /**
   * Holds the status of the last failed response while the migration flag is on;
   * reportCommandResult reads it and then resets it to 200.
   */
  public int lastStatusCode = HttpURLConnection.HTTP_OK;
  public CommandPriorityProcessor persistence;

  public CommandSendThread() {
    super(AfwApp.getAppContext(), RequestBuilder.buildRequest(AfwApp.getAppContext(), ConfigurationManager.getInstance()), CommandProcessor.create(), CommandFactory.getInstance(), ConfigurationManager.getInstance().buildCommandEndpoint());
    packageName = AfwApp.getAppContext().getNonBrandedAppPackageName();
    client = AfwApp.getAppContext().getClient();
    persistence = new CommandPriorityProcessor();
    moduleStatus = ModuleStatusFactory.getModuleStatus();
  }

  /**
   * Lets a caller act for another package with its own processor; super gets a new
   * AgentCommandMessage instead of the configured command endpoint.
   */
  public CommandSendThread(String packageName, CommandProcessor processor) {
    super(AfwApp.getAppContext(), RequestBuilder.buildRequest(AfwApp.getAppContext(), ConfigurationManager.getInstance()), processor, CommandFactory.getInstance(), new AgentCommandMessage());
    this.packageName = packageName;
    client = AfwApp.getAppContext().getClient();
    persistence = new CommandPriorityProcessor();
    moduleStatus = ModuleStatusFactory.getModuleStatus();
  }

  /* for passing base objects into non-static inner classes */
  public static ConfigurationManager settingsOf(CommandSendThread cthOuter) {
    return cthOuter.settings;
  }

  /**
   * Pairs with logFailureResponse, which already sent a failure event and stored the status.
   * Success is reported only if no failure was stored since the last call; otherwise the stored
   * status is cleared, so the next cycle can report success.
   */
  public final void reportCommandResult() {
    if(AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag")) {
      if (this.lastStatusCode == HttpURLConnection.HTTP_OK) {
        new HealthReporter(HealthReporter.HealthEventType.CHECK_FOR_COMMAND_RESULT, AfwApp.getAppContext(), settings)
            .handleEvent(true, "");
      } else {
        this.lastStatusCode = HttpURLConnection.HTTP_OK;
      }
    }
  }

  /*
  Handles a pending organization group change after commands were processed
   */
  public void checkCopeState() {
    AgentSettings agentSettings = AgentSettings.getInstance();
    if (agentSettings.isOgChanged()) {
      // The flag is cleared before the work below, so each organization group change set by
      // logStateChange is acted on once.
      agentSettings.setOgChanged(false);
      AfwApp.getAppContext().getClient().getClock().refresh();
      Container container = AfwApp.getAppContext().getClient().getContainer();
      // Container profiles are scheduled only when containers are enabled, supported but not yet
      // active, and a password policy is required.
      if (settings.isContainersEnabled()
          && container.isSupported()
          && !container.isActive()
          && ProfileUtils.isPasswordPolicyRequired()) {
        AgentProfileManager.getInstance().scheduleContainerProfiles();
      }
    }
  }

  @Override public boolean sendMessage(CommandMessage command) throws MalformedURLException {
    // Only messages sent on behalf of another package carry a requestor.
    if (!AfwApp.getAppContext().getNonBrandedAppPackageName().equalsIgnoreCase(packageName))
      ((AgentCommandMessage) command).setRequestor(packageName);
    return super.sendMessage(command);
  }

  // schedules the client's follow-up work once commands are handled
  @Override public void onCommandsApplied() {
    client.getClock().refresh();
    client.getClock().reset();
    client.getClock().show();
    // The clock is updated only while profile groups are still queued.
    if (!ProfileGroupQueue.getQueued().isEmpty())
      client.getClock().update();
  }

  @Override
  public List<CommandRecord> fetchCommands() {
    // If the CommandManager is not ready, or the fetch throws, an empty list is returned, so
    // callers can always filter and send the result.
    if(CommandManager.getInstance().isReadyFor(settings)) {
      try {
        commandLock.lock();
        return super.fetchCommands();
      } catch (Exception e) {
        Reporter.error("AgentCommandSendThread", "An error occurred while checking for commands.", e);
      } finally {
        commandLock.unlock();
      }
    }

    return new ArrayList<>();
  }

  @Override public void run() {
    if(!client.isEnrolled() || !client.getConfigStore().isActive()) return;

    try {
      // commandLock is taken here and again inside fetchCommands and processCommands; each of
      // those calls releases it in its own finally.
      commandLock.lock();
      // The batch is sent with deviceFetchNeeded true, so stored pending commands are replayed in
      // the same pass. finishCycle runs only if the send does not throw.
      sendCommandList(CommandManager.getInstance().filterCommands(fetchCommands()),true);
      CommandManager.getInstance().finishCycle();
    } catch (Exception e) {
      Reporter.error("run() An error occurred while checking for commands.", e);
    } finally {
      commandLock.unlock();
    }
  }

  @Override public void logStateChange(CommandType type) {
    Reporter.info("AgentCommandSendThread : OG ChangeState " + type);
    // Only UPDATE_OG sets the change mark; checkCopeState acts on it after the next batch and then
    // clears it.
    if (type == CommandType.UPDATE_OG)
      AgentSettings.getInstance().setOgChanged(true);
  }

  @Override public void logSyncState(boolean inProgress) {
    Reporter.info("AgentCommandSendThread : sync in progress State " + inProgress);
    AgentSettings.getInstance().setSyncState(inProgress);
  }

  @Override public void logFailureResponse(int statusCode) {
    super.logFailureResponse(statusCode);
    // A 412 starts secure-channel setup on a new thread, so this handler does not wait for it.
    // Only a failed setup is logged.
    if (statusCode == HttpURLConnection.HTTP_PRECON_FAILED) {
      Runnable secreChannelRunnable = new Runnable() {
        @Override public void run() {
          if (!RequestBuilder.syncRequest(AfwApp.getAppContext(), settingsOf(CommandSendThread.this)).isConfigured())
            Reporter.error("Error setting up secure channel");
        }
      };
      new Thread(secreChannelRunnable).start();
    } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && packageName.equalsIgnoreCase(AfwApp.getAppContext().getNonBrandedAppPackageName())) {
      // Reached only for the agent's own non-branded package. The activity is started from the
      // application context, so FLAG_ACTIVITY_NEW_TASK is set.
      Reporter.info("AgentCommandSendThread", "handleFailure: 403");
      Reporter.verbose("AgentCommandSendThread", "Received 403 response from server. Displaying the toast message to check the date/time settings.");
      Context context = AfwApp.getAppContext();
      Intent intent = new Intent("com.lanrilor.workspace.sso.ui.SSOLoginActivity.action.DISPLAY_SSO_LOGIN_ACTIVITY");
      intent.putExtra("dialog_type", 14);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    // With the migration flag on, every failure is sent as a failed health event, for example
    // "StatusCode_500", and stored for reportCommandResult.
    if(AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag")) {
      new HealthReporter(HealthReporter.HealthEventType.CHECK_FOR_COMMAND_RESULT, AfwApp.getAppContext(), settings)
          .handleEvent(false, "StatusCode_" + statusCode);
      this.lastStatusCode = statusCode;
    }
  }

  @Override public void breakMdm() {
    Reporter.verbose("AgentCommandSendThread", "handleFailure: 401");
    // BREAK_MDM runs only when acting for the agent's own package; for other requestors this
    // method only logs.
    if (AfwApp.getAppContext().getNonBrandedAppPackageName().equalsIgnoreCase(packageName)) {
      Reporter.verbose("AgentCommandSendThread", "handleFailure: 401 - performing break mdm !!!");
      CommandProcessor.create().handle(CommandType.BREAK_MDM, "");
    }
  }

  @Override public void onCommandProcessed(CommandRecord command) {
    Reporter.info("AgentCommandSendThread", "removeCommand: "+command.type);
    // The cast relies on records coming from CommandFactory, which builds only PolicyCommand.
    CommandUtils.removeCommand(AfwApp.getAppContext(), (PolicyCommand) command);
  }

  // reboot, enterprise reset and wipe commands are not persisted
  @VisibleForTesting
  public boolean isNonPersistentCommand(CommandRecord command) {
    // A null command counts as non-persistent, so persistCommand skips it.
    if(command == null){
      Reporter.info("AgentCommandSendThread", "isNonPersistentCommand --- command is null");
      return true;
    }
    // Any type other than reboot, enterprise reset and the three wipe types is persisted.
    if(!CommandType.REBOOT.equals(command.type) && !CommandType.ENTERPRISE_RESET.equals(command.type) && !CommandType.WIPE_ALL.equals(command.type)
            && !CommandType.WIPE_INTERNAL_STORAGE.equals(command.type) && !CommandType.WIPE_EXTERNAL_STORAGE.equals(command.type)){
      return false;
    } else {
      //checking if feature flag is on then check for target, if we intend to migrate then needed to be processed later
      if(AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag") && (AfwUtils.isCope15MigrationDone())
         && command.target == 2){
        // Example: WIPE_ALL with target 2, the migration flag on and COPE 1.5 migration done falls
        // through to return false and is saved. The same command with target 1, or with the flag
        // off, returns true.
        Reporter.info("AgentCommandSendThread","The command ("+ command.type + ") with Target " +
                command.target + " needs to be forwarded to Device Owner DPC in COPE 1.5. So need to persist.");
      }else {
        Reporter.info("AgentCommandSendThread", "isNonPersistentCommand --- Non persistent command is " + command.type);
        return true;
      }
    }
    return false;
  }

  @Override public void persistCommand(CommandRecord command) {
    if(isNonPersistentCommand(command)){
      Reporter.info("AgentCommandSendThread", "persistCommand --- command is isNonPersistentCommand");
      return; // reboot and others are not persisted
    }

    // The priority processor sees the command before it is saved through the CommandManager.
    persistence.process((PolicyCommand) command);

    Reporter.info("AgentCommandSendThread", "persistCommand: saving command of type:" + command.type
            + " target: " + ((PolicyCommand) command).target);

    CommandManager.getInstance().save((PolicyCommand) command);
  }

  @Override public void processCommands(List<CommandRecord> serverCommands) throws SAXException {
    // Sends every base-class batch through the locked three-argument processCommands with
    // deviceFetchNeeded true. That method calls super.processCommands rather than this override,
    // so there is no loop.
    sendCommandsWithPending(serverCommands, Collections.emptyList());
  }

  public final void removeAlreadyPending(List<CommandRecord> serverCommands, List<CommandRecord> pendingCommands) {
    // Does nothing if either list is null or empty. Otherwise it removes in place from
    // pendingCommands every element equal to one in serverCommands, so commands just handled are
    // not run twice.
    if(serverCommands == null || serverCommands.isEmpty() || pendingCommands == null || pendingCommands.isEmpty())
      return;
    Reporter.info("AgentCommandSendThread", "current commands list length  " + serverCommands.size());
    Reporter.info("AgentCommandSendThread", "pending commands list length  " + pendingCommands.size());
    pendingCommands.removeAll(serverCommands);
    Reporter.info("AgentCommandSendThread", "pending commands list length  " + pendingCommands.size());
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public void processPendingCommands(List<CommandRecord> serverCommands, boolean deviceFetchNeeded, List<CommandRecord> pendingServerCommands) {
    try {
      Reporter.info("AgentCommandSendThread", "==== processPendingCommands === ");
      commandLock.lock();

      List<CommandRecord> commandRecordsPending = CommandManager.getInstance().getPendingCommands(0);

      Reporter.info("AgentCommandSendThread", "   processPendingCommands started");

      // Both the caller's pending list and the fresh server batch are removed from the stored
      // list. What remains is only stored commands that neither list covered.
      removeAlreadyPending(pendingServerCommands, commandRecordsPending);
      removeAlreadyPending(serverCommands, commandRecordsPending);

      if (commandRecordsPending != null && !commandRecordsPending.isEmpty()) {
        Reporter.info("AgentCommandSendThread", "processPendingCommands: Size " + commandRecordsPending.size());

        // Replayed with deviceFetchNeeded false, so processCommands does not call
        // processPendingCommands again.
        sendCommandList(commandRecordsPending, false);

        // A fresh fetch happens only when stored commands were found and the caller asked for one;
        // processCommands always passes false here.
        if (deviceFetchNeeded)
          sendCommandList(fetchCommands(), false);
      }

      Reporter.info("AgentCommandSendThread", "   processPendingCommands completed ");

    } catch (SAXException e) {
      Reporter.error("processing pending Commands failed ", e);
    } finally {
      Reporter.info("AgentCommandSendThread", "   removing PENDING_COMMANDS_KEY payload ");
      // Runs in finally, so command files are deleted even when replay throws.
      CommandUtils.deleteAllCommandFiles(AfwApp.getAppContext());
      commandLock.unlock();
    }
  }

  public void sendCommandsWithPending(List<CommandRecord> serverCommands, List<CommandRecord> pendingCommands) throws SAXException {
    this.processCommands(serverCommands, true, pendingCommands);
  }

  public void sendCommandList(List<CommandRecord> serverCommands, boolean deviceFetchNeeded) throws SAXException {
    this.processCommands(serverCommands, deviceFetchNeeded, Collections.<CommandRecord>emptyList());
  }



  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  public void processCommands(List<CommandRecord> serverCommands, boolean deviceFetchNeeded, List<CommandRecord> pendingCommands) throws SAXException {
    // An unenrolled client returns before the lock is taken or the module status is touched.
    if(!client.isEnrolled()) return;

    try {
      commandLock.lock();

      // Paired with onDimensionsChanged(1, 1) in the finally block. That call has its own try, so
      // commandLock is still released if it throws.
      moduleStatus.onDimensionsChanged(1, 0);

      Reporter.info("AgentCommandSendThread", "   processCommands ");

      super.processCommands(serverCommands);

      // GPS is forced after each batch whenever the settings ask for GPS.
      if(settings.isUseGps())
        GpsUtils.forceEnableGps(true, settings.isUserForceGps());

      // Pending replay follows the base processing, so removeAlreadyPending can subtract this
      // batch from the stored commands.
      if(deviceFetchNeeded)
        processPendingCommands(serverCommands, false, pendingCommands);

      checkCopeState();

      notifyMigrationCommands();
      reportCommandResult();
    } catch (Exception e) {
      Reporter.error("AgentCommandSendThread", "An error occurred while checking for commands.", e);
    } finally {
      try {
        moduleStatus.onDimensionsChanged(1, 1);
      } catch (Exception e) {
        Reporter.error("AgentCommandSendThread", "exception encountered updating module status", e);
      } finally {
        commandLock.unlock();
      }
    }

  }


  // reinstalls the Android Work migration profile groups while migration is in state 2 or 3
  public void notifyMigrationCommands() {
    if(AfwMigrationManager.getInstance().getMigrationState() == 2
        || AfwMigrationManager.getInstance().getMigrationState() == 3) {
      List<ProfileGroup> galreZoProfileGroups = ProfileDbAdapter.getInstance().getFilteredProfilesOfType(
          "com.lanrilor.android.galrezo.migration", false);
      for (ProfileGroup galrezoProfileGroup : galreZoProfileGroups) {
        galrezoProfileGroup.install();
      }
    }
  }
}
