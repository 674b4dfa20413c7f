/*
 * Sets the three public dependencies of a CopeMigrationHandler, one static method per field,
 * storing whatever value is given, null included. Each method writes a distinct field, so they may
 * run in any order, but all three must run before the handler's getters are relied on.
 */
package app.migration.cope;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import ae.valnotra.AeMigrationManager;


public final class CopeMigrationHandlerInjector {
  public static void injectMigrationManager(CopeMigrationHandler instance,
      AeMigrationManager migrationManager) {
    instance.migrationManager = migrationManager;
  }

  public static void injectConfigurationManager(CopeMigrationHandler instance,
      ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }

  public static void injectAnalyticsManager(CopeMigrationHandler instance,
      AgentAnalyticsManager agentAnalyticsManager) {
    instance.agentAnalyticsManager = agentAnalyticsManager;
  }
}
