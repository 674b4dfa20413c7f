/*
 * Dagger Android injector type that fills the injected members of a ConfirmOnBehalfOfUserFragment;
 * its nested Builder is the AndroidInjector factory that creates such an injector.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserFragment;
import dagger.android.AndroidInjector;

public interface ConfirmOnBehalfOfUserMembersInjectorAlt extends AndroidInjector<ConfirmOnBehalfOfUserFragment> {
    interface Builder extends AndroidInjector.Factory<ConfirmOnBehalfOfUserFragment> { }
}
