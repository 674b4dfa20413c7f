package com.lanrilor.login.ui.settings.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanrilor.login.ui.settings.accountsettings.AccountSettingDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.init.ResourceIds;
import app.res.R;
import d.a.e0.u.view.HeaderCategoryListener;
import host.StartLauncher;

/**
 * The SDK settings screen as an SDK app hosts it, after the program's start: the account row opens the account
 * details, which list the server, group, management and help desk rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** The SDK app's part: an activity that hosts the settings screen and takes its header categories. */
    public static class SdkAppSettingsActivity extends AppCompatActivity implements HeaderCategoryListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the AppCompat theme applies to the window the activity
            // builds.
            setTheme(R.style.SDKBaseTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The frame takes a platform id so the fragment transaction has a container to target.
            content.setId(android.R.id.custom);
            setContentView(content);
            // commitNow puts the settings fragment in place before onCreate returns, so the test
            // can read it right after setup.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.custom, SettingsFragment.getInstance(), SettingsFragment.class.getName())
                    .commitNow();
        }

        /**
         * Empty on purpose: the host only has to be a header-category listener.
         */
        @Override
        public void onCategoriesChanged(@NonNull List<SdkHeaderCategoryView> categories) {
        }
    }

    @Test
    public void accountRowOpensTheAccountDetails() throws Exception {
        StartLauncher.launch();
        Robolectric.buildActivity(SdkAppSettingsActivity.class).setup();
        StartLauncher.idle();
        // The test reads the hosted fragment through getInstance and looks into its children.
        SettingsFragment settings = SettingsFragment.getInstance();
        SettingsListFragment list = (SettingsListFragment) settings.getChildFragmentManager()
                .findFragmentByTag(SettingsListFragment.class.getName());
        // The first category holds two rows. The account row is the first of them.
        assertEquals(2, list.headerCategories.get(0).headerListView.getChildCount());

        list.headerCategories.get(0).headerListView.getChildAt(0).performClick();
        // Lets the fragment switch made by the click take effect.
        StartLauncher.idle();

        assertTrue(settings.currentFragment instanceof AccountSettingDetailsFragment);
        AccountSettingDetailsFragment account = (AccountSettingDetailsFragment) settings.currentFragment;
        assertEquals(settings.getString(ResourceIds.awsdk_server), account.settingItems.get(0).first);
        // The details list six rows, with the server row first.
        assertEquals(6, account.settingsList.getAdapter().getItemCount());
    }
}
