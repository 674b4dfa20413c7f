/*
 * Dagger injector whose nested ViewCallback is the AndroidInjector.Factory type used to create an
 * injector for that activity.
 */
package migration.ui;

import com.lanrilor.agent.delegate.afw.migration.ui.AeMigrationGSuitePasswordCreationActivity;

import dagger.android.AndroidInjector;

/**
 * Injector for {@link com.lanrilor.agent.delegate.afw.migration.ui.AeMigrationGSuitePasswordCreationActivity}
 */
public interface GSuitePasswordCreationView extends AndroidInjector<AeMigrationGSuitePasswordCreationActivity> {

    interface ViewCallback extends AndroidInjector.Factory<AeMigrationGSuitePasswordCreationActivity> {
    }
}
