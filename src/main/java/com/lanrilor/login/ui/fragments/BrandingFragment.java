package com.lanrilor.login.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.branding.BrandingManager;
import app.branding.BrandingManagerListener;
import app.branding.BrandingHost;
import app.branding.BitmapCallback;
import app.init.ViewIds;

/**
 * A fragment that applies branding ({@link BrandingManager}) to its view
 * when the fragment resumes.
 *
 * <p>At a minimum, the layout for this fragment must have an {@link AWNextActionView} element and a
 * {@link android.widget.ImageView} with ViewIds.awsdk_action_view
 * and ViewIds.awsdk_splash_img IDs respectively.
 */
public abstract class BrandingFragment extends Fragment implements BrandingManagerListener {
    /**
     * Set in onViewCreated; null until the view exists, so branding applied before that would
     * dereference null views.
     */
    public AWNextActionView nextActionView;
    public ImageView splashImage;

    @Override
    public void onBrandingManagerReady(BrandingManager brandingManager) {
        brandingManager.applyTo(nextActionView);

        // The logo arrives through a callback, so splashImage must still be valid when it fires;
        // it is not checked for null here.
        brandingManager.loadInputLogo(new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                splashImage.setImageBitmap(bitmap);
            }
        });
    }

    public void applyBranding() {
        // getActivity() is not null-checked, so this must only run while the fragment is
        // attached, as it is from onResume.
        Context applicationContext = getActivity().getApplicationContext();
        // Branding is skipped silently when the application does not implement BrandingHost.
        if (applicationContext instanceof BrandingHost) {
            BrandingHost host = (BrandingHost) applicationContext;
            onBrandingManagerReady(host.getBrandingManager());
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so branding is reapplied after returning from another screen, not
        // only on first display.
        applyBranding();
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        nextActionView = view.findViewById(ViewIds.awsdk_action_view);
        splashImage = view.findViewById(ViewIds.awsdk_splash_img);
    }
}
