/*
 * Immutable outcome of one enrollment step: a success flag, an optional server message and the
 * request type the result is tagged with. The convenience constructors derive the missing parts
 * from the message.
 */
package app.enrollment.chain;

import androidx.annotation.NonNull;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

public class EnrollmentResult {
    public final boolean success;
    public final BaseEnrollmentMessage message;
    @NonNull public final EnrollmentEnums.EnrollmentRequestType requestType;

    public EnrollmentResult(boolean success, BaseEnrollmentMessage message, @NonNull EnrollmentEnums.EnrollmentRequestType requestType) {
        this.success = success;
        this.message = message;
        this.requestType = requestType;
    }
    public EnrollmentResult(boolean success, BaseEnrollmentMessage message) {
        // The tag comes from the message, so this constructor requires a non-null message.
        this(success, message, message.getRequestType());
    }

    public EnrollmentResult(boolean success, @NonNull EnrollmentEnums.EnrollmentRequestType requestType) {
        this(success, null, requestType);
    }

    public EnrollmentResult(BaseEnrollmentMessage message) {
        // Success is true only when the message status is Success; any other status gives a
        // failure that still carries the message.
        this(EnrollmentEnums.EnrollmentStatus.Success == message.getStatus(), message);
    }
}
