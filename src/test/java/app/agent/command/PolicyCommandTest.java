package app.agent.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrilor.bizlib.command.CommandPriority;
import com.lanrilor.bizlib.command.CommandType;

import app.command.sync.CommandMessageParser;
import app.command.sync.CommandRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A console command as the send thread reads it and the order in which it runs (J7). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PolicyCommandTest {

    private static CommandRecord fromConsole(String xml) throws Exception {
        CommandMessageParser parser = new CommandMessageParser(xml);
        parser.parse();
        // The parsed type and target pick the record, and the full xml is kept as the payload that
        // priority is read from.
        return CommandFactory.getInstance().create(parser.type, parser.target, xml);
    }

    @Test
    public void payloadDecidesPriorityAndTheLastMatchWins() throws Exception {
        // Type 7 with only the password policy payload is HIGH.
        assertEquals(CommandPriority.HIGH, fromConsole(
                "<cmd><type>7</type><p>com.android.passwordpolicy</p></cmd>").getPriority());
        // Type 1 is HIGH without any payload.
        assertEquals(CommandPriority.HIGH, fromConsole("<cmd><type>1</type></cmd>").getPriority());
        // password policy then restrictions: the restrictions rule comes later and wins
        assertEquals(CommandPriority.MEDIUM, fromConsole(
                "<cmd><type>7</type><p>com.android.passwordpolicy com.lanrilor.android.restrictions</p></cmd>").getPriority());
        // kiosk payloads are raised to medium even when they also match the low rule
        assertEquals(CommandPriority.MEDIUM, fromConsole(
                "<cmd><type>7</type><p>com.lanrilor.android.eas.lanrilor com.lanrilor.android.kiosk.settings</p></cmd>").getPriority());
        // Type 3 with no matching payload is LOW.
        assertEquals(CommandPriority.LOW, fromConsole("<cmd><type>3</type></cmd>").getPriority());
    }

    @Test
    public void recordsWithTheSameTypeAndPayloadAreTheSameCommand() throws Exception {
        // The second argument differs (0 and 2), but equality ignores it; only type and payload
        // count.
        CommandRecord first = new PolicyCommand(CommandType.REBOOT, 0, "<cmd/>");
        CommandRecord again = new PolicyCommand(CommandType.REBOOT, 2, "<cmd/>");
        assertEquals(first, again);
        // remove relies on that equality, so a repeated command removes the queued one.
        assertTrue(new ArrayList<>(List.of(first)).remove(again));
    }
}
