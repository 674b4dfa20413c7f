/*
 * Abstract callback through which Settings.countWithCallback delivers a key, count and ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class CountCallback {
    /**
     * response for count operation
     */
    public abstract void onCountComplete(String key, int arg, ASMError error);
}
