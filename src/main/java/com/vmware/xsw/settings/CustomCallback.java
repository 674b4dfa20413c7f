/*
 * Abstract callback through which Settings.customWithCallback delivers a key, result Value and
 * ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class CustomCallback {
    /**
     * response for custom operation
     */
    public abstract void onCustomComplete(String key, Value arg, ASMError error);
}
