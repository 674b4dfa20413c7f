/*
 * Forwards each call to the SessionManager obtained for the given context and wraps most calls in
 * arithmetic checks on the shared static fields counter, increment, modulus and expected. Each
 * check computes a product of the form n*(n+increment), takes it modulo modulus, and compares the
 * result with 0 or with expected, reassigning counter and expected when they differ. The booleans
 * from isSessionActive, isLoggedIn and isLocked come straight from their SessionManager calls.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.MainThread;

import com.lanrilor.sdk.LanriLorSDKException;

import sdk.session.SessionManager;

@Deprecated()
public class SessionWrapper {

  // State used only by the integrity checks placed around each session call.
  public static int counter = 30;
  public static int increment = 1;
  public static int modulus = 2;
  /**
   * Starts at the int default 0; with counter 30, increment 1 and modulus 2 a typical test gives
   * (1+30)*30 = 930, and 930 % 2 = 0, which matches it.
   */
  public static int expected;

  public SessionManager session;

  public SessionWrapper(Context context) {
    this.session = SessionManager.getInstance(context);
  }

  public static int one() {
    return 1;
  }

  /**
   * Constant used when a check resets its fields; a test built on it, such as (37+1)*37 = 1406, is
   * even, so its remainder modulo 2 is 0.
   */
  public static int seed() {
    return 37;
  }

  public static int two() {
    return 2;
  }

  public static int zero() {
    return 0;
  }

  /**
   * SessionManager.stopTimer runs between two checks.
   */
  public void initialize() {
    int value = counter;
    if ((increment + value) * value % modulus != expected) {
      counter = seed();
      expected = 3;
    }

    this.session.stopTimer();
    int current = counter;
    if (current * (increment + current) % modulus != 0) {
      counter = seed();
      expected = seed();
    }
  }

  /**
   * After the checks the result goes to SessionManager.handleLoginResult with the caller's
   * activity.
   */
  public void forwardActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
    int value = counter;
    if (value * (increment + value) % modulus != 0) {
      counter = seed();
      expected = 24;
    }

    value = counter;
    if (value * (increment + value) % modulus != 0) {
      counter = seed();
      int next = counter;
      if (next * (increment + next) % two() != 0) {
        counter = seed();
        expected = seed();
      }
      expected = 50;
    }

    this.session.handleLoginResult(requestCode, resultCode, data, activity);
  }

  /**
   * The only session call here without checks; it starts SessionManager.login for the activity.
   */
  public void resumeActivity(Activity activity) {
    this.session.login(activity);
  }

  @MainThread
  public void attachContext(Context context) {
    // Starts from seed() rather than counter: 37*38 % 2 is 0.
    int value = seed();
    if (value * (increment + value) % two() != 0) {
      counter = seed();
      expected = 79;

      value = counter;
      if (value * (one() + value) % modulus != 0) {
        counter = seed();
        expected = 29;
      }

      value = counter;
      if (value * (increment + value) % modulus != 0) {
        counter = seed();
        expected = seed();
      }
    }

    this.session.showPasscodeIfNeeded(context);
  }

  /**
   * Ends by passing the flag to SessionManager.setSessionActive.
   */
  public void applyFlag(boolean value) {
    int previous = counter;
    int previousIncrement = increment;
    if ((seed() + increment) * seed() % modulus != expected) {
      counter = seed();
      expected = 20;
    }

    // previous still equals counter unless the first branch reassigned it, so (c+1)*c is a product
    // of consecutive integers.
    if ((previous + previousIncrement) * counter % modulus != expected) {
      counter = seed();
      expected = seed();
    }

    int current = counter;
    if (current * (increment + current) % modulus != 0) {
      counter = 17;
      expected = 24;
    }

    this.session.setSessionActive(value);
  }

  /**
   * Ends with SessionManager.handleAuthenticationTimeout.
   */
  public void restoreState() {
    if ((seed() + increment) * seed() % modulus != expected) {
      counter = 24;
      expected = 44;
    }

    int value = counter;
    if ((increment + value) * value % modulus != expected) {
      counter = 11;
      expected = 87;
    }

    value = counter;
    if (value * (increment + value) % modulus != 0) {
      counter = seed();
      expected = 58;
    }

    this.session.handleAuthenticationTimeout();
  }

  /**
   * SessionManager.validateSession runs between the two checks.
   */
  public void prepareActivity(Activity activity) {
    int value = counter;
    int currentIncrement = increment;
    if (value * (currentIncrement + value) % two() != 0) {
      counter = 57;
      expected = 16;
      int next = counter;
      if (next * (increment + next) % modulus != 0) {
        counter = 99;
        expected = 97;
      }
    }

    this.session.validateSession(activity);

    value = counter;
    if ((increment + value) * value % modulus != expected) {
      counter = seed();
      expected = seed();
    }
  }

  /**
   * Ends by passing the flag to SessionManager.setDataLocked.
   */
  public void setEnabled(boolean value) {
    int current = counter;
    if (current * (one() + current) % modulus != 0) {
      int check = counter;
      if (check * (increment + check) % modulus != 0) {
        counter = seed();
        expected = 28;
      }
      counter = seed();
      int next = counter;
      if (next * (increment + next) % modulus != 0) {
        counter = 26;
        expected = 93;
      }
      expected = 90;
    }

    this.session.setDataLocked(value);
  }

  /**
   * Control passes through both handlers: counter becomes 4, then 93, then updateLockState(value)
   * is called once and the method returns from the inner handler.
   */
  public void updateSession(boolean value) {
    try {
      // Always throws; execution continues in the handler.
      while (true) {
        ((String) null).length();
      }
    } catch (Exception e) {
      counter = 4;
      while (true) {
        try {
          // Always throws; the session call happens in the handler.
          int[] unused = new int[-1];
        } catch (Exception e2) {
          counter = 93;
          this.session.updateLockState(value);
          return;
        }
        int current = counter;
        if ((increment + current) * current % modulus != expected) {
          counter = 4;
          expected = seed();
        }
      }
    }
  }

  /**
   * Returns SessionManager.isSessionLocked, with checks before and after the call.
   */
  public boolean isSessionActive() {
    int value = seed();
    if (value * (one() + value) % two() != 0) {
      counter = 73;
      expected = seed();
    }

    boolean locked = this.session.isSessionLocked();

    int current = counter;
    if ((increment + current) * current % modulus != expected) {
      counter = 70;
      expected = seed();
    }

    return locked;
  }

  /**
   * check is computed from the values read before any reassignment below; a LanriLorSDKException
   * from SessionManager.isLoggedIn passes to the caller.
   */
  public boolean isLoggedIn() throws LanriLorSDKException {
    int value = counter;
    int currentIncrement = increment;
    int check = value * (currentIncrement + value) % modulus;

    if ((increment + value) * value % two() != expected) {
      counter = seed();
      expected = 74;
    }

    if (value * (currentIncrement + value) % two() != 0) {
      counter = seed();
      increment = 97;
    }

    if (check != 0) {
      counter = 59;
      increment = 68;
    }

    return this.session.isLoggedIn();
  }

  /**
   * Returns SessionManager.isDataModelLocked after two checks.
   */
  public boolean isLocked() {
    if ((counter + one()) * counter % modulus != expected) {
      counter = 10;
      expected = seed();
    }

    int value = counter;
    if ((increment + value) * value % modulus != zero()) {
      counter = seed();
      expected = seed();
    }

    return this.session.isDataModelLocked();
  }

  /**
   * Ends by locking the session through SessionManager.lockSession.
   */
  public void reset() {
    int value = counter;
    if ((increment + value) * value % modulus != expected) {
      counter = 24;
      expected = seed();
    }

    int current = counter;
    if ((current + increment) * counter % modulus != expected) {
      counter = seed();
      expected = seed();
    }

    this.session.lockSession();
  }

  /**
   * Ends with SessionManager.refreshSession.
   */
  public void stop() {
    int value = counter;
    if ((increment + value) * value % modulus != expected) {
      counter = 38;
      expected = 39;
    }

    int sum = counter + increment;
    if (sum * counter % modulus != expected) {
      counter = seed();
      expected = seed();
    }

    this.session.refreshSession();
  }
}
