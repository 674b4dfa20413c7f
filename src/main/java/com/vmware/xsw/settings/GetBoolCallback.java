/*
 * Abstract callback through which Settings.getBooleanWithCallback delivers a key, boolean and
 * ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class GetBoolCallback {
    /**
     * response for get operation
     */
    public abstract void onGetComplete(String key, boolean arg, ASMError error);
}
