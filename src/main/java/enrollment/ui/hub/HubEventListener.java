/*
 * Callbacks a hub screen exposes for navigation, key events, refresh and closing.
 */
package enrollment.ui.hub;

import android.view.KeyEvent;

public interface HubEventListener {
  void setNavigationEnabled(boolean enabled);

  void finishHub();

  boolean dispatchKeyEvent(KeyEvent event);

  void refreshHub();

  void showHome();
}
