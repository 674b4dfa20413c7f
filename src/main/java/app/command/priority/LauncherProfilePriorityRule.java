package app.command.priority;

import com.lanrilor.bizlib.command.CommandPriority;

import app.agent.command.PolicyCommand;
import app.command.sync.CommandRecord;
import app.util.ProfileUtils;
import app.util2.Logger2;

/**
 * Matches kiosk-related commands and profile removals of the two launcher settings payloads.
 */
public class LauncherProfilePriorityRule implements PriorityRule {

    private static final String TAG = "LauncherProfilePriorityRule";

    /**
     * State lasts for the life of the rule, so one install seen earlier affects every later
     * remove.
     */
    public boolean installed;

    public CommandRecord removeCommand;

    @Override
    public boolean matches(PolicyCommand command) {
        return command.isKioskRelated()
                || ProfileUtils.isProfileRemoveCommand(command, "com.lanrilor.android.kiosk.settings")
                || ProfileUtils.isProfileRemoveCommand(command, "com.lanrilor.android.galrezo.launcher");
    }

    @Override
    public void apply(final PolicyCommand command) {
        switch (command.type) {
            case INSTALL_PROFILE:
                applyInstallProfile();
                break;
            case REMOVE_PROFILE:
                applyRemoveProfile(command);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps track of the last remove command and lowers its priority to medium
     * if an install command was already seen.
     */
    public final void applyRemoveProfile(PolicyCommand removeCommand) {
        // Only the latest remove is kept; an earlier one is dropped and will not be lowered by a
        // later install.
        this.removeCommand = removeCommand;

        Logger2.i(TAG, "apply REMOVE Profile ");

        if (installed) {
            Logger2.i(TAG, "changing Remove Profile command priority to medium");
            removeCommand.setPriority(CommandPriority.MEDIUM);
        }
    }

    /**
     * Records that an install command was seen and lowers the priority
     * of a pending remove command to medium.
     */
    public final void applyInstallProfile() {

        Logger2.i(TAG, "apply INSTALL Profile ");

        installed = true;

        if (removeCommand != null) {
            Logger2.i(TAG, "changing Remove Profile command priority");
            removeCommand.setPriority(CommandPriority.MEDIUM);
        }
    }

}
