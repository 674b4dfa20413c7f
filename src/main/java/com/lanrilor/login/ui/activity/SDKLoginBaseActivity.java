/*
 * Base for the simplified-enrollment login screens that applies the login splash theme and turns
 * the action bar into a transparent, untitled overlay. Every subclass except SDKPasscodeActivity
 * also gets a back arrow as its Up button. When isValid() fails, the splash flow is launched and
 * the activity finishes. Branding is applied to actionView and logoView, which subclasses bind
 * from their own layouts.
 */
package com.lanrilor.login.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.branding.BrandingManager;
import sdk.session.SessionManager;
import app.init.DrawableIds;
import app.init.StyleRes2;

public abstract class SDKLoginBaseActivity extends SDKSplashBaseActivity
{
    /**
     * Both views are assigned by subclasses after they set their layout; onBrandingManagerReady
     * uses them to apply branding and show the logo bitmap.
     */
    public AWNextActionView actionView;
    public ImageView logoView;

    @Override
    public int getSplashTheme()
    {
        return StyleRes2.SimplifiedEnrollmentLoginTheme;
    }

    @Override
    public void onBrandingManagerReady(BrandingManager brandingManager)
    {
        brandingManager.applyTo(actionView);
        brandingManager.loadInputLogo(megaBitmap -> logoView.setImageBitmap(megaBitmap));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The overlay feature has to be requested before super.onCreate, because window features
        // cannot be requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // The passcode screen gets no Up arrow, while all other subclasses get the toolbar
        // back-arrow drawable.
        if (!(this instanceof SDKPasscodeActivity))
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable navigationIcon = ContextCompat.getDrawable(getApplicationContext(), DrawableIds.awsdk_back_arrow_toolbar);
            getSupportActionBar().setHomeAsUpIndicator(navigationIcon);
            actionBar.setHomeButtonEnabled(true);
        }
        actionBar.setTitle("");

        // A transparent background and zero elevation let the overlaid action bar sit over the
        // content without a visible bar or shadow.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        actionBar.setElevation(0);

        if (!isValid())
        {
            SessionManager.launchSplash(getApplicationContext());
            // finish() only schedules the close, so a subclass's onCreate still runs to completion
            // after this returns.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up behaves exactly like back for all subclasses.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
