package agent.migration.action;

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
