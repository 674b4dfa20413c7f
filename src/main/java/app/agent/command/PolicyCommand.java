/*
 * A command record whose execution priority is set from substrings of its response text. It also
 * carries a serialized file path.
 */
package app.agent.command;

import com.lanrilor.bizlib.command.CommandPriority;
import com.lanrilor.bizlib.command.CommandType;
import com.google.gson.annotations.SerializedName;

import app.command.sync.CommandRecord;

public class PolicyCommand extends CommandRecord {

  @SerializedName("file_path")
  public String filePath;

  public PolicyCommand(final CommandType type, final int target, final String response) {
    super(type, target, response);
  }

  public boolean isKioskRelated() {
    // A null response is never kiosk related.
    if(response == null) return false;
    return response.contains("com.lanrilor.android.kiosk.settings")
        || response.contains("com.lanrilor.android.galrezo.launcher");
  }

  /**
   * The checks run in order, and a later match is applied after an earlier one. For example, a
   * password policy response that also names kiosk settings is set to HIGH and then to MEDIUM by
   * the final kiosk check.
   */
  @Override
  public void validate() {
    super.validate();
    // With no response, the command keeps whatever priority super.validate left.
    if(response == null) return;

    // update command priorities here to control order of execution

    //#1. high
    if(response.contains("com.android.passwordpolicy"))
      setPriority(CommandPriority.HIGH);
    if(CommandType.CLEAR_PASSCODE == type)
      setPriority(CommandPriority.HIGH);
    if(response.contains("com.lanrilor.android.galrezo.passwordpolicy"))
      setPriority(CommandPriority.HIGH);
    if(response.contains("com.lanrilor.android.galrezo.apppasswordpolicy"))
      setPriority(CommandPriority.HIGH);

    //#2. medium
    if(response.contains("com.lanrilor.android.restrictions"))
      setPriority(CommandPriority.MEDIUM);
    if(response.contains("com.lanrilor.android.eas.enterprise"))
      setPriority(CommandPriority.MEDIUM);

    //#3. low
    if(response.contains("com.lanrilor.android.eas.lanrilor"))
      setPriority(CommandPriority.LOW);

    // elevate commands as needed
    if(isKioskRelated())
      setPriority(CommandPriority.MEDIUM);
  }
}
