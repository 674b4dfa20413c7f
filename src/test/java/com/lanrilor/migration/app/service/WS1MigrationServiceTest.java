package com.lanrilor.migration.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.greenbox.storage.GarnetPrefs;
import app.migration.ipc.IMigrationService;

/** J20: the hub's requests reach the migration handlers through the bound service. */
@RunWith(RobolectricTestRunner.class)
public class WS1MigrationServiceTest {

    @Test
    public void enablementIsRecordedAndInfoIsRefusedOnceMigrationCompleted() throws Exception {
        WS1MigrationService service = Robolectric.setupService(WS1MigrationService.class);
        IMigrationService migration = (IMigrationService) service.onBind(new Intent());
        GarnetPrefs prefs = new GarnetPrefs(AfwApp.getAppContext());
        assertFalse(prefs.isEnablementDone());

        // request 10: ENABLEMENT
        assertEquals("SUCCESS", migration.sendRequest(10, new Bundle()).getString("RESULT"));
        assertTrue(prefs.isEnablementDone());
        assertTrue(prefs.getMigrationInitiatedTime() > 0);

        // request 4: the WS1 info, which is refused once the migration is completed
        prefs.setAppMigrationCompleted(true);
        assertEquals("FAILURE", migration.sendRequest(4, new Bundle()).getString("RESULT"));
        // an unknown request gets the failure handler's answer, not an exception
        assertEquals("FAILURE", migration.sendRequest(99, new Bundle()).getString("RESULT"));
    }
}
