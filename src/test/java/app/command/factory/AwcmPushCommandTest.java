package app.command.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lanrilor.agent.BroadcastIntentService;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.core.LanriLorDevice;

import app.command.impl.AgentCommand;
import app.command.impl.UnsupportedCommand;
import app.config.ConfigurationManager;
import app.galdanex.AwcmMessageUtils;
import app.galdanex.client.AwcmConfiguration;
import app.message.Message;
import app.transport.envelope.TransformerFactory;
import host.StartLauncher;
import standin.console.ConsoleServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Console commands (J7): the console's cloud-messaging push makes the agent fetch its queued command, run it and report its status. */
@RunWith(RobolectricTestRunner.class)
public class AwcmPushCommandTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    private static Message push(String command) {
        Map<String, Object> payload = new HashMap<>();
        if (command != null) {
            payload.put("command", command);
        }
        return new Message(3, "console", "device", payload);
    }

    @Test
    public void syncPushFetchesTheQueuedCommandRunsItAndReportsItsStatus() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the enrolled state that enrollment (J4) stores, seeded through its store
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            String id = console.commands.enqueue(CommandType.DEVICE_INFORMATION.value, 0, "");

            // the push envelope as the cloud-messaging engine reads it from its connection to the console
            AwcmConfiguration awcm = new AwcmConfiguration(app, LanriLorDevice.getAwDeviceUid(app), "127.0.0.1",
                    0, 0, "", "awcm", true, false);
            AwcmMessageUtils.processResponse(TransformerFactory.create().fetchEnvelope(
                    "{\"messages\":[{\"type\":3,\"originuuid\":\"console\",\"payload\":{\"command\":\"Sync\"}}]}"), awcm);
            List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
            Intent sync = sent.get(sent.size() - 1);
            assertEquals("com.lanrilor.awcm.sync", sync.getAction());
            assertEquals(1, app.getPackageManager().queryBroadcastReceivers(sync, 0).size());
            StartLauncher.idle();
            // the receiver hands the intent to its job intent service (Robolectric keeps no work items: run it here)
            Robolectric.buildService(BroadcastIntentService.class).create().get()
                    .onHandleWork(BroadcastIntentService.createDelegateIntent(app, sync));

            for (int i = 0; i < 100 && !console.commands.statuses.containsKey(id); i++) {
                Thread.sleep(100);
            }
            assertEquals(Integer.valueOf(CommandStatusType.SUCCESS.value), console.commands.statuses.get(id));
        } finally {
            console.stop();
        }
    }

    @Test
    public void unknownCommandsAreAnsweredWithAFailureAndNamelessPushesAreDropped() {
        AgentCommand command = CommandFactory.create(push("Reboot"), null);
        assertTrue(command instanceof UnsupportedCommand);
        assertTrue(command.execute().contains("Command Not Supported"));

        assertNull(CommandFactory.create(push(null), null));

        // handed on by the AWCM client, the nameless push is dropped and the Sync push after it still runs
        Application app = RuntimeEnvironment.getApplication();
        AwcmConfiguration awcm = new AwcmConfiguration(app, "device", "127.0.0.1", 0, 0, "", "awcm", true, false);
        int before = Shadows.shadowOf(app).getBroadcastIntents().size();
        AwcmMessageUtils.processResponse(TransformerFactory.create().fetchEnvelope(
                "{\"messages\":[{\"type\":3,\"originuuid\":\"console\",\"payload\":{}},"
                        + "{\"type\":3,\"originuuid\":\"console\",\"payload\":{\"command\":\"Sync\"}}]}"), awcm);
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(before + 1, sent.size());
        assertEquals("com.lanrilor.awcm.sync", sent.get(before).getAction());
    }
}
