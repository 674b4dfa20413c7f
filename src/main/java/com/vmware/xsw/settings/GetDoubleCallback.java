/*
 * Abstract callback through which Settings.getDoubleWithCallback delivers a key, double and
 * ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class GetDoubleCallback {
    /**
     * response for get operation
     */
    public abstract void onGetComplete(String key, double arg, ASMError error);
}
