/*
 * A callback with two no-argument hooks, show and dismiss.
 */
package app.auth.ui;

public interface EnrollmentCallback {
  void dismiss();

  void show();
}
