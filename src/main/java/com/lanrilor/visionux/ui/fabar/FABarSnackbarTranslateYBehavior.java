/*
 * Moves a LinearLayout up so a Snackbar in the same CoordinatorLayout does not cover it. Every
 * SnackbarLayout counts as a dependency, so the coordinator calls onDependentViewChanged as one
 * moves, and that sets the child's translation from calculateTranslationY. onDependentViewRemoved
 * puts the child back at zero once the Snackbar is gone.
 */
package com.lanrilor.visionux.ui.fabar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class FABarSnackbarTranslateYBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    public FABarSnackbarTranslateYBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child,
                                   @NonNull View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child,
                                          @NonNull View dependency) {
        child.setTranslationY(calculateTranslationY(parent, child));
        // Only translation is changed here, so false reports no change to the child's size or
        // position.
        return false;
    }

    @Override
    public void onDependentViewRemoved(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child,
                                       @NonNull View dependency) {
        child.setTranslationY(0f);
    }

    @VisibleForTesting
    public float calculateTranslationY(CoordinatorLayout parent, View child) {
        float translationY = 0f;

        List dependencies = parent.getDependencies(child);
        for (int i = 0; i < dependencies.size(); ++i) {
            View dependency = (View) dependencies.get(i);
            if (dependency instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, dependency)) {
                // The offset starts at 0 and is lowered to the Snackbar's visible top: a 144px
                // Snackbar at translation 0 gives -144, and while it slides in at translation 100
                // it gives -44. With several overlapping Snackbars, the one reaching highest wins.
                translationY = Math.min(translationY,
                        (float) (dependency.getTranslationY() - dependency.getHeight()));
            }
        }

        return translationY;
    }
}
