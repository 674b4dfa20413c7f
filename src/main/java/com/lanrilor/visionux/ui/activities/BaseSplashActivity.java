package com.lanrilor.visionux.ui.activities;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.res.ColorResources;
import app.res.strings.LayoutIds;
import app.ui.core.res.ReportUploader;
import app.ui.core.res.StyleIds;
import app.res.ViewIds;

import app.ui.decor.ContextExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSplashActivity extends AppCompatActivity {
    public abstract int getSplashTheme();

    @VisibleForTesting
    public final void setProgressColor() {
        TypedArray attributes = obtainStyledAttributes(ReportUploader.AppBranding);
        int colorResId = attributes.getResourceId(ReportUploader.AppBranding_appColor, ColorResources.default_progress_bar_color);
        attributes.recycle();
        int primaryColor = ContextCompat.getColor(getApplicationContext(), colorResId);
        ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.splash_progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            progressBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
            return;
        }
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        progressBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getSplashTheme() != 0 ? getSplashTheme() : StyleIds.VisionTheme_Splash_Default);
        setContentView(LayoutIds.vx_splash_screen);
        // phones are locked to portrait
        if (!ContextExtensionsKt.isTablet(this)) {
            setRequestedOrientation(1);
        }
        setProgressColor();
    }
}
