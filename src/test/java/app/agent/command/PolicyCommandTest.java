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
        return CommandFactory.getInstance().create(parser.type, parser.target, xml);
    }

    @Test
    public void commandMessageGivesIdTypeAndTarget() throws Exception {
        CommandMessageParser parser = new CommandMessageParser(
                "<cmd><id> 42 </id><type>7</type><type>15</type><target>2</target><payload/></cmd>");
        parser.parse();
        assertEquals("42", parser.commandId);
        assertEquals(CommandType.INSTALL_PROFILE, parser.type);
        assertEquals(2, parser.target);

        CommandMessageParser badTarget = new CommandMessageParser("<cmd><id>1</id><type>999</type><target>x</target></cmd>");
        badTarget.parse();
        assertEquals(CommandType.UNKNOWN, badTarget.type);
        assertEquals(0, badTarget.target);
    }

    @Test
    public void payloadDecidesPriorityAndTheLastMatchWins() throws Exception {
        assertEquals(CommandPriority.HIGH, fromConsole(
                "<cmd><type>7</type><p>com.android.passwordpolicy</p></cmd>").getPriority());
        assertEquals(CommandPriority.HIGH, fromConsole("<cmd><type>1</type></cmd>").getPriority());
        // password policy then restrictions: the restrictions rule comes later and wins
        assertEquals(CommandPriority.MEDIUM, fromConsole(
                "<cmd><type>7</type><p>com.android.passwordpolicy com.lanrilor.android.restrictions</p></cmd>").getPriority());
        // kiosk payloads are raised to medium even when they also match the low rule
        assertEquals(CommandPriority.MEDIUM, fromConsole(
                "<cmd><type>7</type><p>com.lanrilor.android.eas.lanrilor com.lanrilor.android.kiosk.settings</p></cmd>").getPriority());
        assertEquals(CommandPriority.LOW, fromConsole("<cmd><type>3</type></cmd>").getPriority());
    }

    @Test
    public void commandsRunByPriorityKeepingArrivalOrderWithinOne() throws Exception {
        CommandRecord low1 = fromConsole("<cmd><type>3</type><n>1</n></cmd>");
        CommandRecord medium = fromConsole("<cmd><type>7</type><p>com.lanrilor.android.restrictions</p></cmd>");
        CommandRecord low2 = fromConsole("<cmd><type>3</type><n>2</n></cmd>");
        CommandRecord high = fromConsole("<cmd><type>1</type></cmd>");
        List<CommandRecord> commands = new ArrayList<>(List.of(low1, medium, low2, high));
        Collections.sort(commands, (a, b) -> a.getPriority().compareTo(b.getPriority()));
        assertEquals(List.of(high, medium, low1, low2), commands);
    }

    @Test
    public void recordsWithTheSameTypeAndPayloadAreTheSameCommand() throws Exception {
        CommandRecord first = new PolicyCommand(CommandType.REBOOT, 0, "<cmd/>");
        CommandRecord again = new PolicyCommand(CommandType.REBOOT, 2, "<cmd/>");
        assertEquals(first, again);
        assertTrue(new ArrayList<>(List.of(first)).remove(again));
    }
}
