/*
 * Maps the Greenbox client's next authentication state to a fragment tag and asks the injected
 * filter whether that tag may be shown. If it may, it returns the fragment the activity's
 * navigator already holds under that tag, or else a new instance. The client is fetched lazily
 * from the activity. The native-navigation preference is read once at construction, so it decides
 * the signed-in screen for this router's whole lifetime. The two no-IDM tags are plain strings
 * that must match across tagFor, defaultFragmentTag and instantiate.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.Fragment;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.noidm.AuthProviderType;

import d.a.e1.o1.authorization.AuthorizationFragment;
import d.a.e1.o1.authorization.GroupSelectionFragment;
import app.connect.ConnectFragment;
import talvilin.EnrollmentFragment;
import app.launch.CongratulationsFragment;
import app.catalog.tabs.CatalogFragment;
import app.catalog.tabs.TabsFragment;
import d.a.e1.o1.navigation.FragmentNavigator;
import app.privacy.ui.PrivacyFragment;
import d.a.e1.o1.setup.NoIdmAuthorizationFragment;
import app.splash.SplashFragment;
import app.tunnel.TunnelPermissionFragment;
import d.a.e1.o1.tutorial.GettingStartedFragment;
import app.sdkinfo.WsLog;
import app.greenbox.storage.NativeNavigationPreferences;

/**
 * Selects a {@link Fragment} based on current activation and setup state.
 */
public class FragmentRouter {

  /**
   * Lets the caller veto a tag. createFragment returns null when accepts is false.
   */
  public interface FragmentFilter {
    boolean accepts(String fragmentTag);
  }

  public Activity activity;
  public FragmentFilter filter;
  public GreenboxClient greenboxClient;
  public final boolean nativeNavigation;

  public FragmentRouter(Activity activity, FragmentFilter filter) {
    this.activity = activity;
    this.filter = filter;

    nativeNavigation = new NativeNavigationPreferences(activity).isNativeNavigationEnabled();
  }

  public Fragment createFragment() {
    AuthState authState = getGreenboxClient().getAuthState();
    final AuthState.State nextState = authState.getNextState();
    // This is null when tagFor has no case for the state, and the null tag still goes to the
    // filter.
    final String fragmentTag = tagFor(nextState);
    WsLog.logVerbose("FragmentController", "state: " + nextState.toString());
    WsLog.logVerbose("FragmentController", "fragment tag: " + fragmentTag);
    // For example, LAUNCHING gives SplashFragment.TAG. If the filter accepts it, an existing
    // splash fragment is reused; otherwise a new one is built and the auth flow is started.
    if (isAllowed(fragmentTag)) {
      return createFragmentFor(fragmentTag);
    }
    return null;
  }

  public final Fragment createFragmentFor(String fragmentTag) {
    FragmentNavigator navigator = new FragmentNavigator(activity);
    // A fragment the navigator already holds under this tag is returned as is. instantiate runs
    // only when none is found, so its side effects happen only then.
    Fragment result = navigator.findFragment(fragmentTag);
    if (result == null) {
      result = instantiate(fragmentTag);
    }
    return result;
  }

  public final String defaultFragmentTag() {
    // Workspace mode uses the standard authorization screen, and every other provider type gets
    // the no-IDM one.
    if (getGreenboxClient().getApplicationMode() == AuthProviderType.WORKSPACE) {
      return AuthorizationFragment.TAG;
    } else {
      return "NoIDMAuthorizationFragment";
    }
  }

  public final GreenboxClient getGreenboxClient() {
    // Looked up on first use and cached in the field for later calls.
    if (greenboxClient == null) {
      greenboxClient = GreenboxClient.instance(activity);
    }
    return greenboxClient;
  }

  public final boolean isAllowed(String fragmentTag) {
    return filter.accepts(fragmentTag);
  }

