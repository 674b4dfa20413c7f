package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanrilor.agent.BroadcastIntentService;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.agent.scheduler.v21.jobs.service.SchedulerJobService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.ConfigurationManager;
import host.StartLauncher;
import standin.console.CommandQueue;
import standin.console.ConsoleServer;

/** Background scheduling (J25): the unlock broadcast schedules the command check as a job that SchedulerJobService runs. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void unlockSchedulesTheCommandCheckAndTheJobServiceRunsIt() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Activity shown = StartLauncher.launch();
            Application app = shown.getApplication();
            // the enrolled state that enrollment (J4) stores, seeded through its store
            ConfigurationManager config = StartLauncher.enrolledWith(console);

            // the system's unlock broadcast reaches the receiver that the manifest registers for it
            Intent unlock = new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName());
            // The explicit package limits the query to this app, where exactly one receiver takes
            // USER_PRESENT.
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(unlock, 0);
            assertEquals(1, receivers.size());
            app.sendBroadcast(unlock);
            // Lets the main looper deliver the broadcast before the service step.
            StartLauncher.idle();
            // the receiver hands the intent to its job intent service (Robolectric keeps no work items: run it here)
            BroadcastIntentService service = Robolectric.buildService(BroadcastIntentService.class).create().get();
            // The delegate intent wraps the unlock broadcast for the service.
            service.onHandleWork(BroadcastIntentService.createDelegateIntent(app, unlock));

            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The command check is scheduled under CheckForCommand's unique id.
            JobInfo job = jobs.getPendingJob(TaskType.CheckForCommand.getUniqueId());
            assertNotNull(job);
            assertEquals(SchedulerJobService.class.getName(), job.getService().getClassName());

            // the system runs the job through the service that the manifest registers
            Intent bind = new Intent().setComponent(job.getService());
            assertNotNull(app.getPackageManager().resolveService(bind, 0));
            SchedulerJobService jobService = Robolectric.buildService(SchedulerJobService.class, bind).create().get();
            // Only the job's id and extras are filled. The other fields stay null, false or zero.
            JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                    false, false, false, null, null, null);
            // true means the work goes on elsewhere. The loop polls for jobFinished up to 100
            // times 100 ms, ten seconds.
            assertTrue(jobService.onStartJob(params));
            for (int i = 0; i < 100 && !shadowOf(jobService).getIsJobFinished(); i++) {
                Thread.sleep(100);
            }
            assertTrue(shadowOf(jobService).getIsJobFinished());
            // A requested reschedule would mean the check did not complete.
            assertFalse(shadowOf(jobService).getIsRescheduleNeeded());
            // The check reached the console's command queue path.
            assertFalse(console.receivedOn(CommandQueue.PATH).isEmpty());
        } finally {
            console.stop();
        }
    }
}
