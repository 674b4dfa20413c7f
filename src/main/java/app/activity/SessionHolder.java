/*
 * Holds the SessionManager for a context and, on the main thread, asks it to show the passcode
 * screen for another context if needed.
 */
package app.activity;

import android.content.Context;

import androidx.annotation.MainThread;

import sdk.session.SessionManager;

public final class SessionHolder {
  public final SessionManager session;

  public SessionHolder(Context context) {
    SessionManager manager = SessionManager.getInstance(context);
    this.session = manager;
  }

  @MainThread
  public final void attachContext(Context context) {
    this.session.showPasscodeIfNeeded(context);
  }
}
