/*
 * Dagger AndroidInjector for CreateGalreZoPasswordFragment; the nested ViewCallback is the factory
 * type that creates it.
 */
package migration.ui;

import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.CreateGalreZoPasswordFragment;

import dagger.android.AndroidInjector;

public interface CreateGalreZoPasswordView  extends AndroidInjector<CreateGalreZoPasswordFragment> {
    interface ViewCallback extends AndroidInjector.Factory<CreateGalreZoPasswordFragment> {
    }
}
