/*
 * Lists the trust modes; @Keep keeps the names through shrinking.
 */
package com.lanrilor.solleno;

import androidx.annotation.Keep;

@Keep
public enum TrustType {
    DEFAULT,
    TRUST_WITH_AW_ROOT,
    AUTO_DISCOVERY,
    PINNED_HOST_KEYS,
}
