/*
 * Reads a web app id from the launching intent's data string, finds it among catalog web items in
 * the unencrypted Greenbox database and launches it through OtaUrlLauncher. When no id can be
 * parsed or no entry matches, the main workspace screen opens instead. In both cases
 * finishAffinity then closes this activity and the others in its task affinity.
 */
package com.lanrilor.workspace.ui.catalog;

import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import app.launch.OtaUrlLauncher;
import app.catalog.CatalogEntry;
import app.greenbox.storage.CatalogItemStorage;
import app.greenbox.storage.PlainDatabase;

public class LaunchWebAppActivity extends PasscodeProtectedActivity
{
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String webAppId = parseAppId(intent);

        PlainDatabase db = GreenboxClient.instance(this).getUnencryptedDatabase();
        CatalogItemStorage itemStorage = new CatalogItemStorage(db);
        // The lookup is skipped when parsing fails, so findByAppId never receives null.
        CatalogEntry catalogEntry = webAppId == null ? null : itemStorage.getWebItems().findByAppId(webAppId);
        if (catalogEntry != null)
        {
            new OtaUrlLauncher().launchWithOta(catalogEntry, this);
        }
        else
        {
            openWorkspace();
        }
        finishAffinity();
    }

    /**
     * Takes the text from index 28 up to "#Intent". Returns null when the data string is null,
     * lacks "#Intent" or is too short.
     */
    public final String parseAppId(Intent intent)
    {
        String dataString = intent.getDataString();
        int end = dataString == null ? -1 : dataString.indexOf("#Intent");
        // A missing data string or marker gives -1, which also falls below 28. For example,
        // "#Intent" at index 35 yields the 7 characters at 28 to 34, and a marker at exactly 28
        // yields an empty string, not null.
        if (end < 28)
        {
            return null;
        }
        return dataString.substring(28, end);
    }

    public final void openWorkspace()
    {
        Intent intent = new Intent(getApplicationContext(), WorkspaceActivity.class);
        startActivity(intent);
    }
}
