/*
 * Three WEP key kinds: ASCII, hexadecimal, and a marker for invalid keys.
 */
package com.lanrilor.agent.utility;

public enum  WEPKeyType {
    WEPKEY_ASCII, WEPKEY_HEX, WEPKEY_INVALID
}
