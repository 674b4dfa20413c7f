/*
 * Declares the dagger.android injector for ValidateOnBehalfOfUserFragment; the nested Builder is
 * the AndroidInjector.Factory that creates one per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validateonbehalfofuser.ValidateOnBehalfOfUserFragment;

import dagger.android.AndroidInjector;

public interface ValidateOnBehalfOfUserFragmentSubcomponent
    extends AndroidInjector<ValidateOnBehalfOfUserFragment> {
  interface Builder extends AndroidInjector.Factory<ValidateOnBehalfOfUserFragment> {}
}
