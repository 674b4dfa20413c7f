/*
 * Declares one method for types that report a key name.
 */
package app.securechannel;

public abstract interface KeyNamed
{
    public abstract String getKeyName();
}
