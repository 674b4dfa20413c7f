package app.scheduler.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.net.securechannel.SecurityLevel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.config.ConfigurationManager;
import app.scheduler.TaskScheduler;
import d.a.i.net.ServerAddress;
import host.StartLauncher;
import standin.StandInServer;
import standin.console.ConsoleServer;

/** J18 from the start: the core tasks' jobs run in the manifest's job service, beacon and samples. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTaskTest {

    private static final String BEACON = "/DeviceServices/airwatchbeacon.svc";

    @Test
    public void scheduledBeaconChecksInAndTheSampleJobWritesTheDevicesSamples() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            StartLauncher.launch();
            Application app = RuntimeEnvironment.getApplication();
            // The registration that enrollment (J4) stores (ConfigurationManager) and its last step,
            // ActivationManager.scheduleBeacon -> TaskScheduler.startCoreTasks, are seeded here.
            ConfigurationManager config = ConfigurationManager.getInstance();
            ServerAddress endpoint = ServerAddress.create(console.url(), true);
            endpoint.setPath("");
            config.setDeviceServicesEndpoint(endpoint);
            config.supportsSecurityLevel(SecurityLevel.NONE);
            config.setDeviceRegistered(true);
            assertTrue(TaskScheduler.getInstance().startCoreTasks());

            runJob(app, TaskType.Beacon);
            // The beacon task finishes once it has queued the beacon (BeaconSender on the background queue).
            for (int i = 0; i < 60 && console.receivedOn(BEACON).isEmpty(); i++) {
                StartLauncher.idle();
            }
            List<StandInServer.Request> beacons = console.receivedOn(BEACON);
            assertEquals(1, beacons.size());
            assertEquals(BEACON + "/checkin", beacons.get(0).path);
            assertFalse(new JSONObject(beacons.get(0).bodyText()).getJSONObject("payLoad")
                    .optString("DeviceIdentifier").isEmpty());

            runJob(app, TaskType.GenericValvazoSample);
            File samples = app.getFileStreamPath("system.bin");
            assertTrue(samples.length() > 0);
        } finally {
            console.stop();
        }
    }

    @Test
    public void withAdvancedSettingsTheBeaconGoesToTheSavedBeaconHost() {
        ConfigurationManager config = new ConfigurationManager();
        config.setDeviceServicesEndpoint(ServerAddress.create("https://ds.example.com", true));
        config.savePref("useAdvancedSettings", true);
        ServerAddress beacon = ServerAddress.create("https://beacon.example.com", true);
        beacon.setPath(BEACON);
        config.saveBeaconEndpoint(beacon);
        assertEquals("beacon.example.com", config.getToken().getHost());
    }

    /** Does what the system's JobScheduler does when the task's job is due: binds the job's service and starts it. */
    private static void runJob(Application app, TaskType type) throws Exception {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(type.getUniqueId());
        assertNotNull(type + " is scheduled", job);
        ResolveInfo service = app.getPackageManager().resolveService(new Intent().setComponent(job.getService()), 0);
        assertEquals("android.permission.BIND_JOB_SERVICE", service.serviceInfo.permission);
        JobService jobService = Robolectric.buildService(
                Class.forName(service.serviceInfo.name).asSubclass(JobService.class)).create().get();
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        assertTrue(jobService.onStartJob(params));
        for (int i = 0; i < 50 && !shadowOf(jobService).getIsJobFinished(); i++) {
            StartLauncher.idle();
        }
        assertTrue(type + " finished", shadowOf(jobService).getIsJobFinished());
    }
}