  public final String tagFor(AuthState.State nextState) {
    // Stays null for any state that no case below matches.
    String fragmentTag = null;
    switch (nextState) {
      case PENDING_CONNECT:
        fragmentTag = ConnectFragment.TAG;
        break;
      case PARENT_GROUP_REQUIRED:
      // Both group levels share one selection screen.
      case CHILD_GROUP_REQUIRED:
        fragmentTag = GroupSelectionFragment.TAG;
        break;
      case WAITING_FOR_SERVER:
        fragmentTag = GettingStartedFragment.TAG;
        break;
      case LAUNCHING:
        fragmentTag = SplashFragment.TAG;
        break;
      case PENDING_PRIVACY_ACCEPTANCE:
        fragmentTag = PrivacyFragment.TAG;
        break;
      case DIRECT_ENROLLMENT_PENDING:
        fragmentTag = EnrollmentFragment.TAG;
        break;
      case PENDING_CONGRATULATIONS:
        fragmentTag = CongratulationsFragment.logTag;
        break;
      case TUNNEL_PERMISSION_RESPONSE_REQUIRED:
        fragmentTag = TunnelPermissionFragment.TAG;
        break;
      case AUTH_OK:
        // The preference read in the constructor decides this: tabs when enabled, the catalog
        // otherwise.
        if (nativeNavigation) {
          WsLog.logVerbose("FragmentController", "Native navigation is enabled");
          fragmentTag = TabsFragment.TAG;
        } else {
          WsLog.logVerbose("FragmentController", "Native navigation is disabled");
          fragmentTag = CatalogFragment.TAG;
        }
        break;
      case AUTH_REQUIRED:
        fragmentTag = defaultFragmentTag();
        break;
      case SDK_REGISTRATION_REQUIRED:
        // Must equal the literal checked in instantiate.
        fragmentTag = "NoIDMSplashFragment";
        break;
    }
    return fragmentTag;
  }

  public final Fragment instantiate(String fragmentTag) {
    Fragment result = null;
    if (AuthorizationFragment.TAG.equals(fragmentTag)) {
      result = new AuthorizationFragment();
    } else if (PrivacyFragment.TAG.equals(fragmentTag)) {
      result = new PrivacyFragment();
    } else if (SplashFragment.TAG.equals(fragmentTag)) {
      // The auth flow starts only when a new splash fragment is created, so a reused one found by
      // createFragmentFor does not restart it.
      getGreenboxClient().getAuthState().startFlow();
      result = new SplashFragment();
    } else if (ConnectFragment.TAG.equals(fragmentTag)) {
      result = new ConnectFragment();
    } else if ("NoIDMSplashFragment".equals(fragmentTag)) {
      // Fully qualified because this setup splash class shares its simple name with the imported
      // SplashFragment.
      result = new d.a.e1.o1.setup.SplashFragment();
    } else if ("NoIDMAuthorizationFragment".equals(fragmentTag)) {
      result = new NoIdmAuthorizationFragment();
    } else if (GroupSelectionFragment.TAG.equals(fragmentTag)) {
      result = new GroupSelectionFragment();
    } else if (GettingStartedFragment.TAG.equals(fragmentTag)) {
      result = new GettingStartedFragment();
    } else if (EnrollmentFragment.TAG.equals(fragmentTag)) {
      result = new EnrollmentFragment();
    } else if (CatalogFragment.TAG.equals(fragmentTag)) {
      result = new CatalogFragment();
    } else if (TabsFragment.TAG.equals(fragmentTag)) {
      result = new TabsFragment();
    } else if (SplashFragment.TAG.equals(fragmentTag)) {
      result = new SplashFragment();
    } else if (CongratulationsFragment.logTag.equals(fragmentTag)) {
      result = new CongratulationsFragment();
    } else if (TunnelPermissionFragment.TAG.equals(fragmentTag)) {
      result = new TunnelPermissionFragment();
    } else {
      // Any tag with no branch, including a null from tagFor that the filter accepted, ends here
      // as an unrecoverable error.
      throw new UnrecoverableException("Request for unrecognized fragment " + fragmentTag);
    }
    return result;
  }
}
