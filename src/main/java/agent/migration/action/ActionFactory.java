/*
 * Declares the single factory method that turns an integer action code into a MigrationAction.
 * Callers pass every collaborator that any action might need, and each implementation uses only
 * the ones it requires.
 */
package agent.migration.action;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import migration.reporting.MigrationStatusListener;
import app.profile.AgentProfileManager;

public interface ActionFactory {

    public MigrationAction createAction(int action,
                                        MigrationActionListener listener,
                                        ConfigurationManager configurationManager,
                                        AfwApp context,
                                        AgentProfileManager profileManager,
                                        int migrationType,
                                        MigrationStatusListener statusListener);
}
