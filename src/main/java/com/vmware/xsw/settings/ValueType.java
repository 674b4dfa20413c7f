package com.vmware.xsw.settings;

import androidx.annotation.Keep;

/**
 * Data types of Value object
 */
@Keep
public enum  ValueType {
    /**
     * Kept by name for native code. The constants match the createWith factories, and NIL matches
     * createWithNull and nullify.
     */
    STRING,
    INT,
    INT64,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    BLOB,
    NIL;
}
