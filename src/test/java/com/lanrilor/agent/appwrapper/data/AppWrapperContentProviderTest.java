package com.lanrilor.agent.appwrapper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.appwrapper.AppWrapperUtility;
import host.StartLauncher;

/**
 * SDK services for other managed apps (J21), app wrapping, from the start: a wrapped app reads the policy that the
 * agent stored for it through the agent's app-wrapping provider, under the authority it is built with.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWrapperContentProviderTest {

    @Test
    public void aWrappedAppReadsThePasscodePolicyStoredForIt() throws Exception {
        StartLauncher.launch();
        // the passcode policy that an app-wrapping profile (AuthenticationProfile) stores for the wrapped app
        AppWrapperUtility.savePasscodePolicy("com.example.wrapped", 1, true, 2, 6, 1, "profile-1", 0, 0);

        Cursor policy = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.lanrilor.vmworkspace.appwrapper.data.contentprovider/appwrapper"),
                new String[] {"packageId", "column_authentication_passcode_length"}, "packageId = ?",
                new String[] {"com.example.wrapped"}, null);
        assertTrue(policy.moveToFirst());
        assertEquals(6, policy.getInt(1));

        // the row's id column, asked for by its name in the table
        Cursor withId = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.lanrilor.vmworkspace.appwrapper.data.contentprovider/appwrapper"),
                new String[] {"_ID", "column_authentication_passcode_length"}, "packageId = ?",
                new String[] {"com.example.wrapped"}, null);
        assertTrue(withId.moveToFirst());
        assertEquals(6, withId.getInt(1));
    }
}
