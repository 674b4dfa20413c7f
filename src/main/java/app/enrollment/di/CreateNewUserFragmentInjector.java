/*
 * Dagger Android injector for CreateNewUserFragment member injection; its nested Builder is the
 * factory that creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.createnewuser.CreateNewUserFragment;
import dagger.android.AndroidInjector;

public interface CreateNewUserFragmentInjector extends AndroidInjector<CreateNewUserFragment> {

    interface Builder extends AndroidInjector.Factory<CreateNewUserFragment> {
    }

}
