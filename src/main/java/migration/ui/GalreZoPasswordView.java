package migration.ui;

import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.GalreZoUserPasswordFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger AndroidInjector for GalreZoUserPasswordFragment; the nested ViewCallback is the factory
 * type that creates it.
 */
public interface GalreZoPasswordView extends AndroidInjector<GalreZoUserPasswordFragment> {
    interface ViewCallback extends AndroidInjector.Factory<GalreZoUserPasswordFragment> {
    }
}
