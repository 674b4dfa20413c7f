package app.command.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrilor.bizlib.command.CommandType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The id, type and target of a console command (J7), which decide what runs and where it is forwarded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandMessageParserTest {

    @Test
    public void firstTypeWinsIdIsTrimmedAndTargetIsRead() throws Exception {
        // Two type elements, 4 and then 2: the first one stays, so the type is LOCK. The spaces
        // around the id are trimmed.
        CommandMessageParser parser = new CommandMessageParser(
                "<Command><Id> 42 </Id><Type>4</Type><type>2</type><Target>2</Target></Command>");
        parser.parse();
        assertEquals("42", parser.commandId);
        assertEquals(CommandType.LOCK, parser.type);
        assertEquals(2, parser.target);
    }

    @Test
    public void invalidTargetStaysZeroAndUnknownTypeIsUnknown() throws Exception {
        CommandMessageParser parser = new CommandMessageParser(
                "<Command><Id>7</Id><Type>31337</Type><Target>other</Target></Command>");
        parser.parse();
        assertEquals(CommandType.UNKNOWN, parser.type);
        assertEquals(0, parser.target);
    }

    @Test
    public void nonNumericTypeAbortsTheParse() {
        Throwable failure = null;
        try {
            // A non-numeric Type throws, unlike a non-numeric Target.
            new CommandMessageParser("<Command><Type>lock</Type></Command>").parse();
        } catch (Exception e) {
            failure = e;
        }
        // The NumberFormatException may come wrapped, so the cause chain is walked to find it.
        while (failure != null && !(failure instanceof NumberFormatException)) {
            failure = failure.getCause();
        }
        assertTrue(failure instanceof NumberFormatException);
    }
}
