package afw.devicepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PersistableBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.Utils;

/** Provisioning complete (J5): the work profile of a corporate-owned device starts its activation with the extras that the device owner sent. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningCompleteRulesTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aProfileFromTheDeviceOwnerOfCompStartsTheProfileActivation() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName admin = Utils.getDeviceAdminComponent(app);
        // The admin is profile owner, not device owner, because the receiver here runs as the work
        // profile.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setProfileOwner(admin);
        // the admin extras as ProfileEncodeAgentDataTask fills them for COMP
        PersistableBundle extras = new PersistableBundle();
        extras.putBoolean("from_DO_COMP", true);

        // The receiver is called directly rather than broadcast, so the intent needs no component.
        new GalreZoDeviceAdminReceiver().onIntentReceived(app, new Intent(DeviceAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras));

        // The receiver's effect is to start this app's launcher activity.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());
        PersistableBundle handedOn = launch.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
        // The extras are handed on with from_DO_COMP still true.
        assertTrue(handedOn.getBoolean("from_DO_COMP"));
    }
}
