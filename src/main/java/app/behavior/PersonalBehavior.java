/*
 * Keeps every default answer except isSamplingSupported, which always returns true.
 */
package app.behavior;

public final class PersonalBehavior extends OwnerBehavior {
    public PersonalBehavior() {
    }

    @Override
    public boolean isSamplingSupported() {
        return true;
    }
}
