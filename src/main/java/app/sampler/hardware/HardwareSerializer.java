/*
 * Writes one HardwareSampler reading as a flat run of 32-bit floats. Each float is stored as its
 * raw IEEE bits with the byte order reversed from DataOutputStream's big-endian, so the floats
 * come out little-endian. Each of the four temperature groups writes battery, then every CPU
 * value, then GPU and skin, and fan speeds follow. There are no counts or separators, so the
 * record length depends on how many CPU and fan values the platform returned. isEligible decides
 * whether writeSamples may run at all.
 */
package app.sampler.hardware;

import android.os.Build;

import app.sampler.core.SampleSerializer;

import java.io.DataOutputStream;
import java.io.IOException;

public class HardwareSerializer extends SampleSerializer<HardwareSampler> {
    public HardwareSerializer(HardwareSampler sampler) {
        super(sampler);
    }

    /**
     * Writes the groups in the same order that HardwareSampler.sample() reads them: current,
     * throttling, below-VR-min, shutdown.
     */
    @Override
    public void writeSamples(DataOutputStream stream) throws IOException {
        // Only index 0 is used for non-CPU sensors; isEligible keeps empty or null arrays from
        // reaching here.
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.batteryCurrentTemps[0])));
        // The whole CPU array is written, one float per entry; with 4 CPU entries in each group
        // and 2 fans the record is 12 + 16 + 2 = 30 floats, 120 bytes.
        for (float currentTemp : sampler.cpuCurrentTemps) {
            stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(currentTemp)));
        }
        // Example of the encoding: 1.0f has raw bits 0x3F800000, which reach the stream as bytes
        // 00 00 80 3F.
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.gpuCurrentTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.skinCurrentTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.batteryThrottlingTemps[0])));
        for (float throttlingTemp : sampler.cpuThrottlingTemps) {
            stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(throttlingTemp)));
        }
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.gpuThrottlingTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.skinThrottlingTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.batteryVrMinTemps[0])));
        for (float VrMinTemp : sampler.cpuVrMinTemps) {
            stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(VrMinTemp)));
        }
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.gpuVrMinTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.skinVrMinTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.batteryShutdownTemps[0])));
        for (float shutdownTemp : sampler.cpuShutdownTemps) {
            stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(shutdownTemp)));
        }
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.gpuShutdownTemps[0])));
        stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(sampler.skinShutdownTemps[0])));
        // Fan speeds end the record; an empty array adds no bytes.
        for (float fanSpeed : sampler.fanSpeeds) {
            stream.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(fanSpeed)));
        }
    }

    /**
     * CPU and fan arrays only need to be non-null because their loops write nothing when empty,
     * while the battery, GPU and skin arrays must have an element at index 0.
     */
    @Override
    public boolean isEligible() {
        // Mirrors the guard in HardwareSampler.sample(), and checks that the arrays were actually
        // filled, so a sample is only written where every array can be read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && sampler.batteryCurrentTemps != null && sampler.batteryCurrentTemps.length > 0
                && sampler.cpuCurrentTemps != null
                && sampler.gpuCurrentTemps != null && sampler.gpuCurrentTemps.length > 0
                && sampler.skinCurrentTemps != null && sampler.skinCurrentTemps.length > 0
                && sampler.batteryThrottlingTemps != null && sampler.batteryThrottlingTemps.length > 0
                && sampler.cpuThrottlingTemps != null
                && sampler.gpuThrottlingTemps != null && sampler.gpuThrottlingTemps.length > 0
                && sampler.skinThrottlingTemps != null && sampler.skinThrottlingTemps.length > 0
                && sampler.batteryVrMinTemps != null && sampler.batteryVrMinTemps.length > 0
                && sampler.cpuVrMinTemps != null
                && sampler.gpuVrMinTemps != null && sampler.gpuVrMinTemps.length > 0
                && sampler.skinVrMinTemps != null && sampler.skinVrMinTemps.length > 0
                && sampler.batteryShutdownTemps != null && sampler.batteryShutdownTemps.length > 0
                && sampler.cpuShutdownTemps != null
                && sampler.gpuShutdownTemps != null && sampler.gpuShutdownTemps.length > 0
                && sampler.skinShutdownTemps != null && sampler.skinShutdownTemps.length > 0
                && sampler.fanSpeeds != null;
    }

    /**
     * Same string as HardwareCollector.getSerializerNames returns.
     */
    @Override
    public String getSamplerName() {
        return "com.lanrilor.agent.valvazo.hardware.HardwareSampler.HardwareSamplerSerializer";
    }
}
