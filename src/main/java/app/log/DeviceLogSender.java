/*
 * Builds a plain-text device diagnostics report and posts it to the configured endpoint.
 * Subclasses supply the device, network and system sections; this class adds a banner, an optional
 * block of application data and a logcat dump trimmed to its last 1 MiB. sendDeviceLog assembles
 * the report on a low-priority thread and sends it through post, which honours a Wi-Fi-only flag.
 * The endpoint, context, app id, Wi-Fi flag and metadata map are static, so every instance shares
 * them and the most recently constructed instance decides where reports go.
 */
package app.log;

import android.content.Context;

import com.lanrilor.log.LogPostMessage;

import app.command.contract.DeviceSettings;
import app.init.NetworkUtils;
import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

abstract public class DeviceLogSender {
    /**
     * Holds free-form text per key; only the entry whose key equals appId goes into reports.
     */
    public static HashMap<String, String> metadata = new HashMap<>();
    public static String appId = "";
    public static boolean wifiOnly = false;
    public static DeviceSettings endpoint = null;
    public static Context context = null;

    /**
     * Resets the Wi-Fi flag to false; sendDeviceLog sets it again before each send.
     */
    public DeviceLogSender(Context context, DeviceSettings deviceSettings, String appId) {
        DeviceLogSender.appId = appId;
        DeviceLogSender.context = context;
        endpoint = deviceSettings;
        wifiOnly = false;
    }

    public static void postVia(DeviceLogSender deviceLogSender, StringBuilder stringBuilder) {
        deviceLogSender.post(stringBuilder);
    }

    /**
     * Returns null when nothing is stored under the current appId, and the report then has no
     * application data section.
     */
    public String getApplicationProperty() {
        return metadata.get(appId);
    }

    /**
     * An empty value removes the key: for example, setProperty("a", "") after setProperty("a",
     * "x") leaves no entry for "a".
     */
    public void setProperty(String key, String value) {
        if (metadata.get(key) != null) {
            metadata.remove(key);
        }
        if (value.length() != 0) {
            metadata.put(key, value);
        }
    }

    public final void post(StringBuilder stringBuilder) {
        // With the flag set and no Wi-Fi, the report is logged as unsent and discarded.
        if (!wifiOnly || NetworkUtils.isWifiConnected(context)) {
            // Exceptions from send below are logged and swallowed, so a failed upload is not
            // retried.
            final LogPostMessage logPostMessage = new LogPostMessage(context, endpoint, appId, (byte) 3, (byte) 1, stringBuilder.toString());
            try {
                Logger2.info("DeviceLog.send before send");
                logPostMessage.send();
            } catch (Exception e) {
                Logger2.info("DeviceLog.send exception: " + e);
            }
            Logger2.info("DeviceLog.send exit");
            return;
        }
        Logger2.error("DeviceLog can not be sent as device is not connected to Wifi");
    }

    public void sendDeviceLog(boolean wifiOnly) {
        DeviceLogSender.wifiOnly = wifiOnly;
        Thread thread = new Thread() {
            @Override
            public void run() {
                Logger2.info("DeviceLog.sendDeviceLog: start; ");
                StringBuilder stringBuilder = new StringBuilder("*****************************************************************\r\n");
                stringBuilder.append("*\r\n");
                stringBuilder.append("* Examplesoft App Diagnostics \r\n");
                stringBuilder.append("* Version : 0.1\r\n");
                stringBuilder.append("* Application Id : " + DeviceLogSender.appId + "\r\n");
                stringBuilder.append("* Timestamp : " + new Date() + "\r\n");
                stringBuilder.append("*\r\n");
                stringBuilder.append("*****************************************************************\r\n");
                // Logcat is captured before the other sections are gathered, even though it is
                // appended last.
                StringBuilder logcatOutput = DeviceLogSender.this.getLogcatOutput();
                StringBuilder deviceInfo = DeviceLogSender.this.getDeviceInfo();
                StringBuilder systemInfo = DeviceLogSender.this.getSystemInfo();
                StringBuilder networkInfo = DeviceLogSender.this.getNetworkInfo();
                stringBuilder.append("\r\n");
                stringBuilder.append(deviceInfo);
                stringBuilder.append("\r\n");
                stringBuilder.append(networkInfo);
                stringBuilder.append("\r\n");
                stringBuilder.append(systemInfo);
                stringBuilder.append("\r\n");
                String applicationProperty = DeviceLogSender.this.getApplicationProperty();
                String logcatHeading = " 4. Logcat logs from device\r\n";
                // Section numbers shift: when application data is present it becomes section 4 and
                // logcat moves to section 5.
                if (applicationProperty != null) {
                    stringBuilder.append(" 4. Log data from Application\r\n");
                    stringBuilder.append("=============================\r\n");
                    stringBuilder.append(applicationProperty);
                    stringBuilder.append("\r\n\r\n");
                    logcatHeading = " 5. Logcat logs from device\r\n";
                }
                StringBuilder append = stringBuilder.append(logcatHeading);
                append.append("===========================\r\n");
                append.append(logcatOutput);
                Logger2.info("DeviceLog.sendDeviceLog: before send to endpoint");
                DeviceLogSender.postVia(DeviceLogSender.this, append);
                Logger2.info("DeviceLog.sendDeviceLog: after send to endpoint");
            }
        };
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Runs "logcat -d", which dumps the current buffer and exits, with "-v time" timestamps, and
     * joins its lines with CRLF.
     */
    public StringBuilder getLogcatOutput() {
        StringBuilder stringBuilder = new StringBuilder(1048576);
        Process exec = null;
        BufferedReader bufferedReader = null;
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("logcat");
            arrayList.add("-d");
            arrayList.add("-v");
            arrayList.add("time");
            exec = Runtime.getRuntime().exec(arrayList.toArray(new String[0]));
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
                stringBuilder.append("\r\n");
            }
        } catch (Exception e) {
            // On failure the output gathered so far is still returned; the finally block destroys
            // the process and closes the reader either way.
            Logger2.error("getDeviceLog failed: ", e);
        } finally {
            if (exec != null) {
                exec.destroy();
            }
            StreamUtils.closeQuietly(bufferedReader);
        }
        // keep only the most recent 1 MiB of output
        int max = Math.max(stringBuilder.length() - 1048576, 0);
        // Example: 1,200,000 chars gives max = 1,200,000 - 1,048,576 = 151,424, so that many
        // leading chars are removed; the cut may fall mid-line.
        if (max > 0) {
            stringBuilder.delete(0, max);
        }
        return stringBuilder;
    }

    /**
     * Appended after the device section and before the system section.
     */
    public abstract StringBuilder getNetworkInfo();

    /**
     * First section after the banner.
     */
    public abstract StringBuilder getDeviceInfo();

    /**
     * Appended after network info and before any application data.
     */
    public abstract StringBuilder getSystemInfo();
}
