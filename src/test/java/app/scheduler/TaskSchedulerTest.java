package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.agent.scheduler.v21.jobs.service.SchedulerJobService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import agent.scheduler.jobs.JobManager;
import app.config.ConfigurationManager;

/** Background scheduling (J25): a registered device's core tasks become SchedulerJobService jobs that name their task. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void registeredDeviceSchedulesTheBeaconAsAJob() {
        JobManager.instance = null; // held the previous test's application
        ConfigurationManager.getInstance().setDeviceRegistered(true);

        assertTrue(TaskScheduler.getInstance().startCoreTasks());

        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo beacon = jobs.getPendingJob(TaskType.Beacon.getUniqueId());
        assertNotNull(beacon);
        assertEquals(SchedulerJobService.class.getName(), beacon.getService().getClassName());
        assertEquals("Beacon", beacon.getExtras().getString("taskType"));
    }
}
