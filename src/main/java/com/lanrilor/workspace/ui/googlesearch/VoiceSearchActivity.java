/*
 * Handles a voice or system search by opening a matching web catalog app or, failing that, the
 * main workspace screen. It first checks that the shared client exists and its auth state is
 * ready, because the catalog storage is built on the client's unencrypted database. If the client
 * isn't ready, the task is closed at once.
 */
package com.lanrilor.workspace.ui.googlesearch;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.CatalogStorage;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import app.sdkinfo.WsLog;
import app.catalog.CatalogEntry;
import app.greenbox.storage.CatalogItemStorage;
import app.greenbox.storage.PlainDatabase;
import app.launch.OtaUrlLauncher;

public class VoiceSearchActivity extends PasscodeProtectedActivity {

    public static final String TAG = VoiceSearchActivity.class.getName();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GreenboxClient client = GreenboxClient.instance(this);
        if (client == null || !client.getAuthState().isReady()) {
            WsLog.debug(TAG, "Cannot handle voice search activity as Workspace One is not yet initialized.");
            finishAffinity();
            return;
        }
        PlainDatabase database = client.getUnencryptedDatabase();
        CatalogStorage catalogStorage = new CatalogItemStorage(database);

        Intent intent = getIntent();
        // Accepts both the Google assistant search action and the platform ACTION_SEARCH. Any
        // other action does nothing here and leaves the activity open.
        if ("com.google.android.gms.actions.SEARCH_ACTION".equals(intent.getAction()) ||
                Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            WsLog.debug(TAG, String.format("Received google search intent: %s", query));
            // A query with no matching web item yields null and falls back to the workspace
            // screen.
            CatalogEntry item = catalogStorage.getWebItems().findByName(query);
            if (item != null) {
                WsLog.debug(TAG, String.format("Found web app by searching[%s]", query));
                OtaUrlLauncher ota = new OtaUrlLauncher();
                ota.launchWithOta(item, this);
            } else {
                WsLog.debug(TAG, String.format("Did not find web app by searching [%s]", query));
                Intent workspaceIntent = new Intent(getApplicationContext(), WorkspaceActivity.class);
                startActivity(workspaceIntent);
            }
            // Runs after either branch. It closes this activity and the ones below it in the task
            // once the app or workspace launch has been started.
            finishAffinity();
        }
    }
}
