package app.passcode.reset;

import androidx.core.util.Supplier;

import com.lanrilor.agent.google.mdm.android.work.passcode.PasscodeResetMode;

/**
 * Chooses how a passcode reset runs; the caller supplies the actual reset step, so implementations
 * only add work before or after it.
 */
public interface PasscodeResetter {
  /**
   * Resets the passcode for the given mode by running the supplied reset function.
   *
   * @return the result of the reset function, or false for an unhandled mode
   */
  boolean resetPasscode(PasscodeResetMode mode, boolean isDirectBoot, Supplier<Boolean> resetPasscode);
}
