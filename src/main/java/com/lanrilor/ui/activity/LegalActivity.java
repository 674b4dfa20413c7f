/*
 * Shows legal information as a preference-header list loaded from XML, with fragments limited to
 * three classes. onPostCreate replaces the default title with an inflated Material toolbar
 * carrying a tinted back arrow. It finds the toolbar's container by walking up from the preference
 * list view.
 */
package com.lanrilor.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.core.res.ColorIds;
import app.init.DrawableIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.XmlIds;

import com.lanrilor.login.SDKBasePreferenceActivity;
import com.lanrilor.ui.fragments.legal.IntellectualPropertyNoticesFragment;
import com.lanrilor.ui.fragments.legal.OpenSourceLicenseFragmentNew;
import com.lanrilor.ui.fragments.legal.PrivacyPolicyFragment;

import java.util.List;

/**
 * Activity responsible for showing the legal information related to application.
 */
public class LegalActivity extends SDKBasePreferenceActivity {

    public Toolbar toolbar;

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(XmlIds.awsdk_preference_headers_legal, target);
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // PreferenceActivity asks this before instantiating a header's fragment, and any class
        // name other than these three is refused.
        return (PrivacyPolicyFragment.class.getName().equals(fragmentName) ||
                OpenSourceLicenseFragmentNew.class.getName().equals(fragmentName) ||
                IntellectualPropertyNoticesFragment.class.getName().equals(fragmentName));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Renders Material design toolbar with back button as up indicator
     *
     * @param savedInstanceState Saved Bundle for activity
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);

        super.onPostCreate(savedInstanceState);

        // The framework title view is removed, if present, so only the toolbar shows a title.
        View title = findViewById(android.R.id.title);
        if (title != null) {
            ViewManager parent = (ViewManager) title.getParent();
            parent.removeView(title);
        }
        // The container sits three parents above the list view and must be a LinearLayout. The
        // toolbar is inflated against it for layout params but added by hand at index 0, so it
        // sits above the list.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(LayoutIds.awsdk_matd_toolbar, root, false);
        toolbar.setTitle(ResourceIds.awsdk_title_activity_legal);
        root.addView(toolbar, 0); // insert at top
        setToolbar(toolbar);

        Drawable leftArrow = ContextCompat.getDrawable(getApplicationContext(), DrawableIds.awsdk_back_arrow_toolbar);
        // setTint exists only from API 21, so on older devices the arrow keeps its drawable's own
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftArrow.setTint(getResources().getColor(ColorIds.textPrimary));
        }

        // The tinted arrow replaces the default up indicator.
        getSupportActionBar().setHomeAsUpIndicator(leftArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
