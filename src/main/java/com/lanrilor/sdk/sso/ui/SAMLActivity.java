/*
 * Hosts the SAML authentication fragment in a frame layout. onCreate inflates the frame, creates
 * the fragment, gives it the bundle that the launching intent stored under "saml_bundle_key", and
 * puts the fragment into the frame.
 */
package com.lanrilor.sdk.sso.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.util2.Logger2;
import app.res.strings.LayoutIds;
import app.res.strings.ViewIds;

public class SAMLActivity extends AppCompatActivity {
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.frame_layout);
        Logger2.info("SAMLActivity", "onCreate() ");
        Fragment fragment = new SamlAuthenticationFragment();
        // If the intent has no such extra, getBundleExtra returns null and the fragment starts
        // with no arguments.
        fragment.setArguments(this.getIntent().getBundleExtra("saml_bundle_key"));
        this.getSupportFragmentManager().beginTransaction().replace(ViewIds.fragment_frame_layout, fragment).setTransition(4099).commit();
    }
}
