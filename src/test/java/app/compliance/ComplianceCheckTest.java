package app.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;

import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.vmworkspace.LanriLorSDKIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.ConfigurationManager;
import app.scheduler.TaskScheduler;
import host.StartLauncher;

/**
 * J8 from the start: the scheduled compliance check runs the console's stored policies; a policy that the device
 * breaks, with a wipe action, makes the app wipe its data.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceCheckTest {

    @Test
    public void scheduledCheckFindsABrokenPolicyAndTheAppWipesItsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host creates the manifest's providers as the system does at process start (here: the process lifecycle's)
        ProviderInfo lifecycle = app.getPackageManager().resolveContentProvider("com.lanrilor.vmworkspace.lifecycle-process", 0);
        Robolectric.setupContentProvider(Class.forName(lifecycle.name).asSubclass(ContentProvider.class), lifecycle.authority);
        StartLauncher.launch();
        // the enrolled state that enrollment (J4) stores, and the policies that the last settings fetch stored
        ConfigurationManager.getInstance().setDeviceRegistered(true);
        ConfigurationManager.getInstance().setDeviceEnrolled(true);
        String policies = "{\"policies\":[{\"policy_uuid\":\"p1\",\"last_updated_on\":\"2024-01-01T00:00:00Z\",\"name\":\"old os\","
                        + "\"rule_set\":{\"rule_set_type\":\"ANY\",\"rules\":[{\"rule_uuid\":\"r1\",\"rule_type\":\"OsVersion\","
                        + "\"operator_type\":\"LESS_THAN\",\"rule_values\":[{\"name\":\"DeviceOperatingSystem\",\"value\":\"99\"}]}]},"
                        + "\"action_sets\":[{\"action_set_uuid\":\"s1\",\"actions\":[{\"action_uuid\":\"a1\",\"action_type\":\"WIPE\"}]}]}]}";
        SDKContext sdk = KoinJavaComponent.get(SDKContext.class);
        sdk.getSecurePreferences().edit().putString("complianceSettings", policies)
                .putString("complianceSettings_Unsecured", policies).commit();
        assertTrue(TaskScheduler.getInstance().startCoreTasks());

        runJob(app, TaskType.ComplianceSample);
        for (int i = 0; i < 30 && ComplianceStore.instance.getNonCompliantResults(ComplianceAction.WIPE).isEmpty(); i++) {
            StartLauncher.idle();
        }

        List<ComplianceTaskResult> broken = ComplianceStore.instance.getNonCompliantResults(ComplianceAction.WIPE);
        assertEquals(1, broken.size());
        assertEquals("old os", broken.get(0).getComplianceTaskName());
        assertEquals(ComplianceStatus.NON_COMPLIANT, broken.get(0).getStatus());
        StartLauncher.idle();
        Intent wipe = shadowOf(app).getNextStartedService();
        while (wipe != null && !LanriLorSDKIntentService.class.getName().equals(wipe.getComponent().getClassName())) {
            wipe = shadowOf(app).getNextStartedService();
        }
        assertNotNull(wipe);
        assertEquals(ClearReasonCode.NON_COMPLIANT, wipe.getSerializableExtra("clear_app_request_code"));
    }

    /** Does what the system's JobScheduler does when the task's job is due: starts the job in its service. */
    private static void runJob(Application app, TaskType type) throws Exception {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(type.getUniqueId());
        assertNotNull(type + " is scheduled", job);
        String service = app.getPackageManager().resolveService(new Intent().setComponent(job.getService()), 0).serviceInfo.name;
        JobService jobService = Robolectric.buildService(Class.forName(service).asSubclass(JobService.class)).create().get();
        assertTrue(jobService.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null)));
        for (int i = 0; i < 50 && !shadowOf(jobService).getIsJobFinished(); i++) {
            StartLauncher.idle();
        }
    }
}
