/*
 * Bit flags naming settings operations; each is a distinct power of two, so flags combine with
 * bitwise OR.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

@Keep
public final class Operations {

    /**
     * 127 sets the low seven bits, which covers GET, SET, REMOVE, COUNT and CUSTOM (together 31).
     */
    @Keep
    public static final byte ALL = (byte)127;

    @Keep
    public static final byte COUNT = (byte)8;

    @Keep
    public static final byte CUSTOM = (byte)16;

    @Keep
    public static final byte GET = (byte)1;

    @Keep
    public static final byte REMOVE = (byte)4;

    @Keep
    public static final byte SET = (byte)2;

    /**
     * Prints no fields because the class holds only static constants.
     */
    @Override
    public String toString() {
        return "Operations{" + "}";
    }

}
