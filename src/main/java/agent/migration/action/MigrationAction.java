package agent.migration.action;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\bf\u0018\0 \b2\u00020\u0001:\u0002\b\tJ\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\n", d2 = {"Lcom/lanrilor/agent/delegate/afw/migration/action/Action;",
        "", "getAction", "", "getActionDescription", "", "process", "", "Companion", "MigrationAction",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public interface MigrationAction {

    public static final boolean begin = loadCompanion();

    // Touches the companion object when the interface is initialized.
    static boolean loadCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    void process();

    String getActionDescription();

    int getAction();

    final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
