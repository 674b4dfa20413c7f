/*
 * Turns taps and leftward flings on a ViewFlipper into a step to the next child. The auto-flip
 * timer is restarted each time, so the new child gets a full interval. Every callback returns
 * false.
 */
package d.a.e1.o1.tutorial;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

public class FlipperGestureListener implements GestureDetector.OnGestureListener{

    public final ViewFlipper flipper;

    public FlipperGestureListener(ViewFlipper flipper) {
    	this.flipper = flipper;
    }
    
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
		// no op
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		flipper.stopFlipping();
        flipper.showNext();
        flipper.startFlipping();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent event0, MotionEvent event1,	float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// no op
	}

	@Override
	public boolean onFling(MotionEvent event0, MotionEvent event1, float velocityX,	float velocityY) {
		// Only a fling that ends left of where it began, with the finger moving right to left,
		// advances. Rightward flings are ignored.
		if (event0.getX() > event1.getX()){
            flipper.stopFlipping();
            flipper.showNext();
            flipper.startFlipping();
		}
		return false;
	}
}
