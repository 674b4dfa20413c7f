/*
 * Dagger Android injector for LoadingProgressFragment member injection; the nested Builder is the
 * factory that creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.inprogress.LoadingProgressFragment;
import dagger.android.AndroidInjector;

public interface LoadingProgressFragmentInjector extends AndroidInjector<LoadingProgressFragment> {

    interface Builder extends AndroidInjector.Factory<LoadingProgressFragment> {
    }

}
