package migration.ui;

import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrGalreZoUserPasswordFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger AndroidInjector for AeMigrGalreZoUserPasswordFragment; the nested ViewCallback is the
 * factory type that creates it.
 */
public interface MigrationUserPasswordView extends AndroidInjector<AeMigrGalreZoUserPasswordFragment> {
    interface ViewCallback extends AndroidInjector.Factory<AeMigrGalreZoUserPasswordFragment> {
    }
}
