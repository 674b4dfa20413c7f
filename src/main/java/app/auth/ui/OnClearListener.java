/*
 * A single-method listener notified through onClear, with no arguments.
 */
package app.auth.ui;

public interface OnClearListener {
  public void onClear();
}
