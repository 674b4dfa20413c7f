/*
 * Declares the dagger.android injector for SamlAuthFragment, with a nested Builder that creates it
 * per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.saml.SamlAuthFragment;

import dagger.android.AndroidInjector;

public interface SamlAuthFragmentSubcomponent extends AndroidInjector<SamlAuthFragment> {
  interface Builder extends AndroidInjector.Factory<SamlAuthFragment> {}
}
