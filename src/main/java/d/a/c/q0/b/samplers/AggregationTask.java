/*
 * Runs a SampleAggregator over the current sample files on the Sampler work queue. When the client
 * allows the cope_migration_feature_flag package, it also reports the outcome as an aggregation
 * health event. The period is the configured valvazo frequency in minutes. Any Exception from
 * aggregation or reporting is caught and logged, so it does not leave process.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.valvazo.SampleAggregator;
import app.scheduler.task.BaseTask;
import app.util.SamplerUtility;
import app.util2.Logger2;

/**
 * Aggregates sample files on the Sampler work queue. The period is the valvazo frequency in
 * minutes.
 */
public class AggregationTask extends BaseTask  {
    @Override
    public String getWorkName() {
        return "Sampler";
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.Aggregating;
    }
    @Override
    public boolean isEligible() {
        // Registration alone is enough: it is checked only when the inherited check fails.
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }
    @Override
    public long getPeriod() {
        // Example: a frequency of 15 gives 15 * 60000 = 900000 ms.
        return ConfigurationManager.getInstance().getValvazoFrequency() * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public void process() {
        //must have a try...catch because this runs within a Task
        try{
            // Nothing is aggregated or reported unless the inherited processing check passes.
            if (checkProcessingEligibility()) {
                SampleAggregator sampleAggregator = createAggregator();
                sampleAggregator.aggregate();
                // The health event is sent only after aggregate() has returned without throwing.
                if(AfwApp.getAppContext().getClient().isPackageAllowed("cope_migration_feature_flag")) {
                    HealthReporter healthEvent = new HealthReporter(HealthReporter.HealthEventType.AGGREGATION_RESULT,
                            AfwApp.getAppContext(), ConfigurationManager.getInstance());
                    healthEvent.handleEvent(sampleAggregator.isSucceeded(), sampleAggregator.getStatusMessage());
                }
            }
        }catch (Exception e){
            Logger2.error("AggregationTask: exception: ", e);
        }
    }

    /**
     * Builds a new aggregator on each call, using the sample file list as it is at that moment.
     */
    public final SampleAggregator createAggregator() {
        return new SampleAggregator(AfwApp.getAppContext(), ConfigurationManager.getInstance(), SamplerUtility.getSampleFiles());
    }
}
