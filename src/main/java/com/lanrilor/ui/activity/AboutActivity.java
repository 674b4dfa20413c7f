/*
 * Hosts the about screen. On creation it sets the action bar title and up button, inflates the
 * layout, copies the legal link values from the launching intent into default preferences, and
 * then shows AboutFragment in the fragment_about container. Back and the up button first pop any
 * fragments on the back stack before leaving the activity.
 */
package com.lanrilor.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.sdk.context.SdkContextHolder;

import com.lanrilor.login.SDKBaseActivity;
import com.lanrilor.ui.fragments.AboutFragment;

/**
 * It is responsible for showing other information such as open source libraries etc. of application.
 */
public class AboutActivity extends SDKBaseActivity {

    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ResourceIds.awsdk_title_activity_about);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setContentView(LayoutIds.awsdk_activity_about);

        // Runs before the fragment transaction, so the stored values are in place by the time
        // AboutFragment is created.
        saveLegalUrls();

        Fragment aboutFragment = new AboutFragment();
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_about, aboutFragment).commit();
    }

    /**
     * Save the OpenSource and Privacy Policy URLs in app preference
     */
    public final void saveLegalUrls() {
        // Each extra is stored under the same key it arrived with. A missing extra reads as null,
        // and putString with null removes that key from preferences.
        Bundle intentExtra = getIntent().getExtras();
        String licenseUrl = intentExtra.getString("open_source_url");
        String privacyUrl = intentExtra.getString("privacy_policy_url");
        String licenseFileName = intentExtra.getString("open_source_file_name");
        SharedPreferences.Editor editor = SdkContextHolder.getContext().getDefaultPreferences().edit();
        editor.putString("privacy_policy_url", privacyUrl);
        editor.putString("open_source_url", licenseUrl);
        editor.putString("open_source_file_name", licenseFileName);

        // commit writes synchronously, so the values are persisted before the fragment is added.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // With one fragment pushed (count 1), back pops it and stays on this screen; with none, it
        // closes the activity.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
