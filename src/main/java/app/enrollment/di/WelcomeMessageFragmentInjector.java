/*
 * Dagger Android injector for WelcomeMessageFragment member injection; the nested Builder is the
 * factory that creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.welcomemessage.WelcomeMessageFragment;
import dagger.android.AndroidInjector;

public interface WelcomeMessageFragmentInjector extends AndroidInjector<WelcomeMessageFragment> {

    interface Builder extends AndroidInjector.Factory<WelcomeMessageFragment> {
    }

}
