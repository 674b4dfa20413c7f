/*
 * Carries one enrollment server reply. The header, status and next step type map to JSON keys
 * through the Gson annotations, while the raw and parsed next step and two integer codes are set
 * through the constructor. Equality and the hash both use all seven fields in the same order, so
 * equal messages hash alike.
 */
package app.enrollment.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.json.JSONObject;

public class EnrollmentResponseMessage {
    @Expose
    @SerializedName("Header")
    public Header header;
    @Expose
    @SerializedName("Status")
    public EnrollmentStatus status;
    @Expose
    @SerializedName("Type")
    public int nextStepType; // Enrollment Step Type
    /**
     * Unlike the three fields above, these carry no Gson annotations and are set only through the
     * constructor.
     */
    public JSONObject nextStepJsonResponse;
    public EnrollmentStepResponse nextStepBaseResponse;
    public int stepClassification;
    public int responseStatusCode;

    public EnrollmentResponseMessage(Header header, EnrollmentStatus status, int nextStepType,
            JSONObject nextStepJsonResponse, EnrollmentStepResponse nextStepBaseResponse, int stepClassification,
            int responseStatusCode) {
        this.header = header;
        this.status = status;
        this.nextStepType = nextStepType;
        this.nextStepJsonResponse = nextStepJsonResponse;
        this.nextStepBaseResponse = nextStepBaseResponse;
        this.stepClassification = stepClassification;
        this.responseStatusCode = responseStatusCode;
    }

    public EnrollmentResponseMessage() {
        // Defaults: no header, a fresh EnrollmentStatus, step type 1, classification 1, status
        // code 0, and no next step data.
        this(null, new EnrollmentStatus(), 1, null, null, 1, 0);
    }

    public Header getHeader() {
        return header;
    }

    public EnrollmentStepResponse getNextStepBaseResponse() {
        return nextStepBaseResponse;
    }

    public JSONObject getNextStepJsonResponse() {
        return nextStepJsonResponse;
    }

    public int getNextStepType() {
        return nextStepType;
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public EnrollmentStatus getStatus() {
        return status;
    }

    public int getStepClassification() {
        return stepClassification;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true at once; otherwise the other object must be this type and
        // match on every field, with object fields compared through Objects.equals so two nulls
        // count as equal.
        if (this != o) {
            if (o instanceof EnrollmentResponseMessage) {
                EnrollmentResponseMessage other = (EnrollmentResponseMessage) o;
                if (Objects.equals(getHeader(), other.getHeader()) && Objects.equals(getStatus(), other.getStatus())
                        && getNextStepType() == other.getNextStepType()
                        && Objects.equals(getNextStepJsonResponse(), other.getNextStepJsonResponse())
                        && Objects.equals(getNextStepBaseResponse(), other.getNextStepBaseResponse())
                        && getStepClassification() == other.getStepClassification()
                        && getResponseStatusCode() == other.getResponseStatusCode()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Header header = getHeader();
        int result = (header != null ? header.hashCode() : 0) * 31;
        EnrollmentStatus status = getStatus();
        result = ((result + (status != null ? status.hashCode() : 0)) * 31 + Integer.hashCode(getNextStepType())) * 31;
        JSONObject jsonResponse = getNextStepJsonResponse();
        result = (result + (jsonResponse != null ? jsonResponse.hashCode() : 0)) * 31;
        EnrollmentStepResponse stepResponse = getNextStepBaseResponse();
        return ((result + (stepResponse != null ? stepResponse.hashCode() : 0)) * 31
                + Integer.hashCode(getStepClassification())) * 31 + Integer.hashCode(getResponseStatusCode());
    }

    @Override
    public String toString() {
        return "EnrollmentBaseResponseMessage(header=" + getHeader() + ", status=" + getStatus() + ", nextStepType="
                + getNextStepType() + ", nextStepJsonResponse=" + getNextStepJsonResponse()
                + ", nextStepBaseResponse=" + getNextStepBaseResponse() + ", stepClassification="
                + getStepClassification() + ", responseStatusCode=" + getResponseStatusCode() + ")";
    }
}
