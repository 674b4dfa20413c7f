package com.lanrilor.agent.google.mdm.android.work.permissions;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * MasterPermission of Permission on the basis of Application permission mode.
 */

@TargetApi(Build.VERSION_CODES.M)
public enum MasterPermission{
    DEFAULT(0),
    ALLOW(1),
    DENY(2);

    /**
     * Value drives both XML mapping and precedence in getCombinedValue.
     */
    public int value;

    MasterPermission(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }

    /**
     * Return the MasterPermission mapped to the incoming integer.
     * @param value Incoming integer which needs to be mapped to a MasterPermission
     * @return MasterPermission which is the mapped constant to given integer.
     */
    public static MasterPermission getXmlMappedValue(int value){
        // Unknown integers fall through to DEFAULT, so any value other than 1 or 2 is treated as
        // 0.
        switch (value){
            case 1:
                return ALLOW;
            case 2:
                return DENY;
            case 0:
            default:
                return DEFAULT;
        }
    }

    /**
     * Returns the MasterPermission based on the precedence set.
     * @param scopePermission Restrictive check of Permission target scope.
     * @param overridingAppPermission Specific check based on application permission.
     * @return MasterPermission the precedence between the two permissions.
     */
    public static MasterPermission getCombinedValue(MasterPermission scopePermission, MasterPermission overridingAppPermission) {
        // The higher value wins: DENY(2) beats ALLOW(1), which beats DEFAULT(0); on a tie the app
        // permission is returned. Reordering the numeric values changes precedence.
        if(scopePermission.getValue() > overridingAppPermission.getValue())
            return scopePermission;
        else
            return overridingAppPermission;
    }
}
