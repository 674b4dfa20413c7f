/*
 * Declares the dagger.android injector for ValidateDeviceDetailsFragment; the nested Builder is
 * the AndroidInjector.Factory that creates one per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validatedevicedetails.ValidateDeviceDetailsFragment;

import dagger.android.AndroidInjector;

public interface ValidateDeviceDetailsFragmentSubcomponent
    extends AndroidInjector<ValidateDeviceDetailsFragment> {
  interface Builder extends AndroidInjector.Factory<ValidateDeviceDetailsFragment> {}
}
