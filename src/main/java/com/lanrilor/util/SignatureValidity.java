package com.lanrilor.util;

/**
 * Whether an app's signing certificate is one that the agent trusts; NONE until it is checked.
 */
public enum SignatureValidity {
    /**
     * NONE means not yet checked, not that the check failed.
     */
    NONE,
    VALID,
    INVALID
}
