/*
 * Records the latest battery level, scale and plug state from each battery broadcast. It filters
 * out readings that look impossible. At most once every 90 seconds per receiver object, it posts a
 * job that feeds the intent to the power sampler and registers the sampler again.
 */
package com.lanrilor.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.valvazo.SamplerType;

import valvazo.sampler.PowerSampler;
import app.sampler.core.SamplerRegistry;
import app.util2.Reporter;
import app.settings2.TaskQueueManager;

public class BatteryBroadcastReceiver extends BroadcastReceiver {
    /**
     * These are static, so other code sees the latest values; they are set from every broadcast,
     * rejected ones included, and -1 means the extra was missing.
     */
    public static int batteryLevel = -1;
    public static int batteryScale = -1;
    public static int pluggedState = -1;
    /**
     * Held per instance, so the 90-second throttle only spans broadcasts delivered to the same
     * receiver object.
     */
    public long lastSampleTime;

    @Override
    public void onReceive(Context context, final Intent intent) {

        batteryLevel = intent.getIntExtra("level", -1);
        batteryScale = intent.getIntExtra("scale", -1);
        pluggedState = intent.getIntExtra("plugged", -1);
        // Example: level 120 on scale 100 while unplugged is taken as a bogus reading and not
        // sampled; level 50 on the same scale passes on to the throttle check.
        if(batteryScale >= 100 && batteryLevel > batteryScale && pluggedState == 0) {
            Reporter.warn("BatteryBroadcastReceiver", "Framework is sending unknown Battery Level of " + batteryLevel + "%, " + "with plugged State:" + pluggedState);
            Reporter.warn("BatteryBroadcastReceiver", "OsUpgrade,EnterpriseReset,DeviceWipe command will not be processed because of unknown Battery level");
        } else if(System.currentTimeMillis() - this.lastSampleTime < 90000L) {
            // Sampled too recently; skip this update.
        } else {
            // The time is stamped before posting, so a burst of broadcasts within 90000 ms (90 s)
            // queues only one sample.
            this.lastSampleTime = System.currentTimeMillis();
            Reporter.info("AWService.mBatteryBroadcastReceiver.onReceive time delta OK, " + "continue");
            // The sample runs on the task queue named AWService, off the broadcast thread; the
            // cast expects the registry's POWER sampler to be a PowerSampler.
            TaskQueueManager.getInstance().post("AWService", new Runnable() {
                @Override
                public void run() {
                    Reporter.info("AWService.mBatteryBroadcastReceiver.onReceive.run: start; tid=" + Thread.currentThread().getId());
                    SamplerRegistry registry = SamplerRegistry.getInstance();
                    PowerSampler sampler = (PowerSampler) registry.getSampler(SamplerType.POWER);
                    sampler.readIntent(intent);
                    registry.addSampler(sampler);
                }
            });
        }
    }
}
