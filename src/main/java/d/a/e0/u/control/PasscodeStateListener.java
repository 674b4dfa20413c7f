/*
 * Extends the validity check with a setter for the remaining attempt count.
 */
package d.a.e0.u.control;

import d.a.e0.u.callbacks.PasscodeValidity;

public interface PasscodeStateListener extends PasscodeValidity {

    void setRemainingAttempts(int remainingAttempts);

}
