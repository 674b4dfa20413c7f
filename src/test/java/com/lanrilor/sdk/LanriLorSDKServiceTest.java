package com.lanrilor.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.agent.sdk.ISdkService;
import app.config.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SDK services for other managed apps (J21): a managed app binds the agent's SDK service and asks
 * it through the binder chain (ServiceBinder -> BinderProxyHandler -> SdkServiceBinder), which
 * answers from the agent's enrollment state.
 */
@RunWith(RobolectricTestRunner.class)
public class LanriLorSDKServiceTest {

    @Test
    public void aBoundAppReadsTheAgentsEnrollmentThroughTheBinderChain() throws Exception {
        ConfigurationManager.resetInstance();
        LanriLorSDKService service = Robolectric.buildService(LanriLorSDKService.class).create().get();
        ISdkService sdk = ISdkService.Stub.asInterface(service.onBind(new Intent()));

        assertEquals(0, sdk.isEnrolled());
        ConfigurationManager.getInstance().setDeviceEnrolled(true);
        assertEquals(1, sdk.isEnrolled());
    }
}
