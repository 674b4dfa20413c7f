package app.command.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The passcode that a console command carries, read by the SAX handler of the passcode command (J11). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasscodeXmlParserTest {

    @Test
    public void lastPasscodeElementWinsAndCaseIsIgnored() throws Exception {
        // Element names match in any case, and each passcode element overwrites the one before, so
        // 2468 wins; the other element is ignored.
        PasscodeXmlParser parser = new PasscodeXmlParser(
                "<command><Passcode value=\"1111\"/><other value=\"x\"/><PASSCODE value=\"2468\"/></command>");
        parser.parse();
        assertEquals("2468", parser.getPasscode());
    }

    @Test
    public void elementWithoutValueGivesNullAndNoElementStaysEmpty() throws Exception {
        // A passcode element without a value sets null, while a document with no such element
        // keeps the empty string it started with.
        PasscodeXmlParser noValue = new PasscodeXmlParser("<command><passcode/></command>");
        noValue.parse();
        assertNull(noValue.getPasscode());

        PasscodeXmlParser none = new PasscodeXmlParser("<command><lock/></command>");
        none.parse();
        assertEquals("", none.getPasscode());
    }

    @Test(expected = NullPointerException.class)
    public void nullDocumentIsRejected() throws Exception {
        new PasscodeXmlParser(null).parse();
    }
}
