/*
 * Dagger Android injector that fills injected members of an EnrollmentBlockedFragment; the nested
 * Builder creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.enrollmentblocked.EnrollmentBlockedFragment;
import dagger.android.AndroidInjector;

public interface EnrollmentBlockedFragmentInjector extends AndroidInjector<EnrollmentBlockedFragment> {

    interface Builder extends AndroidInjector.Factory<EnrollmentBlockedFragment> {
    }

}
