/*
 * Appends wipe-related events to WipeLog.txt in the app's files directory. logMessage reports any
 * message other than "command_driven" through CrittercismWrapper and captures a stack trace on the
 * calling thread. It then posts a task on the "WipeLog" queue, and that task builds an entry from
 * a timestamp, the message, any data strings and the trace, then appends the entry to the file.
 * logMessage2 forwards to logMessage unchanged.
 */
package app.wipe.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.diagnostics.CrittercismWrapper;

import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;

import app.util2.ArrayUtils2;
import app.credential.logging.Logger;
import app.util2.StreamUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class WipeLog {
    public final File logFile;
    public final SimpleDateFormat dateFormat;

    public WipeLog(@NonNull Context context) {
        this.logFile = new File(context.getFilesDir(), "WipeLog.txt");
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US);
    }

    @VisibleForTesting
    public String formatMessage(String message, String stackTraceString, String... data) {
        StringBuilder logString = new StringBuilder("\n ========================\n");
        // The message text follows the formatted time directly, with no space between them.
        logString.append(this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
        logString.append(message);
        logString.append("\n ========================\n");
        // Data strings are joined with no separator, and they get their own divider line only when
        // at least one string is passed.
        if (!ArrayUtils2.isEmpty(data)) {
            Logger.info("WipeLog", "formatMessage() args holds data");
            logString.append(TextUtils.concat(data));
            logString.append("\n ========================\n");
        }
        logString.append(stackTraceString);
        Logger.info("WipeLog", "formatMessage() returning message");
        return logString.toString();
    }

    @VisibleForTesting
    public boolean writeToFile(String messageFormatted) {
        FileWriter out = null;
        try {
            Logger.verbose("WipeLog", "opening log file " + this.logFile + " for writing message = " + messageFormatted);
            // Append mode keeps earlier entries, so the file grows with each call and nothing here
            // truncates it.
            out = new FileWriter(this.logFile, true);
            out.write(messageFormatted);
            return true;
        } catch (IOException e) {
            Logger.error("WipeLog", "writeToFile-- failure to write status in file ", e);
            return false;
        } finally {
            // The writer is closed quietly and the client flush runs after every attempt, whether
            // the write succeeded or failed.
            StreamUtils.closeQuietly(out);
            AfwApp.getAppContext().getClient().flush();
        }
    }

    public TaskFuture<Boolean> logMessage(final String message, final String... data) {
        String reporter;
        // The message is dereferenced here on the caller's thread, so a null message throws before
        // anything is queued.
        if (!message.equals("command_driven")) {
            CrittercismWrapper crittercismWrapper = new CrittercismWrapper(AfwApp.getAppContext());
            // With no data strings the app's package name is the reporter; otherwise the first
            // data string is the reporter.
            if (data.length == 0) {
                reporter = AfwApp.getAppContext().getPackageName();
            } else {
                reporter = data[0];
            }
            Logger.verbose("WipeLog", "Logging " + message + " reported by " + reporter, new Throwable());
            crittercismWrapper.reportUnenrollment(message, reporter);
        }
        // The trace is built here, on the caller's thread, so the file shows where logMessage was
        // called rather than the stack of the queue worker.
        final String stackTraceString = Log.getStackTraceString(new Exception(message));
        Logger.verbose("WipeLog", "logMessage() " + stackTraceString);
        return TaskQueueManager.getInstance().post("WipeLog", new Runnable() {
            @Override
            public void run() {
                // The Runnable drops the boolean that writeToFile returns.
                WipeLog.this.writeToFile(WipeLog.this.formatMessage(message, stackTraceString, data));
            }
        });
    }

    /** logMessage under the name that the SDK binder and the agent provider call. */
    public TaskFuture<Boolean> logMessage2(String message, String... data) {
        return logMessage(message, data);
    }
}
