package app.frp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Factory reset protection settings as the managed configuration bundle gives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrpParserTest {

    @Test
    public void accountsComeFromAnArrayOrASingleStringWithNullsDropped() {
        Bundle array = new Bundle();
        // The null entry is dropped and the order of the other entries is kept.
        array.putStringArray("factoryResetProtectionAdmin", new String[]{"a@example.com", null, "b@example.com"});
        assertEquals(Arrays.asList("a@example.com", "b@example.com"),
                new FrpParser().parseFrpSettings(array).getFrpAccounts());

        Bundle single = new Bundle();
        // A single string under the same key gives a one-item list.
        single.putString("factoryResetProtectionAdmin", "admin@example.com");
        assertEquals(Collections.singletonList("admin@example.com"),
                new FrpParser().parseFrpSettings(single).getFrpAccounts());
    }

    @Test
    public void anEmptyBundleLeavesFrpOnWithoutAccountsAndTheFlagTurnsItOff() {
        // With no keys, the account list is empty but FRP stays enabled. Only the disable flag
        // turns it off.
        FrpSettings defaults = new FrpParser().parseFrpSettings(new Bundle());
        assertTrue(defaults.getFrpAccounts().isEmpty());
        assertTrue(defaults.getFrpEnabled());

        Bundle disabled = new Bundle();
        disabled.putBoolean("disableFactoryResetProtectionAdmin", true);
        assertFalse(new FrpParser().parseFrpSettings(disabled).getFrpEnabled());
    }
}
