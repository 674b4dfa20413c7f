package com.lanrilor.net;

import app.init.ResourceIds;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The console's device status (version 1): whether the device is enrolled and who manages it.
 */
public class MDMStatusV1Message {

    public static class Response {
        /**
         * These defaults hold for a Response built without parse().
         */
        public EnrollmentStatus enrollmentStatus = EnrollmentStatus.Unknown;
        public ManagedBy managedBy = ManagedBy.Unknown;

        /**
         * Reads {"EnrollmentStatus": name, "ManagedBy": name}; unknown or missing names are
         * Unknown.
         */
        public static Response parse(String json) throws JSONException {
            // Throws only when the text is not a JSON object; a missing key reads as "" and gives
            // Unknown.
            JSONObject object = new JSONObject(json);
            Response response = new Response();
            response.enrollmentStatus = EnrollmentStatus.of(object.optString("EnrollmentStatus"));
            response.managedBy = ManagedBy.of(object.optString("ManagedBy"));
            return response;
        }

        public enum EnrollmentStatus {
            Enrolled,
            UnEnrolled,
            DeviceNotFound,
            Unknown;

            /**
             * True when the console knows the device by its id (enrolled now or before).
             */
            public boolean isDeviceIdAcceptedAtServer() {
                // Unknown counts as not accepted, so an unreadable answer never passes this check.
                return this == Enrolled || this == UnEnrolled;
            }

            public static EnrollmentStatus of(String name) {
                for (EnrollmentStatus status : values()) {
                    // Case is ignored, so "enrolled" and "ENROLLED" both give Enrolled; a null
                    // name matches nothing and gives Unknown.
                    if (status.name().equalsIgnoreCase(name)) {
                        return status;
                    }
                }
                return Unknown;
            }
        }

        public enum ManagedBy {
            /**
             * Each constant carries the string resource id of its display name.
             */
            MDM(ResourceIds.awsdk_mdm),
            AppCatalog(ResourceIds.awsdk_app_catalog),
            AppLevel(ResourceIds.awsdk_app_level),
            Unknown(ResourceIds.awsdk_unknown);

            public final int printName;

            ManagedBy(int printName) {
                this.printName = printName;
            }

            /**
             * The string resource shown in the account settings.
             */
            public int getPrintName() {
                return printName;
            }

            public static ManagedBy of(String name) {
                for (ManagedBy managedBy : values()) {
                    // Matches as EnrollmentStatus.of does: case is ignored, and null or an
                    // unlisted name gives Unknown.
                    if (managedBy.name().equalsIgnoreCase(name)) {
                        return managedBy;
                    }
                }
                return Unknown;
            }
        }
    }
}
