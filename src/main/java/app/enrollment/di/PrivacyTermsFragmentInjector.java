/*
 * Dagger Android injector for PrivacyTermsFragment member injection; the nested Builder is the
 * factory that creates it per fragment.
 */
package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.privacyprompt.PrivacyTermsFragment;
import dagger.android.AndroidInjector;

public interface PrivacyTermsFragmentInjector
        extends AndroidInjector<PrivacyTermsFragment> {

    interface Builder extends AndroidInjector.Factory<PrivacyTermsFragment> {
    }

}
