package app.enrollment.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The "Status" block of an enrollment response: the result code (see EnrollmentEnums.EnrollmentStatus)
 * and the notification the console sends with it.
 */
public class EnrollmentStatus {
    @Expose
    @SerializedName("Code")
    public int statusCode;

    /**
     * A response without a Notification keeps "". An explicit JSON null or setMessage(null) makes
     * it null.
     */
    @Expose
    @SerializedName("Notification")
    public String message = "";

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnrollmentStatus)) {
            return false;
        }
        EnrollmentStatus other = (EnrollmentStatus) o;
        // Objects.equals compares a null message without throwing, and two null messages are
        // equal.
        return statusCode == other.statusCode && Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        // This hashes the same two fields that equals compares, so equal statuses get equal
        // hashes.
        return Objects.hash(statusCode, message);
    }

    @Override
    public String toString() {
        return "EnrollmentStatus(statusCode=" + statusCode + ", message=" + message + ")";
    }
}
