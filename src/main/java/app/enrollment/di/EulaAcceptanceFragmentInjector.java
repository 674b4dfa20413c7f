/*
 * Dagger Android injector for EulaAcceptanceFragment member injection; the nested Builder is the
 * factory that creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.eula.EulaAcceptanceFragment;
import dagger.android.AndroidInjector;

public interface EulaAcceptanceFragmentInjector extends AndroidInjector<EulaAcceptanceFragment> {

    interface Builder extends AndroidInjector.Factory<EulaAcceptanceFragment> {
    }

}
