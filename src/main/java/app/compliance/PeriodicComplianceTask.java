package app.compliance;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0 \u00142\u00020\u00012\u00020\u0002:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u000fH\u0004J\u0012\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u0018\u0010\u0006\u001a\u00020\u0007X\u00a4\u000e\u00a2\u0006\f\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\u0015",
        d2 = {"Lcom/lanrilor/core/compliance/PeriodicComplianceTask;", "Lcom/lanrilor/core/compliance/ComplianceTask;", "Landroid/os/Handler$Callback;", "()V", "EMPTY_MSG", "", "intervalPeriod", "", "getIntervalPeriod", "()J", "setIntervalPeriod", "(J)V", "call", "Lcom/lanrilor/core/compliance/ComplianceTaskResult;", "cancelSchedule", "", "handleMessage", "", "msg", "Landroid/os/Message;", "Companion", "AWComplianceLibrary_release"},
        k = 1,
        mv = {1, 1, 16}
)
public abstract class PeriodicComplianceTask extends ComplianceTask implements Handler.Callback {
    public final int messageId;
    public static final HashMap<String, Handler> handlers = new HashMap<>();

    static {
        new Companion(null);
    }

    public abstract long getIntervalPeriod();

    public final void cancelSchedule() {
        synchronized(handlers) {
            if (handlers.containsKey(getTaskName())) {
                Handler handler = handlers.get(getTaskName());
                if (handler == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    handler.removeMessages(this.messageId);
                    handlers.remove(getTaskName());
                }
            }
        }
    }

    public boolean handleMessage(Message msg) {
        ComplianceManager.INSTANCE.executeTask(this, ComplianceManager.INSTANCE.getAppLifecycleDelegate());
        return true;
    }

    public ComplianceTaskResult call() {
        ComplianceTaskResult result = super.call();
        synchronized(handlers) {
            Handler handler;
            if (handlers.containsKey(getTaskName())) {
                Handler existing = handlers.get(getTaskName());
                if (existing == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                handler = existing;
            } else {
                handler = new Handler(Looper.getMainLooper(), this);
                handlers.put(getTaskName(), handler);
            }

            // Re-arm the periodic run; a non-positive interval stops scheduling.
            handler.removeMessages(this.messageId);
            if (this.getIntervalPeriod() <= 0L) {
                handlers.remove(this.getTaskName());
            } else {
                handler.sendEmptyMessageDelayed(this.messageId, this.getIntervalPeriod());
            }
        }

        return result;
    }

    public PeriodicComplianceTask() {
        this.messageId = 1000;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
