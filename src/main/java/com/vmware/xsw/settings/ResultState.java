/*
 * Three ordered constants; ordinals run from 0 for UNDEFINED to 2 for GIVEN.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public enum  ResultState {
    UNDEFINED,
    DEFINED,
    GIVEN;
}
