/*
 * Sets up the tutorial ViewFlipper. In MDM mode it first drops the bookmark page. It then starts
 * automatic flipping with slide animations and routes touches through a GestureDetector, so taps
 * and leftward flings advance a page. show and hide only toggle visibility.
 */
package d.a.e1.o1.tutorial;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.noidm.AuthProviderType;

import app.resources.AnimRes;
import app.resources.ViewIds;

public class TutorialFlipperController {

    public final Context context;
    public final ViewFlipper tutorialFlipper;

    public GestureDetector tutorialGestureDetector;
    public FlipperGestureListener tutorialGestureListener;

    public TutorialFlipperController(Context context, ViewFlipper tutorialFlipper) {
        this.context = context;
        this.tutorialFlipper = tutorialFlipper;
    }

    public final boolean isMdmMode() {
        return GreenboxClient.instance(context).getApplicationMode() == AuthProviderType.MDM;
    }

    public void start() {
        if (isMdmMode()) {
            // The bookmark page is removed only when the application mode is MDM.
            tutorialFlipper.removeView(tutorialFlipper.findViewById(ViewIds.tutorial_bookmark));
        }
        tutorialFlipper.setAnimateFirstView(false);
        tutorialFlipper.setAutoStart(true);
        // Each page shows for 4000 ms. With setAnimateFirstView(false), the first page does not
        // slide in when it is shown.
        tutorialFlipper.setFlipInterval(4000);
        tutorialFlipper.setInAnimation(context, AnimRes.slide_in_from_right);
        tutorialFlipper.setOutAnimation(context, AnimRes.slide_out_to_left);
        tutorialFlipper.startFlipping();
        tutorialGestureListener = new FlipperGestureListener(tutorialFlipper);
        tutorialGestureDetector = new GestureDetector(context, tutorialGestureListener);
        tutorialFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result is inverted. The listener's callbacks return false, so the detector
                // usually reports false and this returns true, consuming the touch and keeping the
                // gesture's later events coming here. When the detector returns true, the event
                // passes on instead.
                return !tutorialGestureDetector.onTouchEvent(event);
            }
        });
    }

    public void show() {
        tutorialFlipper.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tutorialFlipper.setVisibility(View.GONE);
    }
}
