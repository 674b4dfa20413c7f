package com.lanrilor.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import host.ShadowLanriLorDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job J9: the detection engine's rule results reach the waiting caller through the manager's
 * callbacks on the main looper, and each failed check becomes its compromise code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanriLorDeviceTest {

    @After
    public void engineGone() {
        ShadowLanriLorDevice.engineRules = null;
    }

    @Test
    public void failedRuleBecomesCompromiseCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // What the native engine reports when it has run the rules (the engine itself cannot run here).
        Map<String, Boolean> checks = new LinkedHashMap<>();
        checks.put("magisk", false);
        checks.put("xposed", true);
        ShadowLanriLorDevice.engineRules = checks;
        AtomicReference<Map<String, Boolean>> result = new AtomicReference<>();
        Thread caller = new Thread(() -> result.set(LanriLorDevice.runDynamicCompromiseDetection(context)));
        caller.start();
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(10);
        }

        assertEquals(checks, result.get());
        List<Integer> codes = LanriLorDevice.getDCDErrorCodes(result.get());
        assertEquals(Collections.singletonList(90422), codes);
    }
}
