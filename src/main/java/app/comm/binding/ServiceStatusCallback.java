package app.comm.binding;

import androidx.annotation.MainThread;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\0 \u00062\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H'\u00a8\u0006\u0007", d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/comp/IServiceStatusCallback;",
        "", "onServiceStatusChange", "", "status", "", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public interface ServiceStatusCallback {

    @MainThread
    void onServiceStatusChange(int state);

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();
    }
}
