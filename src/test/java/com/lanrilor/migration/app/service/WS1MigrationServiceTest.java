package com.lanrilor.migration.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.greenbox.storage.GarnetPrefs;
import app.migration.ipc.IMigrationService;

/** J20, from the start: the hub binds the app's migration service by its component and its requests reach the handlers. */
@RunWith(RobolectricTestRunner.class)
public class WS1MigrationServiceTest {

    @Test
    public void theHubsRequestsAreAnsweredAndEnablementIsRecordedUntilMigrationCompleted() throws Exception {
        host.StartLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Bound by explicit component, as the hub does. The class is named as a string, so the
        // manifest resolves it.
        Intent bind = new Intent().setComponent(new ComponentName(app.getPackageName(),
                "com.lanrilor.migration.app.service.WS1MigrationService"));
        ServiceInfo found = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        // Another app binds this service, so it has to be exported.
        assertTrue(found.exported);
        // The class declared in the manifest is the one built and tested.
        Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), bind)
                .create().get();
        // The cast holds because the binder returned in-process is the service's own
        // implementation.
        IMigrationService migration = (IMigrationService) service.onBind(bind);
        GarnetPrefs prefs = new GarnetPrefs(app);
        assertFalse(prefs.isEnablementDone());

        // request 10: ENABLEMENT
        assertEquals("SUCCESS", migration.sendRequest(10, new Bundle()).getString("RESULT"));
        assertTrue(prefs.isEnablementDone());
        // Enablement also stamps a start time.
        assertTrue(prefs.getMigrationInitiatedTime() > 0);

        // request 4: the WS1 info, given until the migration is completed, refused after
        assertEquals("SUCCESS", migration.sendRequest(4, new Bundle()).getString("RESULT"));
        // Setting the completed flag alone turns request 4 from success to failure.
        prefs.setAppMigrationCompleted(true);
        assertEquals("FAILURE", migration.sendRequest(4, new Bundle()).getString("RESULT"));
        // an unknown request gets the failure handler's answer, not an exception
        assertEquals("FAILURE", migration.sendRequest(99, new Bundle()).getString("RESULT"));
    }
}
