package com.lanrilor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import app.agent.sdk.ISdkService;
import app.appwrapper2.SdkServiceBinder;
import app.config.ConfigurationManager;
import app.db2.ApplicationDbAdapter;
import app.sdk.context.SdkContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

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
        Intent bind = new Intent("com.lanrilor.sdk.ILanriLorSDKService");
        ServiceInfo found = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)
                .get(0).serviceInfo;
        bind.setComponent(new ComponentName(found.packageName, found.name));
        Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), bind)
                .create().get();
        ISdkService sdk = ISdkService.Stub.asInterface(service.onBind(bind));

        assertEquals(0, sdk.isEnrolled());
        // the enrolled state, seeded through the store that enrollment writes (ConfigurationManager)
        ConfigurationManager.getInstance().setDeviceEnrolled(true);
        assertEquals(1, sdk.isEnrolled());
    }

    @Test
    public void aManagedAppComingToTheForegroundIsRecordedForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an app of the console's list, signed with the certificate that the list holds for it
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
            store.load(in, null);
        }
        byte[] certificate = store.getCertificate(store.aliases().nextElement()).getEncoded();
        PackageInfo sdkApp = new PackageInfo();
        sdkApp.packageName = "com.example.sdkapp";
        sdkApp.signatures = new Signature[] {new Signature(certificate)};
        Shadows.shadowOf(app.getPackageManager()).installPackage(sdkApp);
        new ApplicationDbAdapter(app).addAppInfo(new ApplicationInformation("", sdkApp.packageName, 0, "SDK app",
                false, false, Base64.encodeToString(certificate, Base64.NO_WRAP), "1", "", false));

        SdkContextHolder.getContext().initialize(app);
        try {
            // SDKManager.updateAppForgroundStatus, past the binder chain's caller check
            new SdkServiceBinder(app, AfwApp.getAppContext().getClient()).revokeSsoSession(sdkApp.packageName);
            assertTrue(SdkContextHolder.getContext().getDefaultPreferences().contains("appForGround" + sdkApp.packageName));
        } finally {
            SdkContextHolder.reset();
        }
    }
}
