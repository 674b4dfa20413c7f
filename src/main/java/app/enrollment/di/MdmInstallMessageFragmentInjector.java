/*
 * Dagger Android injector that fills injected members of a MdmInstallMessageFragment; the nested
 * Builder creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.mdminstallmessage.MdmInstallMessageFragment;
import dagger.android.AndroidInjector;

public interface MdmInstallMessageFragmentInjector extends AndroidInjector<MdmInstallMessageFragment> {

    interface Builder extends AndroidInjector.Factory<MdmInstallMessageFragment> {
    }

}
