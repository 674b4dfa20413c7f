/*
 * Holds auto-enrollment authentication data: an MDM URI plus optional credential and group
 * details, each exposed through a getter and joined with " - " by toString.
 */
package com.lanrilor.agent.enrollment;

import androidx.annotation.Nullable;

public class AutoEnrollmentAuthDetails {



    @Nullable
    public AutoEnrollmentCredentialDetails deviceCustomData;
    @Nullable
    public AutoEnrollmentGroupDetails mdmProfileCustomData;
    /**
     * Defaults to "", while the two nested details objects default to null.
     */
    public String mdmUri = "";

    public AutoEnrollmentCredentialDetails getAutoEnrollmentCredentialDetails()
    {
        return deviceCustomData;
    }

    public AutoEnrollmentGroupDetails getAutoEnrollmentGroupDetails()
    {
        return mdmProfileCustomData;
    }

    public String getMDMUri()
    {
        return mdmUri;
    }

    /**
     * An inner class, so an instance can only be created through an AutoEnrollmentAuthDetails
     * instance.
     */
    public class AutoEnrollmentCredentialDetails
    {
        public String userName = "";
        public String password = "";

        public String getPwd() { return password; }
        public String getUserName() { return userName; }

        public String toString()
        {
            return userName + " - " + password;
        }
    }

    public class AutoEnrollmentGroupDetails
    {
        public String groupid = "";
        /**
         * Holds a text flag that defaults to "false", not a boolean.
         */
        public String useUEMAuthentication = "false";

        public String getGroupid() { return groupid; }
        public String getUseUEMAuthentication() { return useUEMAuthentication; }

        public String toString()
        {
            return groupid + " - " + useUEMAuthentication;
        }
    }

    public String toString()
    {
        // Missing parts print as "null"; for example, mdmUri "m" with no details gives "m - null -
        // null".
        return mdmUri + " - " + mdmProfileCustomData + " - "
                + deviceCustomData;
    }
}
