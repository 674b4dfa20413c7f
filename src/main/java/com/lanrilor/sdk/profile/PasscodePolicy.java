/*
 * Holds passcode requirements, each numeric limit starting at -1, and checks an app's passcode
 * settings against them in isCompliant. The first four limits are minimums, so with the -1
 * defaults any setting value of -1 or more passes. Only the age limit is an upper bound, and a
 * value of 0 or less switches it off.
 */
package com.lanrilor.sdk.profile;

public class PasscodePolicy
{
    public boolean isPasscodeRequired = false;

    public boolean isPasscodeRequired()
    {
        return this.isPasscodeRequired;
    }

    public void setPasscodeRequired(boolean isPasscodeRequired)
    {
        this.isPasscodeRequired = isPasscodeRequired;
    }

    public int minComplexChars = -1;

    public int getMinComplexChars()
    {
        return this.minComplexChars;
    }

    public void setMinComplexChars(int minComplexChars)
    {
        this.minComplexChars = minComplexChars;
    }

    public int minPasscodeLength = -1;

    public int getMinPasscodeLength()
    {
        return this.minPasscodeLength;
    }

    public void setMinPasscodeLength(int minPasscodeLength)
    {
        this.minPasscodeLength = minPasscodeLength;
    }

    public int passcodeHistory = -1;

    public int getPasscodeHistory()
    {
        return this.passcodeHistory;
    }

    public void setPasscodeHistory(int passcodeHistory)
    {
        this.passcodeHistory = passcodeHistory;
    }

    /**
     * Read and written through getPasscodeComplexity and setPasscodeComplexity; isCompliant
     * compares it with the settings' passcode mode.
     */
    public int passscodeComplexity = -1;

    public int getPasscodeComplexity()
    {
        return this.passscodeComplexity;
    }

    public void setPasscodeComplexity(int passscodeComplexity)
    {
        this.passscodeComplexity = passscodeComplexity;
    }

    public int maxPasscodeAge = -1;

    public int getMaxPasscodeAge()
    {
        return this.maxPasscodeAge;
    }

    public void setMaxPasscodeAge(int maxPasscodeAge)
    {
        this.maxPasscodeAge = maxPasscodeAge;
    }

    /**
     * Whether the app's passcode settings meet this policy: each limit that the policy sets (not
     * -1) is met or exceeded; a policy that requires no passcode is always met.
     */
    public boolean isCompliant(app.activity.PasscodePolicy2 settings)
    {
        if (!isPasscodeRequired)
        {
            return true;
        }
        // With minPasscodeLength 6, a settings length of 8 passes and 4 fails. With maxPasscodeAge
        // 90, a settings age of 60 passes, while 120 fails, and so does 0, because the settings
        // must also set a positive age.
        return settings.getMinPasscodeLength() >= minPasscodeLength
                && settings.getMinComplexChars() >= minComplexChars
                && settings.getPasscodeHistoryLimit() >= passcodeHistory
                && settings.getPasscodeMode() >= passscodeComplexity
                && (maxPasscodeAge <= 0 || (settings.getMaxPasscodeAge() > 0 && settings.getMaxPasscodeAge() <= maxPasscodeAge));
    }
}
