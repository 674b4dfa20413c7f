/*
 * Enrollment request that validates a group selector: it supplies the call name and request type
 * and carries a map of string keys to integers under the JSON key Groups.
 */
package app.enrollment.message;

import android.content.Context;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class GroupSelectionRequest extends BaseEnrollmentRequest {

    @Override
    public String getRequestName() {
        return "validategroupselector";
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.ValidateGroupIdentifierSelector.enrollmentRequestType;
    }

    public static final class Companion {
        public Companion() {
        }
    }

    static {
        new Companion();
    }

    public GroupSelectionRequest(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    /**
     * The map starts empty. It is not marked Persisted, so the exclusion strategy used by
     * toJsonString leaves it out, and HashMap is also not among the classes that strategy keeps.
     */
    @SerializedName("Groups")
    @Expose
    public HashMap<String, Integer> groupMap = new HashMap<>();

    // The group id is not kept by this request
    public void setGroupId(String groupId) {

    }

    public HashMap<String, Integer> getGroupMap() {
        return groupMap;
    }

    // The location group id is not kept by this request
    public void setLocationGroupId(int locationGroupId) {
    }

}
