/*
 * Maps the int proxy type 1 to F5; getType returns INVALID, whose value is -1, for every other
 * input, including -1 itself.
 */
package com.lanrilor.sdk;

public enum ProxyType
{
    F5(1),
    INVALID(-1);

    public int value = -1;

    private ProxyType(int value)
    {
        this.value = value;
    }

    public static ProxyType getType(int value)
    {
        if (value != 1) {
            return INVALID;
        }
        return F5;
    }

    public int getValue()
    {
        return value;
    }
}
