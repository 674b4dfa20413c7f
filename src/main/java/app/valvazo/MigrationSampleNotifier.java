package app.valvazo;

import app.util2.Logger2;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \f2\u00020\u0001:\u0001\fB\u0005\u00a2\u0006\u0002\u0010\u0002J\r\u0010\t\u001a\u00020\nH\u0007\u00a2\u0006\u0002\b\u000bR\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\r"}, d2 = {"Lcom/lanrilor/bizlib/valvazo/AndroidEnterpriseMigrationSampleNotifier;", "", "()V", "androidEnterpriseMigrationSampleCallback", "Lcom/lanrilor/bizlib/valvazo/AndroidEnterpriseMigrationSampleCallback;", "getAndroidEnterpriseMigrationSampleCallback", "()Lcom/lanrilor/bizlib/valvazo/AndroidEnterpriseMigrationSampleCallback;", "setAndroidEnterpriseMigrationSampleCallback", "(Lcom/lanrilor/bizlib/valvazo/AndroidEnterpriseMigrationSampleCallback;)V", "notify", "", "_notify", "Companion", "AWBusinessLibrary_release"})
public final class MigrationSampleNotifier {
    public MigrationCallback callback;

    public static MigrationSampleNotifier instance;

    public static final Companion Companion = new Companion(null);

    public final void notifyCallback() {
        MigrationCallback current = this.callback;
        if (current != null) {
            current.onSampleReady();
        } else {
            Logger2.warn("AndroidEnterpriseMigrationSampleNotifier", "No callback set", null, 4, null);
        }
    }

    public static final synchronized MigrationSampleNotifier getInstance() {
        return Companion.getInstance();
    }

    public static final void setInstance(MigrationSampleNotifier notifier) {
        instance = notifier;
    }

    public static final MigrationSampleNotifier getStoredInstance() {
        return instance;
    }

    public static final class Companion {
        public final MigrationSampleNotifier getInstance() {
            synchronized (this) {
                MigrationSampleNotifier current = MigrationSampleNotifier.getStoredInstance();
                if (current == null) {
                    MigrationSampleNotifier.setInstance(new MigrationSampleNotifier());
                    current = MigrationSampleNotifier.getStoredInstance();
                }
                return current;
            }
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
