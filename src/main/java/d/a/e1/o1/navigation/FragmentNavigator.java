/*
 * Swaps fragments in one holder view and remembers the tag of the fragment shown there, so a
 * repeated request for the same tag does nothing. A back-stack listener, registered on the first
 * replace, resets that tag after pops. Animations are skipped when the application reports it is
 * under test.
 */
package d.a.e1.o1.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.lanrilor.workspace.WorkspaceApplication;

import app.sdkinfo.WsLog;
import app.resources.AnimationIds;
import app.resources.ViewIds;

public class FragmentNavigator {

  public static final String TAG = "d.a.e1.o1.n.a";

  public FragmentManager fragmentManager;
  public String currentTag;
  public boolean testing;
  public boolean listening;

  public FragmentNavigator(Activity activity) {
    this.fragmentManager = activity.getFragmentManager();
    this.testing = WorkspaceApplication.isTesting(activity.getApplicationContext());
  }

  public void replaceFragment(String tag, Fragment fragment, boolean animate) {
    // A back-stack pop changes the fragment in the holder, so the remembered tag follows it.
    if (!listening) {
      listening = true;
      fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
          final Fragment current = fragmentManager.findFragmentById(ViewIds.fragment_holder);
          currentTag = current == null ? null : current.getTag();
        }
      });
    }
    // The tag must be non-null, since equals is called on it. When it matches the holder's current
    // tag, no transaction is made.
    if (tag.equals(currentTag)) {
      WsLog.logInfo(TAG, "Request to replace the same fragment. Ignoring");
      return;
    }
    currentTag = tag;
    final FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (animate && !testing) {
      transaction.setCustomAnimations(AnimationIds.slide_in_from_right, AnimationIds.slide_out_to_left);
    }
    transaction.replace(ViewIds.fragment_holder, fragment, tag);
    // A tag the manager already knows is not pushed onto the back stack a second time.
    if (!hasFragment(tag)) {
      transaction.addToBackStack(tag);
    }
    transaction.commit();
  }

  public final boolean hasFragment(String tag) {
    return fragmentManager.findFragmentByTag(tag) != null;
  }

  public Fragment findFragment(String tag) {
    return fragmentManager.findFragmentByTag(tag);
  }
}
