/*
 * Base for sampler tasks on the Sampler work queue. process first adds up the sizes of the stored
 * sample files and may schedule an AggregationTask, then calls the subclass's doSample. Subclasses
 * supply only doSample, the period and the task type.
 */
package d.a.c.q0.b.samplers;

import android.app.ActivityManager;
import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;

import app.scheduler.task.BaseTask;
import app.util.SamplerUtility;
import app.util2.Logger2;
import app.util3.MemoryUtils;

import java.io.File;

public abstract class SampleTask extends BaseTask {
    @Override
    public String getWorkName() {
        return "Sampler";
    }
    @Override
    public void process() {
        // The size check runs before sampling, so any aggregation it schedules is based on the
        // file sizes as they were before this sample.
        checkContentSize();
        doSample();
    }

    public abstract void doSample();

    /**
     * Adds up file sizes in array order. It schedules one AggregationTask and stops as soon as
     * MemoryUtils.hasMemoryAvailable accepts the running total in KB, so later files are not
     * examined.
     */
    public void checkContentSize() {
        //check for valvazo content size exceeded limit
        File[] files =SamplerUtility.getSampleFiles();
        try {
            Logger2.info("Aggregator  content size check is in progress.. ");
            long currentSize = 0;
            ActivityManager activityManager = (ActivityManager) AfwApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

            for (File sampleFile : files) {
                // Only the name is reused; the size comes from the file of that name in the app's
                // private files directory.
                File newFile = AfwApp.getAppContext().getFileStreamPath(sampleFile.getName());

                if (newFile.exists()) {
                    // Files missing from that directory add nothing to the total.
                    currentSize += newFile.length();
                    // Bytes become KB by integer division. For example, files of 614400 and 512000
                    // bytes are checked at 600 and then 1100 KB.
                    if (MemoryUtils.hasMemoryAvailable(activityManager, currentSize/1024)) {
                        //start aggregation
                        Logger2.verbose("Aggregating due to Memory constraint 65 % " + currentSize);
                        new AggregationTask().schedule();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception inside the loop is logged here, including one from a null file array,
            // so doSample still runs afterwards.
            Logger2.verbose("Aggregator check Valvazo commulative data size exception  " + e);
        } finally {
            Logger2.info("Aggregator  content size check completed. ");
        }

    }

}
