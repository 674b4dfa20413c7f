/*
 * Shows the about screen from a preference resource, puts the app's version name in the version
 * entry's summary, and opens LegalActivity when the legal entry is tapped. PreferenceCompat's own
 * onCreate calls onCreatePreferences, so super.onCreate must run first. Only then do the two keys
 * looked up afterwards exist.
 */
package com.lanrilor.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lanrilor.ui.activity.LegalActivity;

import app.util2.Logger2;
import app.init.XmlIds;

public class AboutFragment extends PreferenceFragmentCompat {

    public static final String TAG = AboutFragment.class.getSimpleName();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(XmlIds.awsdk_preferences_about);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preference appVersionPref = findPreference("key_app_version");
        String version;

        // The version name comes from the package manager's record for this app's own package
        // name, with no flags requested.
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger2.error(TAG, "Unable to retrieve version.", exception);
            // If the package manager has no record, the summary shows "-" instead of the screen
            // failing.
            version = "-";
        }
        appVersionPref.setSummary(version);

        findPreference("key_legal").setOnPreferenceClickListener((Preference preference) -> {
            startActivity(new Intent(getActivity(), LegalActivity.class));
            return true;
        });

    }
}
