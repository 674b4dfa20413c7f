/*
 * Abstract callback through which Settings.existsWithCallback delivers a key, presence flag and
 * ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class ExistsCallback {
    /**
     * response for exists operation
     */
    public abstract void onExistsComplete(String key, boolean arg, ASMError error);
}
