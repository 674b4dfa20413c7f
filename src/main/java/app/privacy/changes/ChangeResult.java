package app.privacy.changes;

import com.lanrilor.privacy.changeNotification.ChangeSet;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The result of a change notification evaluation.
 *
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0003\u0003\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0003\u0006\u0007\b\u00a8\u0006\t", d2 = {"Lcom/lanrilor/privacy/changeNotification/ChangeResult;",
        "", "()V", "FullConsentRequired", "NoChange", "PartialConsent",
        "Lcom/lanrilor/privacy/changeNotification/ChangeResult$NoChange;",
        "Lcom/lanrilor/privacy/changeNotification/ChangeResult$FullConsentRequired;",
        "Lcom/lanrilor/privacy/changeNotification/ChangeResult$PartialConsent;", "AWPrivacy_release"}, k = 1, mv = {1,
        1, 15})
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
