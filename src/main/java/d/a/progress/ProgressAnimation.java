/*
 * Animation that moves a ProgressBar linearly from a start value to an end value while it runs.
 */
package d.a.progress;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
    public float endProgress;
    public ProgressBar progressBar;
    public float startProgress;

    public ProgressAnimation(ProgressBar progressBar, float f, float f2) {
        this.startProgress = f;
        this.endProgress = f2;
        this.progressBar = progressBar;
        // A start of 100 or more restarts from zero and sets the bar to 0 at once.
        if (this.startProgress >= 100.0f) {
            this.startProgress = 0.0f;
            this.progressBar.setProgress(0);
        }
    }

    @Override
    public void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        // f is the interpolated time from 0 to 1; with start 20 and end 60, f = 0.5 sets 40, and
        // fractions are truncated.
        this.progressBar.setProgress((int) (this.startProgress + ((this.endProgress - this.startProgress) * f)));
    }
}
