package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.agent.scheduler.v21.jobs.service.SchedulerJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ConfigurationManager;

/** Background scheduling (J25): a registered device that is not enrolled gets the core tasks only (own process: the
 *  from-start job run leaves app threads and singletons behind). */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerCoreTasksTest {

    @Test
    public void aRegisteredDeviceThatIsNotEnrolledGetsTheCoreTasksOnly() {
        // Registered but never enrolled: the full scheduler refuses to start, while the core tasks
        // still start.
        ConfigurationManager.getInstance().setDeviceRegistered(true);

        assertFalse(TaskScheduler.getInstance().startScheduler());
        assertTrue(TaskScheduler.getInstance().startCoreTasks());

        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Each task's job is keyed by its type's unique id.
        JobInfo beacon = jobs.getPendingJob(TaskType.Beacon.getUniqueId());
        assertNotNull(beacon);
        assertEquals(SchedulerJobService.class.getName(), beacon.getService().getClassName());
        // The job extras carry the task type by name, which tells the job service which task to
        // run.
        assertEquals("Beacon", beacon.getExtras().getString("taskType"));
    }
}
