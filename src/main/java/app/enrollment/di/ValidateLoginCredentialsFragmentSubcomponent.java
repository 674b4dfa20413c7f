/*
 * Declares the dagger.android injector for ValidateLoginCredentialsFragment; the nested Builder is
 * the AndroidInjector.Factory that creates one per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validatelogin.ValidateLoginCredentialsFragment;

import dagger.android.AndroidInjector;

public interface ValidateLoginCredentialsFragmentSubcomponent
    extends AndroidInjector<ValidateLoginCredentialsFragment> {
  interface Builder extends AndroidInjector.Factory<ValidateLoginCredentialsFragment> {}
}
