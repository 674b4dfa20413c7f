/*
 * Detects a phone shake from accelerometer readings and responds by capturing the current
 * activity's window as a PNG. The image is saved to a folder on external storage, and
 * FeedbackActivity is opened with the saved path. onSensorChanged counts strong movements and
 * calls takeScreenshot on the second one within the shake window. The busy flag keeps another
 * capture from starting until the flag is cleared. setActivity must supply the activity to capture
 * beforehand, or no screenshot is taken. The shared instance also holds the address that
 * EmailIntentBuilder reads through getEmail.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.lanrilor.ui.activity.FeedbackActivity;
import com.lanrilor.util.FileUtils;

import app.init.ResourceIds;
import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ShakeScreenshotHelper implements SensorEventListener {

    public String email;
    public String screenshotDirName = "Feedback Screenshots";
    public Context context;

    public SensorManager sensorManager;

    public long lastShakeTime;
    public int shakeCount;
    /**
     * Measured in multiples of Earth gravity, matching the normalized magnitude computed in
     * onSensorChanged.
     */
    private static final float SHAKE_THRESHOLD = 2.7f; // to adjust sensitivity
    /**
     * Both intervals are in milliseconds and are compared with System.currentTimeMillis() values.
     */
    private static final int MIN_SHAKE_INTERVAL = 500; // minimum time between shakes
    private static final int SHAKE_WINDOW = 4000; // to collect continuous shake count

    // set while a shake-triggered screenshot is being handled
    public boolean busy = false;

    public boolean active = false;

    public static ShakeScreenshotHelper instance;
    /**
     * Creates the shared instance lazily on the first call; later calls ignore their context
     * argument and keep the one passed first.
     */
    public static ShakeScreenshotHelper getInstance(Context context){

        if(instance ==  null){
            instance = new ShakeScreenshotHelper(context);
        }

        return instance;
    }

    public ShakeScreenshotHelper(Context context){
        this.context = context;

        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public final void clearScreenshots(){

        String fbStorageState = Environment.getExternalStorageState();

        // Does nothing when external storage is not mounted or the folder does not exist yet; an
        // IOException while emptying the folder is only logged.
        if (Environment.MEDIA_MOUNTED.equals(fbStorageState)) {
            File folder = new File(Environment.getExternalStorageDirectory(), this.screenshotDirName);

            if(!folder.exists()) return;

            try {
                FileUtils.cleanDirectory(folder);
            } catch (IOException e) {
                Logger2.error("Exception", e);
            }
        }
    }

    public WeakReference<Activity> activityRef;
    public void setActivity(Activity activity){
        // Held weakly so the helper does not keep a finished activity from being garbage
        // collected; takeScreenshot checks it for null before capturing.
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public void setBusy(boolean busy){
        this.busy = busy;
    }

    public String getEmail(){
        if(email == null
                || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
            return null;

        return email;
    }

    public boolean isActive(){
        return this.active;
    }

    /*
    * SDK should take screenshot of hosting app
    * and navigate to FeedbackActivity with image path
    * */
    public String screenshotPath;
    public final void takeScreenshot(){

        // Earlier screenshots are removed before each capture, so files from previous shakes do
        // not accumulate.
        clearScreenshots();

        if(activityRef == null || activityRef.get() == null) return;

        Toast.makeText(context,
                context.getResources().getString(ResourceIds.awsdk_feedback_taking_screenshot),
                Toast.LENGTH_SHORT).show();

        View content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        View rootView = content.getRootView();
        // The drawing cache must be enabled to read it, and the bitmap is copied before the cache
        // is disabled because turning it off releases the cached bitmap.
        rootView.setDrawingCacheEnabled(true);
        Bitmap screen = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        //Bitmap to byte[]
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        String fbStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(fbStorageState)) {
            File folder = new File(Environment.getExternalStorageDirectory(), this.screenshotDirName);
            if(!folder.exists()) {
                folder.mkdir();
            }

            long ts = System.currentTimeMillis();
            // Naming by the current millisecond timestamp gives each capture its own file name.
            File file = new File(folder, ts+".png");
            this.screenshotPath = file.getAbsolutePath();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(byteArray);
                fos.flush();
            } catch (IOException e){
                Logger2.error("Exception while taking Screenshot for Feedback", e.getMessage());
            } finally {
                StreamUtils.closeQuietly(fos);
            }

            Intent screenshotIntent = new Intent(context, FeedbackActivity.class);
            // NEW_TASK is required when the stored context is not an Activity, because starting an
            // activity from any other context needs it.
            screenshotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            screenshotIntent.putExtra("screenshot_path", this.screenshotPath);

            context.startActivity(screenshotIntent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Scaling by gravity lets the magnitude be compared directly with SHAKE_THRESHOLD; a
        // reading of (0, 0, 30) gives about 3.06 and counts as a shake.
        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // gForce will be close to 1 when there is no movement
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            // ignore shake events too close to each other
            if (lastShakeTime + MIN_SHAKE_INTERVAL > now) {
                return;
            }

            // reset the shake count after 4 seconds of no shakes
            if (lastShakeTime + SHAKE_WINDOW < now) {
                shakeCount = 0;
            }

            lastShakeTime = now;
            shakeCount++;

            // lastShakeTime starts at 0, so the first shake always resets the count and only arms
            // it. Shakes at 0 ms and 600 ms give a count of 2 and trigger a capture, while shakes
            // at 0 ms and 5000 ms reset the count to 1.
            if(shakeCount > 1 && !busy){
                busy = true;
                takeScreenshot();
            }
        }
    }
}
