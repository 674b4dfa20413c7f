/*
 * Supplies the objects that the migration wiring injects. Most methods return a process-wide
 * instance from a getInstance or getAppContext call, and the three Function1 methods return
 * lambdas. The static factory classes call these methods and reject a null result.
 * MigrationComponent wraps createConfigurationManager in a DoubleCheck provider, so that instance
 * is resolved at most once per component.
 */
package app.di;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;

import afw.devicepolicy.AfwManager;
import app.deviceadmin.DeviceAdmin;
import app.deviceadmin.DeviceAdminFactory;
import app.util.Utils;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import ae.valnotra.AeMigrationManager;
import ae.valnotra.MigrationLifecycleListener;
import ae.valnotra.MigrationTarget;
import app.profile.AgentProfileManager;

import kotlin.jvm.functions.Function1;

public class AppModule {
	public AeMigrationManager createDeviceSettings() {
		return AeMigrationManager.getInstance();
	}
	public AgentProfileManager createPolicyStore() {
		return AgentProfileManager.getInstance();
	}
	public Context createContext() {
		return AfwApp.getAppContext();
	}
	public ConfigurationManager createConfigurationManager() {
		return ConfigurationManager.getInstance();
	}
	/**
	 * The lambda ignores its integer argument and yields null. The two functions below behave the
	 * same way, so any lookup through them gets null.
	 */
	public Function1<Integer, Class<?>> createFunctionClass() {
		return client -> null;
	}
	public Function1<Integer, MigrationTarget> createMigrationTargetFunction() {
		return client -> null;
	}
	public Function1<Integer, MigrationLifecycleListener> createLifecycleListenerFunction() {
		return client -> null;
	}
	/**
	 * This is the same call as createContext, so the AfwApp and the Context handed out are one
	 * object.
	 */
	public AfwApp createAfwApp() {
		return AfwApp.getAppContext();
	}
	public AgentAnalyticsManager createCertificateStore(Context context) {
		return AgentAnalyticsManager.getInstance(context);
	}
	/**
	 * The enrollment component's client, device policy manager and device admin: the app's own.
	 */
	public IClient createClient() {
		return createAfwApp().getClient();
	}
	/**
	 * The device admin component is derived from the same context that the manager is created
	 * with.
	 */
	public AfwManager createAfwManager() {
		Context context = createContext();
		return AfwManager.getInstance(context, Utils.getDeviceAdminComponent(context));
	}
	public DeviceAdmin createDeviceAdmin() {
		return DeviceAdminFactory.getAdmin();
	}
}
