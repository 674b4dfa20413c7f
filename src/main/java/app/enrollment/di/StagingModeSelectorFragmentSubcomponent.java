/*
 * Declares the dagger.android injector for StagingModeSelectorFragment; the nested Builder is the
 * AndroidInjector.Factory that creates one per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validatestagingmodeselector.StagingModeSelectorFragment;

import dagger.android.AndroidInjector;

public interface StagingModeSelectorFragmentSubcomponent
    extends AndroidInjector<StagingModeSelectorFragment> {
  interface Builder extends AndroidInjector.Factory<StagingModeSelectorFragment> {}
}
