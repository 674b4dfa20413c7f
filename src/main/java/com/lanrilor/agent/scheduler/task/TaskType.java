/*
 * Catalogs the scheduler's task kinds: each constant binds a BaseTask subclass, a numeric id
 * between 100 and 130, and a bit set of properties. Callers create a fresh task through
 * getInstance, which reflectively calls the class's no-argument constructor. They read the
 * property bits through isNetworkDependent and isServiceActivityTask. Constants built with the
 * two-argument constructor carry no property bits.
 */
package com.lanrilor.agent.scheduler.task;

import androidx.annotation.IntRange;

import app.scheduler.task.BaseTask;
import app.scheduler.task.BeaconTask;
import app.scheduler.task.CheckForCommandTask;
import app.scheduler.task.DateTimeSyncTask;
import app.scheduler.task.KnoxEasIdTask;
import app.scheduler.task.SystemAppUpdateTask;
import d.a.c.q0.b.solleno.SolleNoUpdateTask;
import agent.task.enterprisewipe.CheckEnterpriseWipeInitiatedTask;
import d.a.c.q0.b.samplers.AggregationTask;
import d.a.c.q0.b.samplers.AppDataUsageSendTask;
import d.a.c.q0.b.samplers.AppDataUsageTask;
import d.a.c.q0.b.samplers.ApplicationSamplingTask;
import d.a.c.q0.b.samplers.CertificateSampleTask;
import d.a.c.q0.b.samplers.ComplianceSampleTask;
import d.a.c.q0.b.samplers.GenericValvazoSampleTask;
import d.a.c.q0.b.samplers.GpsTask;
import d.a.c.q0.b.samplers.HardwareSampleTask;
import d.a.c.q0.b.samplers.SuspiciousEventLoggingTask;
import d.a.c.q0.b.samplers.ProfileSamplingTask;

public enum TaskType {
    /**
     * A third argument of 3 sets both property bits (1 | 2), so Beacon reports true from both
     * isNetworkDependent and isServiceActivityTask.
     */
    Beacon(BeaconTask.class, 100, 3),
    CheckForCommand(CheckForCommandTask.class, 101, 3),
    ApplicationSampling(ApplicationSamplingTask.class, 102),
    ProfileSampling(ProfileSamplingTask.class, 103),
    GPS(GpsTask.class, 104),
    AppDataUsage(AppDataUsageTask.class, 105),
    /**
     * A value of 1 sets only IS_NETWORK: isNetworkDependent returns true and isServiceActivityTask
     * returns false.
     */
    AppDataUsageSend(AppDataUsageSendTask.class, 106, 1),
    CertificateSample(CertificateSampleTask.class, 107),
    ComplianceSample(ComplianceSampleTask.class, 108),
    GenericValvazoSample(GenericValvazoSampleTask.class, 109),
    SystemAppUpdate(SystemAppUpdateTask.class, 110, 1),
    KnoxEasId(KnoxEasIdTask.class, 111),
    SolleNoUpdateFromDs(SolleNoUpdateTask.class, 112, 1),
    Check_Enterprise_Wipe_Initiated(CheckEnterpriseWipeInitiatedTask.class, 113, 1),
    HardwareSample(HardwareSampleTask.class, 114),
    LoggingTask(SuspiciousEventLoggingTask.class, 115),
    DateTimeSync(DateTimeSyncTask.class, 116, 1),
    Aggregating(AggregationTask.class, 130, 3);
    public final Class<? extends BaseTask> taskClass;
    @IntRange(from = 100, to = 130)
    public final int uniqueId;

    // flags for taskProperties
    private static final int IS_NETWORK = 1;
    /**
     * The property bits are distinct powers of two, so they combine with OR in the constructor
     * argument and are tested independently with AND.
     */
    private static final int IS_SERVICE_ACTIVITY = 2;

    public final int taskProperties;

    TaskType(Class<? extends BaseTask> taskClass, @IntRange(from = 100, to = 130) int uniqueId) {
        // Delegates with taskProperties 0, so neither flag test can succeed for these constants.
        this(taskClass, uniqueId, 0);
    }

    TaskType(Class<? extends BaseTask> taskClass, @IntRange(from = 100, to = 130) int uniqueId, int taskProperties) {
        this.taskClass = taskClass;
        this.uniqueId = uniqueId;
        this.taskProperties = taskProperties;
    }

    public BaseTask getInstance() {
        try {
            // Class.newInstance needs an accessible no-argument constructor on the task class, and
            // each call yields a new object.
            return taskClass.newInstance();
        } catch (InstantiationException ix) {
            // Checked reflection failures are rethrown unchecked, carrying only the cause's
            // message text, so callers need no try/catch.
            throw new RuntimeException("Scheduler TaskType class newInstance  exception " + ix.getMessage());
        } catch (IllegalAccessException iax) {
            throw new RuntimeException("Scheduler TaskType class newInstance  exception " + iax.getMessage());
        }
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public boolean isNetworkDependent() {
        // Masks out the IS_NETWORK bit; for example taskProperties 3 & 1 gives 1, which equals the
        // flag, so the result is true.
        return (taskProperties & IS_NETWORK) == IS_NETWORK;
    }

    public boolean isServiceActivityTask() {
        return (taskProperties & IS_SERVICE_ACTIVITY) == IS_SERVICE_ACTIVITY;
    }

}
