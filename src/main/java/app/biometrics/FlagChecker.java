/*
 * A single method that takes a boolean flag and returns a boolean result.
 */
package app.biometrics;

public interface FlagChecker
{
    public boolean check(boolean p0);
}
