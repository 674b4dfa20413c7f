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

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0007\u00a8\u0006\n", d2 = {"Lcom/lanrilor/visionux/ui/activities/BaseSplashActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "()V", "getSplashTheme", "", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "setProgressColor", "core_release"}, k = 1, mv = {1, 1, 15})
public abstract class BaseSplashActivity extends AppCompatActivity {
    public abstract int getSplashTheme();

    @VisibleForTesting
    public final void setProgressColor() {
        TypedArray attributes = obtainStyledAttributes(ReportUploader.AppBranding);
        int colorResId = attributes.getResourceId(ReportUploader.AppBranding_appColor, ColorResources.default_progress_bar_color);
        attributes.recycle();
        int primaryColor = ContextCompat.getColor(getApplicationContext(), colorResId);
        ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.splash_progress);
        if (Build.VERSION.SDK_INT >= 21) {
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
