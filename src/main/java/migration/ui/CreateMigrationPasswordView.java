/*
 * Dagger AndroidInjector for AeMigrCreateGalreZoPasswordFragment; the nested ViewCallback is the
 * factory type that creates it.
 */
package migration.ui;

import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrCreateGalreZoPasswordFragment;

import dagger.android.AndroidInjector;

public interface CreateMigrationPasswordView extends AndroidInjector<AeMigrCreateGalreZoPasswordFragment> {

    interface ViewCallback extends AndroidInjector.Factory<AeMigrCreateGalreZoPasswordFragment> {
    }
}
