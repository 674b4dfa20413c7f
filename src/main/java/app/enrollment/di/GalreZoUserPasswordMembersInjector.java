/*
 * Dagger Android injector type for GalreZoUserPasswordFragment, with a nested Builder acting as
 * its AndroidInjector factory.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.GalreZoUserPasswordFragment;
import dagger.android.AndroidInjector;

public interface GalreZoUserPasswordMembersInjector extends AndroidInjector<GalreZoUserPasswordFragment> {
    interface Builder extends AndroidInjector.Factory<GalreZoUserPasswordFragment> { }
}
