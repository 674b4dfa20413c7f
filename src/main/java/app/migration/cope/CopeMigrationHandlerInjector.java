package app.migration.cope;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import ae.valnotra.AeMigrationManager;

import e.b;

/**
 * Assigns dependencies straight into the public fields of CopeMigrationHandler; each setter
 * overwrites any earlier value.
 */
public final class CopeMigrationHandlerInjector implements b<CopeMigrationHandler> {
  public static void injectMigrationManager(CopeMigrationHandler instance,
      AeMigrationManager migrationManager) {
    instance.migrationManager = migrationManager;
  }

  public static void injectConfigurationManager(CopeMigrationHandler instance,
      ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }

  public static void injectAgentAnalyticsManager(CopeMigrationHandler instance,
      AgentAnalyticsManager agentAnalyticsManager) {
    instance.agentAnalyticsManager = agentAnalyticsManager;
  }
}
