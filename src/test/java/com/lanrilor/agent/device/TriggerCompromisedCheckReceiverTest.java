package com.lanrilor.agent.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanrilor.afw.lib.AfwApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.concurrency.CompromiseStatus;
import host.ShadowLanriLorDevice;
import host.StartLauncher;

/** Job J9: from the start, the compromised-check broadcast runs the device's root check and flags a rooted device. */
@RunWith(RobolectricTestRunner.class)
public class TriggerCompromisedCheckReceiverTest {

    @Test
    public void triggeredCheckFlagsARootedDevice() throws Exception {
        // What the native detection engine reports when it has run its rules (the engine itself cannot run here):
        // at the start it finds the device clean.
        Map<String, Boolean> checks = new LinkedHashMap<>();
        // A true rule means the device passes it: with both rules true, the start-up check must
        // leave it unflagged.
        checks.put("magisk", true);
        checks.put("xposed", true);
        ShadowLanriLorDevice.engineRules = checks;
        StartLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        CompromiseStatus device = AfwApp.getAppContext().getDevice();
        // Allows up to three idle rounds for the start-up check. Flagging earlier ends the wait
        // and fails the assertion below.
        waitForFlag(3, device);
        assertFalse(device.isCompromised());

        // From here only the magisk rule fails.
        checks.put("magisk", false);
        Intent trigger = new Intent("com.lanrilor.agent.device.TRIGGER_COMPROMISED_CHECK").setPackage(app.getPackageName());
        // Exactly one receiver handles the action in the app's package; it is built from its class
        // name and called directly.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(trigger, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, trigger);
        // Allows thirty rounds for the triggered check, ending early once the device is flagged.
        waitForFlag(30, device);

        assertTrue(device.isCompromised());
        // Exactly one reason is recorded, matching the single failing rule.
        assertEquals(Collections.singletonList(90422), device.getCompromiseReasons());
    }

    /** Lets the checks run for the given idle rounds or until the device is flagged. */
    private static void waitForFlag(int rounds, CompromiseStatus device) throws InterruptedException {
        // Returns after the rounds even when unflagged, so callers must assert the outcome.
        for (int i = 0; i < rounds && !device.isCompromised(); i++) {
            StartLauncher.idle();
        }
    }
}
