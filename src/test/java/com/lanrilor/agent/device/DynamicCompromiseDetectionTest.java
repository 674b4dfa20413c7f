package com.lanrilor.agent.device;

import static org.junit.Assert.assertEquals;

import com.lanrilor.core.LanriLorDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import host.ShadowLanriLorDevice;
import host.StartLauncher;

/** Job J9: the dynamic compromise check's answer once its wait for the engine has ended. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCompromiseDetectionTest {

    @After
    public void tearDown() {
        ShadowLanriLorDevice.engineRules = null;
    }

    @Test
    public void aResultThatComesAfterTheWaitLeavesTheReturnedMapAlone() throws InterruptedException {
        ShadowLanriLorDevice.engineRules = Collections.singletonMap("magisk", false);
        // The checks that the application starts by itself run first.
        StartLauncher.idle();
        // The waiting thread is interrupted, so its wait ends before the engine's result is delivered.
        Thread.currentThread().interrupt();
        Map<String, Boolean> codes = LanriLorDevice.runDynamicCompromiseDetection(RuntimeEnvironment.getApplication());
        Map<String, Boolean> returned = new LinkedHashMap<>(codes);
        ShadowLooper.idleMainLooper();

        assertEquals(returned, codes);
    }
}
