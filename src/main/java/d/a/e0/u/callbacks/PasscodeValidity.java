/*
 * Reports through a single boolean whether the implementing object is valid.
 */
package d.a.e0.u.callbacks;

public interface PasscodeValidity {
    boolean isValid();
}
