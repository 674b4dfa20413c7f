/*
 * Declares the dagger.android injector for ValidateGroupIdFragment, with a nested Builder acting
 * as its AndroidInjector.Factory per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validategroupid.ValidateGroupIdFragment;

import dagger.android.AndroidInjector;

public interface ValidateGroupIdFragmentSubcomponent extends AndroidInjector<ValidateGroupIdFragment> {
  interface Builder extends AndroidInjector.Factory<ValidateGroupIdFragment> {}
}
