package app.privacy.changes;

import com.lanrilor.privacy.changeNotification.ChangeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The result of a change notification evaluation.
 *
 */
public abstract class ChangeResult {
    public ChangeResult() {}

    public ChangeResult(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The privacy settings installed with the application have not been updated since
     * the last time the user accepted changes to terms of use.
     */
    public static final class NoChange extends ChangeResult {
        public NoChange() {
            super(null);
        }
    }

    /**
     * The privacy settings were update prior to the application being installed on the
     * device for the first time.
     */
    public static final class FullConsentRequired extends ChangeResult {
        public FullConsentRequired() {
            super(null);
        }
    }

    /**
     * The privacy settings were update after the app was installed.
     *
     * @property changes A list of the changes that have been made to the privacy settings.
     */
    public static final class PartialConsent extends ChangeResult {
        public final ChangeSet changes;

        public PartialConsent(ChangeSet changes) {
            super(null);
            this.changes = changes;
        }

        public final ChangeSet getChanges() {
            return changes;
        }
    }
}
