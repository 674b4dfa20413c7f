package app.branding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The portal's branding as the catalog's screens (colours) and the sign-in screen (logo, company) take it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PortalBrandingParserTest {

    @Test
    public void shortHexColoursAreExpandedAndOthersKept() {
        PortalBrandingParser parser = new PortalBrandingParser("{\"portalBranding\":{"
                + "\"mastheadBackgroundColor\":\"#09f\",\"backgroundColor\":\"#336699\","
                + "\"mastheadForegroundColor\":\"white\",\"letteringEffect\":\"none\",\"foregroundColor\":\"#FFF\"}}");

        // A three-digit colour is expanded by doubling each digit: #09f becomes #0099ff, and lower
        // case is kept.
        assertEquals("#0099ff", parser.getMastheadBackgroundColor());
        assertEquals("#336699", parser.getBackgroundColor());
        // Named colours are passed through unchanged.
        assertEquals("white", parser.getMastheadForegroundColor());
        // #FFF becomes #FFFFFF, and upper case is kept.
        assertEquals("#FFFFFF", parser.getForegroundColor());
    }

    @Test
    public void withoutPortalBrandingNoColourIsSet() {
        // Without a portalBranding object every colour getter returns null.
        PortalBrandingParser parser = new PortalBrandingParser("{\"signInBranding\":{}}");

        assertNull(parser.getBackgroundColor());
        assertNull(parser.getMastheadBackgroundColor());
    }

    @Test
    public void signInScreenTakesLogoAndCompanyAndSkipsTheRest() {
        SignInBrandingParser parser = new SignInBrandingParser("{\"signInScreenBranding\":{"
                + "\"backgroundColor\":\"#fff\",\"logoUrl\":\"https://portal.example.test/logo.png\","
                + "\"unknownKey\":\"x\",\"companyName\":\"Example Co\"}}");

        // backgroundColor and the unknown key are skipped without error.
        assertEquals("https://portal.example.test/logo.png", parser.getLogoUrl());
        assertEquals("Example Co", parser.getCompanyName());
        // The sign-in parser reads only signInScreenBranding, so other objects give null.
        assertNull(new SignInBrandingParser("{\"portalBranding\":{}}").getCompanyName());
    }
}
