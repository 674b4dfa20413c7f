/*
 * Runs a limited number of repeated command checks after startup on enrolled devices. process
 * calls scheduleCommandCheck, which starts a Timer that fires every two minutes. Each run reads a
 * counter persisted in GarnetPrefs, asks TaskScheduler to run a CheckForCommand task and stores
 * the incremented count. Once the stored count reaches three, the timer cancels itself. A count
 * already at three at startup means no timer is created, so the limit holds across app restarts.
 */
package app.startup;

import android.content.Context;

import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.util.Timer;
import java.util.TimerTask;

import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.scheduler.TaskScheduler;
import app.sdkinfo.WsLog;

public class CommandCheckHandler extends HandlerChain {

    public Context context;

    public CommandCheckHandler(Context context) {
        // The application context is kept so the timer task, which outlives this call, uses a
        // context that lives as long as the app.
        this.context = context.getApplicationContext();
    }

    public static final String TAG = "d.a.e1.j1.h";

    @Override
    public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);
        scheduleCommandCheck();
        complete(sdkDataModel);
    }

    public final void scheduleCommandCheck() {
        GreenboxClient greenboxClient = GreenboxClient.instance(context);
        if (!greenboxClient.isEnrolled()) {
            return;
        }
        int supportedCount = readCommandCount();
        // Stored counts 0, 1 or 2 let a timer be scheduled; 3 or more skips scheduling entirely.
        if(supportedCount >= 3){
            return;
        }
        final Timer timer = new Timer();
        // schedule(task, delay, period) is given 120000 ms for both, so the first run comes two
        // minutes after scheduling and later runs every two minutes on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override public void run() {
                // The count is re-read from prefs on each run rather than captured, so it reflects
                // what earlier runs saved. For example, a stored 1 runs as task #2 and saves 2,
                // the next run saves 3, and the run after that sees 3 and cancels.
                int commandCount = readCommandCount();
                if (commandCount >= 3) {
                    timer.cancel();
                    WsLog.logInfo(getTag(),"Reached max count for command check. Further tasks cancelled.");
                } else {
                    commandCount++;
                    WsLog.logVerbose(getTag(),"Processing command check task #" + commandCount + ". Triggered through sdk splash trailing step");
                    TaskScheduler.getInstance().runTask(TaskType.CheckForCommand);
                    saveCommandCount(commandCount);
                }
            }
        },2 * 60 * 1000, 2 * 60 * 1000);
        WsLog.logInfo(TAG, "Command check task scheduled");
    }

    public final void saveCommandCount(int commandCount) {
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        garnetPrefs.setProactiveCommandCheckCount(commandCount);
    }

    public final int readCommandCount() {
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        return garnetPrefs.getProactiveCommandCheckCount();
    }

    public static String getTag() {
        return TAG;
    }
}
