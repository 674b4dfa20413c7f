/*
 * Holds four on/off restrictions for offline mode, camera, Bluetooth and copy/cut, all off by
 * default; the fields are public and have setters but no getters, so callers read them directly.
 */
package com.lanrilor.sdk.profile;

public class RestrictionPolicy
{
    // default false
    public boolean allowOfflineMode = false;

    // default false
    public boolean allowCamera = false;

    // default false
    public boolean allowBluetooth = false;

    // default false
    public boolean preventCopyAndCutActions = false;

    public void setPreventCopyAndCutActions(boolean preventCopyAndCutActions)
    {
        this.preventCopyAndCutActions = preventCopyAndCutActions;
    }

    public void setAllowBluetooth(boolean allowBluetooth)
    {
        this.allowBluetooth = allowBluetooth;
    }

    public void setAllowCamera(boolean allowCamera)
    {
        this.allowCamera = allowCamera;
    }

    public void setAllowOfflineMode(boolean allowOfflineMode)
    {
        this.allowOfflineMode = allowOfflineMode;
    }

}
