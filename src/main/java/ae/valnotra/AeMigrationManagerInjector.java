/*
 * Fills the dependency fields of an AeMigrationManager from outside the class, with one static
 * setter per collaborator. Each method writes exactly one field, with no checks, so a null
 * argument is stored as given. The ten setters write ten distinct fields, so they can run in any
 * order, but all of them must run before AeMigrationManager relies on those fields. Three
 * parameters are Integer-keyed Function1 factories, producing a lifecycle listener, a migration
 * target and a Class.
 */
package ae.valnotra;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import migration.reporting.AndroidEnterpriseMigrationReporter;
import migration.reporting.MigrationStatusListener;
import app.migration.state.MigrationStateManager;
import app.profile.AgentProfileManager;


import kotlin.jvm.functions.Function1;

public final class AeMigrationManagerInjector {
  public static void injectAfwApp(AeMigrationManager instance, AfwApp context) {
    instance.context = context;
  }

  /**
   * The lifecycle listener factory goes into the field named migrationNotificationProducerFactory,
   * so search by that field name when tracing where the listener is produced.
   */
  public static void injectLifecycleListenerFunction(AeMigrationManager instance,
      Function1<Integer, MigrationLifecycleListener> migrationNotificationProducerFactory) {
    instance.migrationNotificationProducerFactory = migrationNotificationProducerFactory;
  }

  /**
   * The MigrationTarget factory is stored in migrationPrecheckerFactory, not in a field named
   * after targets.
   */
  public static void injectMigrationTargetFunction(AeMigrationManager instance,
      Function1<Integer, MigrationTarget> migrationPrecheckerFactory) {
    instance.migrationPrecheckerFactory = migrationPrecheckerFactory;
  }

  public static void injectConfigurationManager(AeMigrationManager instance,
      ConfigurationManager configurationManager) {
    instance.configurationManager = configurationManager;
  }

  public static void injectClassFunction(AeMigrationManager instance,
      Function1<Integer, Class<?>> migrationBroadcastReceiverFactory) {
    instance.migrationBroadcastReceiverFactory = migrationBroadcastReceiverFactory;
  }

  public static void injectMigrationReporter(AeMigrationManager instance,
      AndroidEnterpriseMigrationReporter androidEnterpriseMigrationReporter) {
    instance.androidEnterpriseMigrationReporter = androidEnterpriseMigrationReporter;
  }

  public static void injectStatusListener(AeMigrationManager instance,
      MigrationStatusListener migrationReportingGuarantor) {
    instance.migrationReportingGuarantor = migrationReportingGuarantor;
  }

  /**
   * Despite the method name, this takes an AgentProfileManager and sets profileManager.
   */
  public static void injectDeviceManager(AeMigrationManager instance,
      AgentProfileManager profileManager) {
    instance.profileManager = profileManager;
  }

  /**
   * The MigrationStateManager lands in the field aeMigrationUIStateManager.
   */
  public static void injectStateManager(AeMigrationManager instance,
      MigrationStateManager stateManager) {
    instance.aeMigrationUIStateManager = stateManager;
  }

  public static void injectAnalyticsManager(AeMigrationManager instance,
      AgentAnalyticsManager agentAnalyticsManager) {
    instance.agentAnalyticsManager = agentAnalyticsManager;
  }
}
