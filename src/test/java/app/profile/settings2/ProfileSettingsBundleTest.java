package app.profile.settings2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A profile group's settings (J6, the managed configuration a console profile hands to an app)
 * become the Bundle that is applied: each setting is converted by its type, nested bundles and
 * arrays come from the XML that the console puts in the value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileSettingsBundleTest {

    /** Records what the bundle hands on to its extension point after its own conversion. */
    static class RecordingBundle extends ProfileSettingsBundle {
        final List<String> handedOn = new ArrayList<>();

        RecordingBundle(String id, String name) {
            super(id, name);
        }

        /**
         * Records instead of writing, so every value in the bundle comes from the base conversion,
         * which has already run.
         */
        @Override
        public void putSetting(Bundle target, String type, String name, String value) {
            handedOn.add(type + ":" + name);
        }
    }

    @Test
    public void settingsAreConvertedByTheirType() throws Exception {
        RecordingBundle group = new RecordingBundle("7", "AppConfig");
        group.addSetting("Server", "https%3A%2F%2Fmail.example.test%2Fa+b", "string");
        // Case does not matter: "TRUE" is true, and any other word, such as "yes", is false.
        group.addSetting("Sync", "TRUE", "boolean");
        group.addSetting("Off", "yes", "boolean");
        group.addSetting("Port", "8443", "integer");
        // "12a" does not parse, so Broken is left out of the bundle but is still handed on.
        group.addSetting("Broken", "12a", "integer");
        // vpn-whitelist values are not decoded; the %2C stays.
        group.addSetting("Apps", "a%2Cb", "vpn-whitelist");
        // An empty type keeps the value raw and is handed on as "string".
        group.addSetting("Plain", "x%20y", "");

        Bundle bundle = group.buildBundle();

        assertEquals("7", bundle.getString("ConfigurationGroupID"));
        assertEquals("AppConfig", bundle.getString("ConfigurationGroupName"));
        assertEquals("https://mail.example.test/a b", bundle.getString("Server"));
        assertTrue(bundle.getBoolean("Sync"));
        assertFalse(bundle.getBoolean("Off", true));
        assertEquals(8443, bundle.getInt("Port"));
        assertFalse("an integer that does not parse is left out", bundle.containsKey("Broken"));
        assertEquals("kept verbatim", "a%2Cb", bundle.getString("Apps"));
        assertEquals("an untyped value is stored raw", "x%20y", bundle.getString("Plain"));
        // every setting is handed on, an untyped one as a string
        assertEquals("string:Plain", group.handedOn.get(group.handedOn.size() - 1));
        // Seven settings give seven hand-ons, Broken included.
        assertEquals(7, group.handedOn.size());
    }

    @Test
    public void nestedBundleAndArrayComeFromTheValueXml() throws Exception {
        RecordingBundle group = new RecordingBundle("1", "Vpn");
        // Nested parms are decoded and typed like top-level ones. A bundle-typed parm takes its
        // content from a child bundle element, not a value attribute.
        group.addSetting("Account",
                "<bundle><parm name=\"User\" value=\"j%20doe\" type=\"string\"/>"
                        + "<parm name=\"Retries\" value=\"3\" type=\"integer\"/>"
                        + "<parm name=\"Inner\" type=\"bundle\"><bundle><parm name=\"On\" value=\"true\" type=\"boolean\"/></bundle></parm>"
                        + "</bundle>",
                "bundle");
        // A string-array value is an array element of string children, kept in order.
        group.addSetting("Hosts", "<array><string>a.test</string><string>b.test</string></array>", "string-array");

        Bundle bundle = group.buildBundle();

        Bundle account = bundle.getBundle("Account");
        assertEquals("j doe", account.getString("User"));
        assertEquals(3, account.getInt("Retries"));
        assertTrue(account.getBundle("Inner").getBoolean("On"));
        assertArrayEquals(new String[] {"a.test", "b.test"}, bundle.getStringArray("Hosts"));
    }

    @Test
    public void childGroupsNestAndTheCacheIsDroppedOnChange() throws Exception {
        RecordingBundle parent = new RecordingBundle("1", "Parent");
        parent.addSetting("Mail", "x", "string");
        RecordingBundle child = new RecordingBundle("9", "Mail");
        child.addSetting("Host", "h", "string");
        // The child's name Mail collides with the parent's Mail setting, so it is keyed as name,
        // underscore, id: Mail_9.
        parent.addChild(child);

        Bundle first = parent.buildBundle();
        assertEquals("x", first.getString("Mail"));
        assertEquals("a child whose name is taken is keyed with its id", "h",
                first.getBundle("Mail_9").getString("Host"));
        // With no change in between, the cached instance is returned again.
        assertTrue(first == parent.buildBundle());

        // Adding a setting drops the cache, so the next build makes a new Bundle.
        parent.addSetting("Extra", "1", "integer");
        Bundle second = parent.buildBundle();
        assertNotSame(first, second);
        assertEquals(1, second.getInt("Extra"));
    }

    @Test
    public void defaultBundleHoldsEmptyValuesOfEachType() {
        RecordingBundle group = new RecordingBundle("1", "G");
        group.addSetting("S", "value", "string");
        group.addSetting("B", "true", "boolean");
        group.addSetting("I", "5", "integer");
        group.addSetting("A", "<array><string>a</string></array>", "string-array");

        // Defaults by type are "" for string, false for boolean, -1 for integer and an empty
        // string-array. The given values are ignored.
        Bundle defaults = group.buildDefaultBundle();

        assertEquals("", defaults.getString("S"));
        assertFalse(defaults.getBoolean("B", true));
        assertEquals(-1, defaults.getInt("I"));
        assertEquals(0, defaults.getStringArray("A").length);
    }
}
