/*
 * Keeps one lazily created shared notifier and passes sample-ready events to the MigrationCallback
 * stored in its public callback field. getInstance delegates to Companion.getInstance, which
 * creates and stores the instance on first use while holding the Companion's lock.
 */
package app.valvazo;

import app.util2.Logger2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MigrationSampleNotifier {
    public MigrationCallback callback;

    public static MigrationSampleNotifier instance;

    public static final Companion Companion = new Companion(null);

    /**
     * The callback is read once into a local; when none is set the event is logged as a warning
     * and dropped.
     */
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

        /**
         * The marker-taking constructor only delegates to the no-argument one; the marker is
         * unused.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
