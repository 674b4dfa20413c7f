package afw.devicepolicy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.comm.binding.AccountExpiredCommunicator;

/** Job J5: as device owner, the agent's device policy hides a system app and then reports it blocked. */
@RunWith(RobolectricTestRunner.class)
public class AfwManagerTest {

    @Test
    public void deviceOwnerHidesSystemApp() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(context.getPackageName(), GalreZoDeviceAdminReceiver.class.getName());
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
        PackageInfo systemApp = new PackageInfo();
        systemApp.packageName = "com.example.browser";
        systemApp.applicationInfo = new ApplicationInfo();
        systemApp.applicationInfo.packageName = systemApp.packageName;
        systemApp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(systemApp);

        AfwManager manager = new AfwManager(context, admin);

        assertTrue(manager.isPolicyActive());
        assertFalse(manager.isPackageBlocked("com.example.browser"));
        assertTrue(manager.hideApplication("com.example.browser"));
        assertTrue(manager.isPackageBlocked("com.example.browser"));
    }

    @Test
    public void freshManagerAppliesLockTaskPackages() {
        // A fresh manager applies the kiosk allowlist through the device policy manager.
        Context context = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(context.getPackageName(), GalreZoDeviceAdminReceiver.class.getName());
        DevicePolicyManager dpm = context.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setDeviceOwner(admin);

        AfwManager manager = new AfwManager(context, admin);

        assertTrue(manager.setAllowedPackages(new String[] {"com.example.kiosk"}));
        assertArrayEquals(new String[] {"com.example.kiosk"}, dpm.getLockTaskPackages(admin));
    }

    @Test
    public void accountExpiredCommunicatorAnswersTheWorkAccountState() {
        // The other profile's ask for the work account's state gets this side's flag: not expired.
        Bundle answer = new AccountExpiredCommunicator() { }.processGetRequest(new Bundle());
        assertFalse(answer.getBoolean("expired", true));
    }
}
