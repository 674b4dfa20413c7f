package com.lanrilor.agent.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.security.cdd.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.concurrency.CompromiseStatus;
import app.rootdetection.compliance.CompromiseDetectionManager;
import host.StartLauncher;

/** Job J9: from the start, the compromised-check broadcast runs the device's root check and flags a rooted device. */
@RunWith(RobolectricTestRunner.class)
public class TriggerCompromisedCheckReceiverTest {

    @Test
    public void triggeredCheckFlagsARootedDevice() throws Exception {
        StartLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The start runs a check of its own: the engine finds the device clean.
        Map<String, Boolean> checks = new LinkedHashMap<>();
        checks.put("magisk", true);
        checks.put("xposed", true);
        CompromiseStatus device = AfwApp.getAppContext().getDevice();
        engineReports(checks, 3, device);

        Intent trigger = new Intent("com.lanrilor.agent.device.TRIGGER_COMPROMISED_CHECK").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(trigger, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, trigger);
        checks.put("magisk", false);
        engineReports(checks, 30, device);

        assertTrue(device.isCompromised());
        assertEquals(Collections.singletonList(90422), device.getCompromiseReasons());
    }

    /**
     * What the native detection engine reports to the checks that wait for it, when it has run its rules (the engine
     * itself cannot run here); for the given seconds or until the device is flagged.
     */
    private static void engineReports(Map<String, Boolean> checks, int seconds, CompromiseStatus device) throws Exception {
        for (int i = 0; i < seconds && !device.isCompromised(); i++) {
            if (!CompromiseDetectionManager.listenerList.isEmpty()) {
                CompromiseDetectionManager.delegate.compromisedDeviceDetectionCompleted("rules-1", new LinkedHashMap<>(checks),
                        ErrorCode.SUCCESS.getCode());
            }
            StartLauncher.idle();
        }
    }
}
