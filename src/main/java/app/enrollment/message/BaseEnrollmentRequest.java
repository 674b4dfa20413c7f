/*
 * Base for enrollment request messages: it holds the Android context, a Header and the target URL,
 * and converts itself to and from JSON through JsonUtilsKt. Subclasses supply the request name and
 * numeric type. toJsonString prepares the header before writing and lets
 * EnrollmentExclusionStrategy pick the fields, while parseJson fills this object's own fields from
 * a response.
 */
package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;
import app.util3.JsonUtilsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEnrollmentRequest implements EnrollmentKeys, EnrollmentRequest {
    public final Context context;

    public static final class Companion {
        public Companion() {
        }
    }

    static {
        new Companion();
    }

    /**
     * The URL starts as an empty string, so getEnrollmentUrl returns "" until setEnrollmentUrl is
     * called.
     */
    public BaseEnrollmentRequest(Context context, Device device) {
        this.context = context;
        this.enrollmentUrl = "";
    }

    @Persisted
    @Expose
    @SerializedName("Header")
    public Header header;

    @Expose
    @SerializedName("NativeUrl")
    public String enrollmentUrl;

    public void setEnrollmentUrl(String enrollmentUrl) {
        this.enrollmentUrl = enrollmentUrl;
    }

    @Override
    public String toJsonString() throws JSONException {
        JSONObject jsonObject;
        // Each serialization refreshes an existing header or creates one when none is set, and
        // stores the result back, so a missing header is filled in here rather than written as
        // null.
        Header header = this.header;
        if (header != null) {
            header.refresh();
        } else {
            header = Header.Companion.create();
        }
        this.header = header;
        // Only fields marked with Persisted are written
        jsonObject = new JSONObject(JsonUtilsKt.toJson(this, false, new EnrollmentExclusionStrategy()));
        String json = jsonObject.toString();
        return json;
    }

    @Override
    public String getEnrollmentUrl() {
        return this.enrollmentUrl;
    }


    public final Context getContext() {
        return this.context;
    }


    @Override
    public void parseJson(JSONObject jsonObject) {
        String json = jsonObject.toString();
        JsonUtilsKt.populateFromJson(json, this);
    }


    @Override
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject(JsonUtilsKt.toJson$default(this, false, null, 6, null));
    }
}
