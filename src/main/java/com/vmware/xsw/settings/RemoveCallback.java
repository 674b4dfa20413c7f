/*
 * Abstract callback through which Settings.removeWithCallback delivers the key and an ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class RemoveCallback {
    /**
     * response for remove operation
     */
    public abstract void onRemoveComplete(String key, ASMError error);
}
