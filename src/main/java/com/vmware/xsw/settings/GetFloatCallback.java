/*
 * Abstract callback through which Settings.getFloatWithCallback delivers a key, float and
 * ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class GetFloatCallback {
    /**
     * response for get operation
     */
    public abstract void onGetComplete(String key, float arg, ASMError error);
}
