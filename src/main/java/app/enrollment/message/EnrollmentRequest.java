/*
 * Contract every enrollment request meets: JSON conversion in both directions, plus the name,
 * numeric type and URL that identify the call.
 */
package app.enrollment.message;

import org.json.JSONException;
import org.json.JSONObject;

public interface EnrollmentRequest {
    String toJsonString() throws JSONException;

    void parseJson(JSONObject jsonResponse);

    JSONObject toJsonObject() throws JSONException;

    String getRequestName();

    int getEnrollmentRequestType();

    String getEnrollmentUrl();
}
