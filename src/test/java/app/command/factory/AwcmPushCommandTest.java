package app.command.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.command.impl.AgentCommand;
import app.command.impl.SyncCommand;
import app.command.impl.UnsupportedCommand;
import app.galdanex.client.AwcmConfiguration;
import app.message.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A cloud messaging push from the console, as the client turns it into a command (J7). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AwcmPushCommandTest {

    private static Message push(String command) {
        Map<String, Object> payload = new HashMap<>();
        if (command != null) {
            payload.put("command", command);
        }
        return new Message(3, "console", "device", payload);
    }

    @Test
    public void syncPushAsksTheAgentToCheckForCommands() {
        Application app = RuntimeEnvironment.getApplication();
        AwcmConfiguration config = new AwcmConfiguration(app, "uid", "127.0.0.1", 443, 0, "", "", false, false);
        AgentCommand command = CommandFactory.create(push("Sync"), config);
        assertTrue(command instanceof SyncCommand);

        command.parsePayload2();
        command.executePush();
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.lanrilor.awcm.sync", sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }

    @Test
    public void unknownCommandsAreAnsweredWithAFailureAndNamelessPushesAreDropped() {
        AgentCommand command = CommandFactory.create(push("Reboot"), null);
        assertTrue(command instanceof UnsupportedCommand);
        assertTrue(command.execute2().contains("Command Not Supported"));

        assertNull(CommandFactory.create(push(null), null));
    }
}
