package enrollment.step;

import androidx.annotation.NonNull;

/**
 * Where an enrollment is: the step the console asked for (an
 * {@code EnrollmentEnums.EnrollmentRequestType} value, which is also the step screen's type), that
 * step's payload as the console sent it (JSON), and whether the step waits for the user, is being
 * sent, failed (with the console's or the app's message) or ended the enrollment.
 */
public final class EnrollmentState {

    /** The step waits for the user's input. */
    public static final int STATUS_PENDING_INPUT = 0;
    /** The step's request is being sent. */
    public static final int STATUS_IN_PROGRESS = 1;
    /** The step's request failed; {@link #getMessage()} says why. */
    public static final int STATUS_FAILED = 2;
    /** The enrollment ended (the device is enrolled, or it was aborted). */
    public static final int STATUS_COMPLETED = 3;

    private final int step;
    private final String data;
    private final int status;
    private final String message;
    private final int messageId;

    public EnrollmentState(int step, String data, int status, String message, int messageId) {
        this.step = step;
        // Null and empty payloads are stored as "{}", so getData never returns null or an empty
        // string.
        this.data = data == null || data.isEmpty() ? "{}" : data;
        this.status = status;
        // A null message becomes "", which keeps getMessage non-null.
        this.message = message == null ? "" : message;
        this.messageId = messageId;
    }

    public EnrollmentState(int step, String data, int status) {
        // No message and no message resource (0).
        this(step, data, status, "", 0);
    }

    public int getStep() {
        return step;
    }

    /** The step's payload, "{}" when the console sent none. */
    @NonNull
    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    /** The string resource that describes the step while it is sent; 0 when there is none. */
    public int getMessageId() {
        return messageId;
    }

    public boolean isPendingInput() {
        return status == STATUS_PENDING_INPUT;
    }

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    /** The same step and payload with another status. */
    public EnrollmentState withStatus(int newStatus, String newMessage, int newMessageId) {
        // The step and payload carry over unchanged. The message and its resource are replaced,
        // not merged with the old ones.
        return new EnrollmentState(step, data, newStatus, newMessage, newMessageId);
    }

    @Override
    public String toString() {
        // The payload is left out. This string is what the state machine logs after each step.
        return "EnrollmentState(step=" + step + ", status=" + status + ", message=" + message + ")";
    }
}
