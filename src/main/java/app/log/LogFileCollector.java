/*
 * Collects the log file names handed to it for a request and delivers them to a suspended Kotlin
 * caller through a continuation. Files for a LogRequest marked for console upload are uploaded
 * through the SDK instead and left out of the list. flush and reportError both resume the
 * continuation with the list gathered so far, so an error still yields a partial result.
 */
package app.log;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import app.log.api.LogHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class LogFileCollector implements LogHandler {
    public final Context context;
    public final Continuation<List<String>> continuation;
    public final ArrayList<String> lines = new ArrayList<>();

    public LogFileCollector(Context context, Continuation<? super List<String>> continuation) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // The double cast drops the wildcard so that the list can be passed to resumeWith.
        this.continuation = (Continuation<List<String>>) (Continuation) continuation;
    }

    @Override
    public boolean handle(String file, BaseLogRequest baseLogRequest) throws LanriLorSDKException {
        Intrinsics.checkParameterIsNotNull(file, "file");
        Intrinsics.checkParameterIsNotNull(baseLogRequest, "request");
        if ((baseLogRequest instanceof LogRequest) && ((LogRequest) baseLogRequest).getUploadToConsole()) {
            // Uploaded files are not added to lines, so flush never reports them.
            SDKManager.init(this.context).uploadApplicationLogs(CollectionsKt.listOf(file));
            return false;
        }
        this.lines.add(file);
        return false;
    }

    @Override
    public void flush() {
        Continuation<List<String>> continuation = this.continuation;
        // A null continuation makes flush do nothing.
        if (continuation != null) {
            // A successful kotlin.Result is the value itself.
            continuation.resumeWith(this.lines);
        }
    }

    @Override
    public void reportError(Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "th");
        Continuation<List<String>> continuation = this.continuation;
        if (continuation != null) {
            // A successful kotlin.Result is the value itself.
            continuation.resumeWith(this.lines);
        }
    }
}
