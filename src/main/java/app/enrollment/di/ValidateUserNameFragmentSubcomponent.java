/*
 * Declares the dagger.android injector for ValidateUserNameFragment, with a nested Builder acting
 * as its AndroidInjector.Factory per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validateusername.ValidateUserNameFragment;

import dagger.android.AndroidInjector;

public interface ValidateUserNameFragmentSubcomponent extends AndroidInjector<ValidateUserNameFragment> {
  interface Builder extends AndroidInjector.Factory<ValidateUserNameFragment> {}
}
