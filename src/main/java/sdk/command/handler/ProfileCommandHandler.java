/*
 * Handles profile install and remove commands in the chain and passes every other command type to
 * the next handler. An install counts as SUCCESS only when the profile manager reports the
 * payload's profile as active. Otherwise FAILURE is returned and an InstallProfileFailed event is
 * reported. A removal returns the outcome of removing the profile from XML with the stored
 * ProfileFactory.
 */
package sdk.command.handler;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;

import app.util3.EventReporter;
import app.profile2.BaseProfileManager;
import app.profile2.ProfileFactory;
import app.util2.Logger2;

public class ProfileCommandHandler extends CommandHandler {
    public final BaseProfileManager profileManager;
    public final ProfileFactory profileStore;

    public ProfileCommandHandler(BaseProfileManager pm, ProfileFactory profileStore, CommandHandler next) {
        super(next);
        this.profileManager = pm;
        this.profileStore = profileStore;
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String payload) {
        CommandStatusType status;

        switch(commandType) {

            case INSTALL_PROFILE:
                // Nothing is installed here; the payload is only checked against the profiles
                // already active.
                boolean isActiveProfile = profileManager.isProfileActive(payload);
                status = isActiveProfile ? CommandStatusType.SUCCESS : CommandStatusType.FAILURE;

                if (status == CommandStatusType.FAILURE) {
                    Logger2.info("ProfileCommandHandler", "Logging profile failure event");
                    EventReporter.report(LogEvent.builder()
                            .eventType(EventType.Information)
                            .category(Category.Profiles)
                            .action("InstallProfileFailed")
                            .createdOn(System.currentTimeMillis())
                            .attribute("Profile Failure Reason", "Invalid custom payload received")
                            .build());
                }
                break;

            case REMOVE_PROFILE:
                // The removal outcome maps directly to SUCCESS or FAILURE, and no event is
                // reported on failure.
                status = profileManager.removeProfileFromXml(payload, profileStore) ? CommandStatusType.SUCCESS : CommandStatusType.FAILURE;
                break;

            default:
                // Types this handler does not own go to the next handler, which gives FAILURE when
                // there is none.
                status = handleNext(commandType, payload);
                break;
        }

        return status;
    }
}
