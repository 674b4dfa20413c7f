/*
 * Declares a clearAll callback and a nested Type enum with four constants.
 */
package com.lanrilor.sdk;

public abstract interface SDKClearAction
{
    public abstract void clearAll();

    public static enum Type
    {
        ALL,
        SDK,
        APP,
        OG_USER;

        private Type() {}
    }
}
