/*
 * Dagger Android injector for GroupIdSelectorFragment; the nested Builder is the factory that
 * creates one injector for each fragment instance.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.validategroupidselector.GroupIdSelectorFragment;
import dagger.android.AndroidInjector;

public interface GroupIdSelectorFragmentInjector extends AndroidInjector<GroupIdSelectorFragment> {

    interface Builder extends AndroidInjector.Factory<GroupIdSelectorFragment> {
    }

}
