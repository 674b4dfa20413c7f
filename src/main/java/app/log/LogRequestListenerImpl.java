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

import kotlin.Metadata;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

@Metadata(bv = {1, 0, 3}, d1 = {"\0^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0010\u0005\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\0  2\u00020\u00012\u00020\u0002:\u0001 B#\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0014\u0010\u0005\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u0007\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\tJ\u0018\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\b2\u0006\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\u0015H\u0016J\u0010\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\u0018\u0010\u0019\u001a\u00020\u00102\u0006\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\bH\u0002J\u0018\u0010\u001d\u001a\u00020\u00102\u0006\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001e\u001a\u00020\u001fH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0005\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u0007\u0018\u00010\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R!\u0010\n\u001a\u0012\u0012\u0004\u0012\u00020\b0\u000bj\b\u0012\u0004\u0012\u00020\b`\f\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006!"}, d2 = {"Lcom/lanrilor/log/LogRequestListenerImpl;", "Lcom/lanrilor/log/interfaces/LogRequestListener;", "Lorg/koin/core/KoinComponent;", "context", "Landroid/content/Context;", "continuation", "Lkotlin/coroutines/Continuation;", "", "", "(Landroid/content/Context;Lkotlin/coroutines/Continuation;)V", "list", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "getList", "()Ljava/util/ArrayList;", "next", "", "file", "request", "Lcom/lanrilor/log/BaseLogRequest;", "onCompleted", "", "onError", "th", "", "send", "type", "", "content", "transmitLogFile", "logFile", "Ljava/io/File;", "Companion", "AWFramework_release"}, k = 1, mv = {1, 1, 16})
public class LogRequestListenerImpl implements LogHandler, KoinComponent {
    public final Context context;
    public final Continuation<List<String>> continuation;
    public final ArrayList<String> list;
    private static final String TAG = "LogRequestListenerImpl";
    
    static {
        new Companion(null);
    }
    
    public LogRequestListenerImpl(Context context, Continuation<? super List<String>> continuation) {
        this.context = context;
        this.continuation = (Continuation<List<String>>) (Continuation) continuation;
        this.list = new ArrayList<>();
    }
    
    // Resumes the waiting coroutine with the files collected for later transmission.
    @Override
    public void onCompleted() {
        Continuation<List<String>> continuation = this.continuation;
        if (continuation != null) {
            continuation.resumeWith(list);
        }
    }
    
    @Override
    public void onError(Throwable th) {
        Continuation<List<String>> continuation = this.continuation;
        if (continuation != null) {
            continuation.resumeWith(ResultKt.createFailure(th));
        }
    }
    
    // Reads the file in 4096-char blocks and sends it in batches of about 512K chars.
    public final boolean transmitLogFile(byte type, File logFile) {
        if (!NetworkUtility.isNetworkAvailable(context)) {
            Logger2.warn(TAG, "Network is not available. Transmission skipped.", null, 4, null);
            return false;
        }
        if (!logFile.exists() || logFile.length() == 0L) {
            Logger2.warn(TAG, "Log file is empty", null, 4, null);
            return false;
        }
        FileReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            reader = new FileReader(logFile);
            char[] buffer = new char[4096];
            int pending = 0;
            boolean success = true;
            int read;
            do {
                read = reader.read(buffer);
                if (read >= 0) {
                    builder.append(buffer, 0, read);
                }
                pending += read;
                if (pending >= 524288) {
                    success = send(type, builder.toString()) && success;
                    builder = new StringBuilder();
                    pending = 0;
                }
            } while (read > 0);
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
        boolean networkAvailable = NetworkUtility.isNetworkAvailable(((SDKContext) getKoin().e().e().b(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getContext());
        if (!networkAvailable) {
            Logger2.warn(TAG, "Network is not available. Transmission skipped.", null, 4, null);
            return false;
        }
        Context context = (Context) getKoin().e().e().b(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        LogPostMessage message = new LogPostMessage(context, null, context.getPackageName(), type, (byte) 1, content);
        Logger2.info(TAG, "Transmitting log batch", null, 4, null);
        message.send();
        Logger2.info(TAG, "Batch transition code " + message.getResponseStatusCode(), null, 4, null);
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
        if (request instanceof LogRequest && ((LogRequest) request).shouldUpload()) {
            handled = transmitLogFile((byte) 1, new File(file));
        } else {
            list.add(file);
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
