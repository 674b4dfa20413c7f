package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrilor.bizlib.command.CommandPriority;
import com.lanrilor.bizlib.command.CommandType;

import app.agent.command.PolicyCommand;
import app.command.sync.CommandRecord;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fetched console commands are kept until they have run, so an interrupted sync runs them later (J7). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandUtilsTest {

    @Test
    public void keptCommandsComeBackForTheirTargetUntilRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument is the target, here 0; the payload's wap-provisioningdoc carries the
        // profile id "p-17".
        PolicyCommand install = new PolicyCommand(CommandType.INSTALL_PROFILE, 0,
                "<cmd><wap-provisioningdoc name=\"Wi-Fi\" id=\"p-17\"/><x>com.android.passwordpolicy</x></cmd>");
        // This command is for target 2, so reading target 0 must not return it.
        PolicyCommand forOther = new PolicyCommand(CommandType.REBOOT, 2, "<cmd/>");
        assertTrue(CommandUtils.saveCommand(app, install));
        assertTrue(CommandUtils.saveCommand(app, forOther));

        // readCommands returns only the commands saved for the given target.
        List<CommandRecord> mine = CommandUtils.readCommands(app, 0);
        assertEquals(1, mine.size());
        assertEquals(install, mine.get(0));
        // No priority is passed in, yet INSTALL_PROFILE comes back as HIGH.
        assertEquals(CommandPriority.HIGH, mine.get(0).getPriority());
        assertEquals(1, CommandUtils.readCommands(app, 2).size());

        // Removing the one command for target 0 leaves target 2's command until
        // deleteAllCommandFiles.
        assertTrue(CommandUtils.removeCommand(app, (PolicyCommand) mine.get(0)));
        assertTrue(CommandUtils.readCommands(app, 0).isEmpty());
        CommandUtils.deleteAllCommandFiles(app);
        assertTrue(CommandUtils.readCommands(app, 2).isEmpty());
    }

    @Test
    public void unreadableCommandFilesAreDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any file in the commands directory is read, whatever its name.
        File broken = new File(CommandUtils.getCommandsDir(app), "broken.json");
        try (FileWriter writer = new FileWriter(broken)) {
            writer.write("{not json");
        }
        assertTrue(CommandUtils.readCommands(app, 0).isEmpty());
        // An unreadable file is deleted, not merely skipped, so it does not fail every later read.
        assertTrue(!broken.exists());
    }

    @Test
    public void profileCommandsNameTheirProvisioningDocument() {
        assertEquals("p-17", CommandUtils.getProfileUid(new PolicyCommand(CommandType.REMOVE_PROFILE, 0,
                "<cmd><wap-provisioningdoc id=\"p-17\" name=\"x\"></wap-provisioningdoc></cmd>")));
        // A payload with no wap-provisioningdoc gives null.
        assertNull(CommandUtils.getProfileUid(new PolicyCommand(CommandType.REMOVE_PROFILE, 0, "<cmd/>")));
    }
}
