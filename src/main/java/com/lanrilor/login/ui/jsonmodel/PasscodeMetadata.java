/*
 * Gson model nested in AuthMetaData under "PasscodeMetadata", holding a passcode's mode,
 * simple-allowed flag, length, set time and complex character count. The constructor assigns every
 * field, and toString prints all of them.
 */
package com.lanrilor.login.ui.jsonmodel;

import com.google.gson.annotations.SerializedName;

public class PasscodeMetadata {

    /**
     * The JSON keys equal the field names here, so the annotations only keep those keys stable if
     * the fields are renamed.
     */
    @SerializedName("passcodeMode")
    public int passcodeMode;
    @SerializedName("allowSimple")
    public boolean allowSimple;
    @SerializedName("length")
    public int length;
    @SerializedName("setTime")
    public long setTime;
    @SerializedName("complexCharsNumber")
    public int complexCharsNumber;

    public PasscodeMetadata(int passcodeMode, boolean allowSimple, int length, long setTime, int complexCharsNumber) {
        this.passcodeMode = passcodeMode;
        this.allowSimple = allowSimple;
        this.length = length;
        this.setTime = setTime;
        this.complexCharsNumber = complexCharsNumber;
    }

    @Override
    public String toString() {
        return "PasscodeMetadata{" +
                "passcodeMode=" + passcodeMode +
                ", allowSimple=" + allowSimple +
                ", length=" + length +
                ", setTime=" + setTime +
                ", complexCharsNumber=" + complexCharsNumber +
                '}';
    }
}
