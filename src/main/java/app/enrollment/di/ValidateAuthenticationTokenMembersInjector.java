/*
 * Dagger Android injector type that fills the injected members of a
 * ValidateAuthenticationTokenFragment; the nested Builder is the factory through which such an
 * injector is obtained.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validateauthtoken.ValidateAuthenticationTokenFragment;
import dagger.android.AndroidInjector;

public interface ValidateAuthenticationTokenMembersInjector extends AndroidInjector<ValidateAuthenticationTokenFragment> {
    interface Builder extends AndroidInjector.Factory<ValidateAuthenticationTokenFragment> { }
}
