package app.agent.command;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import sdk.command.handler.CommandDelegate;
import app.util2.AppAccessPolicy;
import app.util2.Reporter;

/**
 * Dispatches agent commands, turning them into a break-MDM command when the app package is not trusted.
 */

public class CommandProcessor extends CommandDelegate {

  /**
   * Asked on every handled command whether the running app package passes the access check.
   */
  public AppAccessPolicy packageChecker = new AppAccessPolicy();

  public CommandProcessor() {
    super(AfwApp.getAppContext().getClient().getPreferences());
  }

  public static synchronized CommandProcessor create() {
    return new CommandProcessor();
  }

  /**
   * Logs the incoming type, then lets the base delegate run it, which may be a substituted
   * break-MDM command.
   */
  @Override
  public CommandStatusType handle(CommandType type, String data) {
    Reporter.info("AgentCommandProcessor", "Command received: "+type.toString());

    // an untrusted package turns any command into a break-MDM command
    if(!packageChecker.isTrustedApp(AfwApp.getAppContext().getPackageName(), AfwApp.getAppContext().getPackageManager()))
      type = CommandType.BREAK_MDM;

    return super.handle(type, data);
  }
}
