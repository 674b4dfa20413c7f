/*
 * Declares the dagger.android injector for ValidateLoginVidmFragment, with a nested Builder acting
 * as its AndroidInjector.Factory per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validateloginvidm.ValidateLoginVidmFragment;

import dagger.android.AndroidInjector;

public interface ValidateLoginVidmFragmentSubcomponent extends AndroidInjector<ValidateLoginVidmFragment> {
  interface Builder extends AndroidInjector.Factory<ValidateLoginVidmFragment> {}
}
