/*
 * Pairs install and remove profile commands by profile UUID, so that a remove shares the priority
 * of its install whichever arrives first. apply reads the UUID, skips commands without one, and
 * dispatches on type. Both maps live as long as the rule instance, and a later command for the
 * same UUID replaces the earlier entry.
 */
package app.command.priority;

import com.lanrilor.bizlib.command.CommandType;

import app.agent.command.PolicyCommand;
import app.command.sync.CommandRecord;
import app.util.CommandUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

public class InstallRemoveProfilePriorityRule implements PriorityRule {

    private static final String TAG = "InstallRemoveProfilePriorityRule";

    public Map<String, CommandRecord> installCommands = new HashMap<>();

    public Map<String, CommandRecord> removeCommands = new HashMap<>();

    @Override
    public boolean matches(PolicyCommand command) {
        return CommandType.REMOVE_PROFILE.equals(command.type) ||
                CommandType.INSTALL_PROFILE.equals(command.type);
    }

    @Override
    public void apply(PolicyCommand command) {
        String profileUuid = CommandUtils.getProfileUid(command);
        if (StringUtils2.isBlank(profileUuid)) {
            Logger2.i(TAG, "apply command doesn't hold profile uuid ");
            return;
        }
        switch (command.type) {
            case INSTALL_PROFILE:
                handleInstallProfile(command, profileUuid);
                break;
            case REMOVE_PROFILE:
                handleRemoveProfile(command, profileUuid);
                break;
            // Not reached through the processor, since matches admits only the two profile types.
            default:
                break;
        }
    }

    /**
     * Example: a remove for UUID A is already stored, and this install for A has priority P, so
     * the stored remove is set to P.
     */
    public final void handleInstallProfile(PolicyCommand command, String profileUuid) {
        Logger2.i(TAG, "handleInstallProfile ");
        installCommands.put(profileUuid, command);

        if (removeCommands.containsKey(profileUuid)) {
            Logger2.i(TAG, "handleInstallProfile changing remove command priority with current install command ");
            removeCommands.get(profileUuid).setPriority(command.getPriority());
        }
    }

    /**
     * Example: an install for A with priority P was seen earlier, so this remove is set to P; with
     * no install yet, its own priority stays.
     */
    public final void handleRemoveProfile(PolicyCommand command, String profileUuid) {
        Logger2.i(TAG, "handleRemoveProfile  ");
        removeCommands.put(profileUuid, command);

        if (installCommands.containsKey(profileUuid)) {
            Logger2.i(TAG, "handleRemoveProfile changing remove command priority with corresponding to install command");
            command.setPriority(installCommands.get(profileUuid).getPriority());
        }
    }

}
