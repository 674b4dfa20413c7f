/*
 * Receives the path of each finished log file and either uploads it at once or keeps it, then
 * hands the kept paths to a suspended coroutine. handle decides per request: an upload-to-console
 * LogRequest goes through transmitLogFile, which reads the file in chunks and passes batches to
 * send; anything else is added to list. flush resumes the continuation with that list, and
 * reportError resumes it with a failure instead. send gets its contexts from Koin rather than from
 * the constructor.
 */
package app.log;

import android.content.Context;

import com.lanrilor.log.LogPostMessage;
import com.lanrilor.sdk.context.SDKContext;

import app.log.api.LogHandler;
import app.util2.NetworkUtility;
import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

public class LogRequestListenerImpl implements LogHandler, KoinComponent {
    public final Context context;
    /**
     * Kotlin continuations may be resumed only once, so per instance only one of flush or
     * reportError should reach it.
     */
    public final Continuation<List<String>> continuation;
    /**
     * Paths kept by handle, in the order they arrived; flush hands over this same object.
     */
    public final ArrayList<String> list;
    private static final String TAG = "LogRequestListenerImpl";
    
    static {
        // The companion holds no state; creating it here has no effect on instances.
        new Companion(null);
    }
    
    public LogRequestListenerImpl(Context context, Continuation<? super List<String>> continuation) {
        this.context = context;
        this.continuation = (Continuation<List<String>>) (Continuation) continuation;
        this.list = new ArrayList<>();
    }
    
    // Resumes the waiting coroutine with the files collected for later transmission.
    @Override
    public void flush() {
        Continuation<List<String>> continuation = this.continuation;
        if (continuation != null) {
            continuation.resumeWith(list);
        }
    }
    
    @Override
    public void reportError(Throwable th) {
        Continuation<List<String>> continuation = this.continuation;
        if (continuation != null) {
            // createFailure wraps the throwable so that the suspended caller sees it thrown where
            // it awaits.
            continuation.resumeWith(ResultKt.createFailure(th));
        }
    }
    
    // Reads the file in 4096-char blocks and sends it in batches of about 512K chars.
    public final boolean transmitLogFile(byte type, File logFile) {
        // Checked before the file is opened, so an offline device returns false without any reads.
        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger2.warn(TAG, "Network is not available. Transmission skipped.", null, 4, null);
            return false;
        }
        // A missing file and an empty file are both reported as "empty" and give false.
        if (!logFile.exists() || logFile.length() == 0L) {
            Logger2.warn(TAG, "Log file is empty", null, 4, null);
            return false;
        }
        FileReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            reader = new FileReader(logFile);
            char[] buffer = new char[4096];
            // Characters gathered since the last batch was sent.
            int pending = 0;
            boolean success = true;
            int read;
            do {
                // At end of file read returns -1; only non-negative counts are appended.
                read = reader.read(buffer);
                if (read >= 0) {
                    builder.append(buffer, 0, read);
                }
                pending += read;
                // 524288 is 512 × 1024; with full 4096-char reads a batch is sent after 128 reads.
                if (pending >= 524288) {
                    // send is on the left of && so it still runs for later batches after an
                    // earlier one failed; success only records that some batch failed.
                    success = send(type, builder.toString()) && success;
                    builder = new StringBuilder();
                    pending = 0;
                }
            } while (read > 0);
            // Sends the remainder. Example: a 600000-char file sends 524288 chars in the loop and
            // 75712 here.
            if (builder.length() > 0) {
                success = send(type, builder.toString()) && success;
            }
            return success;
        } catch (Exception e) {
            Logger2.error(TAG, "Error processing log file", e);
            return false;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }
    
    public final boolean send(byte type, String content) {
        // Network state is read through the SDKContext's context from Koin, not the context given
        // to the constructor.
        boolean networkAvailable = NetworkUtility.isNetworkConnected(((SDKContext) getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getContext());
        if (!networkAvailable) {
            Logger2.warn(TAG, "Network is not available. Transmission skipped.", null, 4, null);
            return false;
        }
        Context context = (Context) getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        LogPostMessage message = new LogPostMessage(context, null, context.getPackageName(), type, (byte) 1, content);
        Logger2.info(TAG, "Transmitting log batch", null, 4, null);
        message.send();
        Logger2.info(TAG, "Batch transition code " + message.getResponseStatusCode(), null, 4, null);
        // Any status below 300 counts as success: 200 gives true, 404 gives false.
        return message.getResponseStatusCode() < 300;
    }
    
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
    
    // Uploads the file right away when the request asks for it; otherwise keeps the path for onCompleted.
    @Override
    public boolean handle(String file, BaseLogRequest request) {
        boolean handled;
        // Only a LogRequest whose upload flag is set is sent at once, with type 1; the result is
        // whether every batch succeeded.
        if (request instanceof LogRequest && ((LogRequest) request).getUploadToConsole()) {
            handled = transmitLogFile((byte) 1, new File(file));
        } else {
            list.add(file);
            // The path is recorded, but handle still reports false.
            handled = false;
        }
        return handled;
    }
    
    public static final class Companion {
        
        public Companion() {
        }
        
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
