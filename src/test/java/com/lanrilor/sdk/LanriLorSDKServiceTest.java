package com.lanrilor.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import app.agent.sdk.ISdkService;
import app.config.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SDK services for other managed apps (J21), from the start: a managed app finds the agent's SDK service by its action
 * (as SDKManager does), binds it and asks it through the binder chain (ServiceBinder -> BinderProxyHandler ->
 * SdkServiceBinder), which answers from the agent's enrollment state.
 */
@RunWith(RobolectricTestRunner.class)
public class LanriLorSDKServiceTest {

    @Test
    public void aManagedAppBindsTheServiceByItsActionAndReadsTheEnrollment() throws Exception {
        host.StartLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        // The action string that managed apps look the service up by.
        Intent bind = new Intent("com.lanrilor.sdk.ILanriLorSDKService");
        // Queried with meta-data, as SDKManager does. The first match is taken.
        ServiceInfo found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)
                .get(0).serviceInfo;
        // Binding needs an explicit component, filled in from the lookup.
        bind.setComponent(new ComponentName(found.packageName, found.name));
        Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), bind)
                .create().get();
        // asInterface on an in-process binder hands back the local stub directly.
        ISdkService sdk = ISdkService.Stub.asInterface(service.onBind(bind));

        // The answer is an int, 0 before enrollment and 1 after.
        assertEquals(0, sdk.isEnrolled());
        // the enrolled state, seeded through the store that enrollment writes (ConfigurationManager)
        ConfigurationManager.getInstance().setDeviceEnrolled(true);
        assertEquals(1, sdk.isEnrolled());
    }
}
