/*
 * Applies branding each time the activity resumes. If the application object is a BrandingHost,
 * its BrandingManager is handed to onBrandingManagerReady, which each subclass implements through
 * BrandingManagerListener.
 */
package com.lanrilor.login.ui.activity;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import app.branding.BrandingHost;
import app.branding.BrandingManager;
import app.branding.BrandingManagerListener;

public abstract class BrandableActivity extends AppCompatActivity implements BrandingManagerListener {
    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        applyBranding();
    }

    /**
     * Does nothing when the application is not a BrandingHost.
     */
    public void applyBranding(){
        if (getApplicationContext() instanceof BrandingHost) {
            BrandingHost brandingHost = (BrandingHost) getApplicationContext();
            BrandingManager brandingManager = brandingHost.getBrandingManager();
            onBrandingManagerReady(brandingManager);
        }
    }
}
