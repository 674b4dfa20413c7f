package afw.devicepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;

import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device owner's restrictions (J5): how the console's values read, and that each restriction follows the latest policy. */
@RunWith(RobolectricTestRunner.class)
public class AfwRestrictionsRulesTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void consoleValuesReadCaseInsensitivelyAndAnythingButTrueDisallows() {
        AfWRestrictionPolicy policy = new AfWRestrictionPolicy();
        policy.onResult("ALLOWCAMERA", "TRUE");
        policy.onResult("allowFactoryReset", "yes");
        policy.onResult("unknownKey", "false");
        policy.onResult("workAllowInstallFromUnknownSources", "1");

        assertTrue(policy.allowCamera);
        assertFalse(policy.allowFactoryReset);
        assertEquals("the console's 1 (allowed) is stored inverted", 0, policy.workAllowInstallFromUnknownSources);
        policy.onResult("workAllowInstallFromUnknownSources", "0");
        assertEquals(1, policy.workAllowInstallFromUnknownSources);
    }

    @Test
    public void aGroupThatEnablesAnOffByDefaultFlagEnablesItInTheMergedPolicy() {
        AfWRestrictionPolicy master = new AfWRestrictionPolicy();
        AfWRestrictionPolicy group = new AfWRestrictionPolicy();
        group.onResult("allowSecurityLogging", "true");
        master.registerCallback(group);
        assertTrue(master.allowSecurityLogging);
    }

    @Test
    public void aLaterPolicyThatAllowsAgainClearsTheRestriction() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(context.getPackageName(), GalreZoDeviceAdminReceiver.class.getName());
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setDeviceOwner(admin);
        AfwManager manager = new AfwManager(context, admin);
        UserManager users = context.getSystemService(UserManager.class);

        AfWRestrictionPolicy strict = new AfWRestrictionPolicy();
        strict.onResult("allowCamera", "false");
        strict.onResult("allowFactoryReset", "false");
        manager.setRestrictions(strict);
        assertTrue(dpm.getCameraDisabled(admin));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));

        manager.setRestrictions(new AfWRestrictionPolicy());
        assertFalse(dpm.getCameraDisabled(admin));
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
    }
}
