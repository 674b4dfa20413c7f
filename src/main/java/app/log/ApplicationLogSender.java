/*
 * Sends an application's log text to a configured endpoint, optionally only over Wi-Fi.
 * readAndSend drains a reader into one text block, puts a header naming the package in front of
 * it, and hands it to a low-priority background thread that posts it as a LogPostMessage. The
 * context, endpoint, package name and Wi-Fi flag are kept in static fields, so the one-argument
 * send methods reuse whatever the last readAndSend call stored; until then they hold null, an
 * empty name and false. Send failures are logged and swallowed rather than thrown.
 */
package app.log;

import android.content.Context;

import com.lanrilor.log.LogPostMessage;

import app.command.contract.DeviceSettings;
import app.init.NetworkUtils;
import app.util2.Logger2;

import java.io.BufferedReader;

final public class ApplicationLogSender {
    public static DeviceSettings endpoint = null;
    public static Context context = null;
    public static String packageName = "";
    public static boolean wifiOnly = false;

    public static DeviceSettings getEndpoint() {
        return endpoint;
    }

    /**
     * Stores the static settings first, so later calls to send, sendNow or the one-argument
     * sendInBackground use these values.
     */
    public static void readAndSend(Context context, DeviceSettings deviceSettings, String packageName, BufferedReader bufferedReader, boolean wifiOnly) {
        ApplicationLogSender.packageName = packageName;
        ApplicationLogSender.wifiOnly = wifiOnly;
        endpoint = deviceSettings;
        ApplicationLogSender.context = context;
        // This is only the initial capacity, not a limit: the log keeps growing past 1 MiB if the
        // reader yields more.
        StringBuilder stringBuilder = new StringBuilder(1048576);
        StringBuilder stringBuilder2 = new StringBuilder(" ##### Starting Application Logs for package : " + packageName + " #####\r\n");
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line endings, so the lines are rejoined with CRLF whatever the
                // source used.
                stringBuilder.append(readLine);
                stringBuilder.append("\r\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            // A read failure is only logged; the lines read so far are still sent below, after the
            // header.
            Logger2.error("readApplicationLogs failed : ", e);
        }
        // Passes the arguments rather than the statics, so a later readAndSend cannot change what
        // this thread sends.
        ApplicationLogSender.sendInBackground(stringBuilder2.append(stringBuilder), context, deviceSettings, packageName, wifiOnly);
    }

    /**
     * Runs synchronously on the caller's thread, unlike sendInBackground.
     */
    public static void send(StringBuilder stringBuilder) {
        sendNow(stringBuilder);
    }

    public static void sendInBackground(final StringBuilder builder) {
        sendInBackground(builder, context, endpoint, packageName, wifiOnly);
    }

    private static void sendInBackground(final StringBuilder builder, final Context sendContext, final DeviceSettings sendEndpoint, final String sendPackage, final boolean sendWifiOnly) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The endpoint must be set before this thread starts, else this line throws.
                Logger2.info("ApplicationLog.sendApplicationLog: start; appVersion: " + sendEndpoint.getUsername());
                Logger2.info("ApplicationLog.sendApplicationLog: before send to endpoint");
                sendNow(sendContext, sendEndpoint, sendPackage, sendWifiOnly, builder);
                Logger2.info("ApplicationLog.sendApplicationLog: after send to endpoint");
            }
        };
        // start returns at once, so the caller never learns whether the upload succeeded.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static void sendNow(StringBuilder builder) {
        sendNow(context, endpoint, packageName, wifiOnly, builder);
    }

    private static void sendNow(Context sendContext, DeviceSettings sendEndpoint, String sendPackage, boolean sendWifiOnly, StringBuilder builder) {
        // With the flag off, the message is sent over any connection; with it on and no Wi-Fi, the
        // log is dropped, not queued.
        if (!sendWifiOnly || NetworkUtils.isWifiConnected(sendContext)) {
            // The two byte arguments are passed as they stand; DeviceLogSender uses 3 where this
            // passes the first 1.
            final LogPostMessage logPostMessage = new LogPostMessage(sendContext, sendEndpoint, sendPackage, (byte) 1, (byte) 1, builder.toString());
            try {
                Logger2.info("ApplicationLog.send before send");
                logPostMessage.send();
            } catch (Exception e) {
                Logger2.info("ApplicationLog.send exception: " + e);
            }
            Logger2.info("ApplicationLog.send exit");
            return;
        }
        Logger2.error("ApplicationLog can not be sent as device is not connected to Wifi");
    }
}
