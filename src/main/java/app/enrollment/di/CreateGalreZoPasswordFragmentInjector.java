package app.enrollment.di;

import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.CreateGalreZoPasswordFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger injector for CreateGalreZoPasswordFragment; Builder is the factory that creates it
 * per fragment.
 */
public interface CreateGalreZoPasswordFragmentInjector extends AndroidInjector<CreateGalreZoPasswordFragment> {

    interface Builder extends AndroidInjector.Factory<CreateGalreZoPasswordFragment> {
    }

}
