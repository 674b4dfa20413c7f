/*
 * Gson model of passcode policy values, nested in AuthMetaData under "PasscodeSettingMetadata",
 * with value equality so two policies can be compared field by field. equals, hashCode and
 * toString all cover the same nine fields. Keeping equals and hashCode on the same set preserves
 * the rule that equal instances hash alike, so any new field must be added to both. The no-arg
 * constructor leaves every field at 0 or false.
 */
package com.lanrilor.login.ui.jsonmodel;

import app.util2.ObjectHelper;
import com.google.gson.annotations.SerializedName;

public class PasscodeSettingMetadata {

    /**
     * The serialized keys keep the m prefix, so JSON produced through AuthMetaData carries names
     * such as "mMaxFailedAttempts".
     */
    @SerializedName("mAuthenticationType")
    public int mAuthenticationType;
    @SerializedName("mPasscodeMode")
    public int mPasscodeMode;
    @SerializedName("mMaxFailedAttempts")
    public int mMaxFailedAttempts;
    @SerializedName("mMinPasscodeLength")
    public int mMinPasscodeLength;
    @SerializedName("mMinComplexChars")
    public int mMinComplexChars;
    @SerializedName("mAllowSimple")
    public boolean mAllowSimple;
    @SerializedName("mMaxPasscodeAge")
    public long mMaxPasscodeAge;
    @SerializedName("mPasscodeHistoryLimit")
    public int mPasscodeHistoryLimit;
    @SerializedName("mPasscodeTimeoutInMinutes")
    public long mPasscodeTimeoutInMinutes;

    /**
     * Parameter names differ from the fields they fill: for example, failedAttempts goes to
     * mMaxFailedAttempts and passcodeLengthForLock goes to mMinPasscodeLength. Positional callers
     * must follow this order.
     */
    public PasscodeSettingMetadata(int authType, int passcodeModeToSet, int failedAttempts,
                                   int passcodeLengthForLock, int numberOfComplexCharsRequiredForLock, boolean allowSimpleValue,
                                   long passcodeAgeLimit, int passcodeHistoryCountLimit, long passcodeTimeoutInMinutes)
    {
        this.mAuthenticationType = authType;
        this.mPasscodeMode = passcodeModeToSet;
        this.mMaxFailedAttempts = failedAttempts;
        this.mMinPasscodeLength = passcodeLengthForLock;
        this.mMinComplexChars = numberOfComplexCharsRequiredForLock;
        this.mAllowSimple = allowSimpleValue;
        this.mMaxPasscodeAge = passcodeAgeLimit;
        this.mPasscodeHistoryLimit = passcodeHistoryCountLimit;
        this.mPasscodeTimeoutInMinutes = passcodeTimeoutInMinutes;
    }

    /**
     * Leaves all nine fields at their defaults, 0 or false, for callers that fill them in
     * afterwards.
     */
    public PasscodeSettingMetadata() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of any subclass is
        // never equal to a plain PasscodeSettingMetadata.
        if (o == null || PasscodeSettingMetadata.class != o.getClass()) {
            return false;
        }

        PasscodeSettingMetadata that = (PasscodeSettingMetadata) o;
        // A negated OR of inequalities: any one differing field, whether int, long or boolean,
        // makes the result false.
        return !(mAuthenticationType != that.mAuthenticationType || mPasscodeMode != that.mPasscodeMode ||
                mMaxFailedAttempts != that.mMaxFailedAttempts || mMinPasscodeLength != that.mMinPasscodeLength ||
                mMinComplexChars != that.mMinComplexChars || mAllowSimple != that.mAllowSimple ||
                mMaxPasscodeAge != that.mMaxPasscodeAge || mPasscodeHistoryLimit != that.mPasscodeHistoryLimit ||
                mPasscodeTimeoutInMinutes != that.mPasscodeTimeoutInMinutes);
    }

    @Override
    public int hashCode() {
        // The same nine values that equals compares are passed to ObjectHelper.hashValues, which
        // keeps hash codes consistent with equality.
        return ObjectHelper
                .hashValues(mAuthenticationType, mPasscodeMode, mMaxFailedAttempts,
                        mMinPasscodeLength, mMinComplexChars, mAllowSimple, mMaxPasscodeAge,
                        mPasscodeHistoryLimit, mPasscodeTimeoutInMinutes);
    }

    @Override
    public String toString() {
        return "PasscodeSettingMetadata{" +
                "mAuthenticationType=" + mAuthenticationType +
                ", mPasscodeMode=" + mPasscodeMode +
                ", mMaxFailedAttempts=" + mMaxFailedAttempts +
                ", mMinPasscodeLength=" + mMinPasscodeLength +
                ", mMinComplexChars=" + mMinComplexChars +
                ", mAllowSimple=" + mAllowSimple +
                ", mMaxPasscodeAge=" + mMaxPasscodeAge +
                ", mPasscodeHistoryLimit=" + mPasscodeHistoryLimit +
                ", mPasscodeTimeoutInMinutes=" + mPasscodeTimeoutInMinutes +
                '}';
    }
}
