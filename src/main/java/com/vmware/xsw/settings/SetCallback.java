/*
 * Abstract callback that every Settings set...WithCallback method uses to report the key and an
 * ASMError.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class SetCallback {
    /**
     * response for set operation
     */
    public abstract void onSetComplete(String key, ASMError error);
}
