/*
 * Abstract callback through which Settings.getIntWithCallback delivers a key, int and ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class GetIntCallback {
    /**
     * response for get operation
     */
    public abstract void onGetComplete(String key, int arg, ASMError error);
}
