/*
 * Passes the context to AppModule.createCertificateStore, which returns
 * AgentAnalyticsManager.getInstance(context). A null result throws NullPointerException through
 * Preconditions.
 */
package app.di;

import android.content.Context;

import app.analytics.AgentAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

 public final class ProvidesCertificateStoreFactory {
	 public static AgentAnalyticsManager provideCertificateStore(AppModule instance, Context context) {
		 AgentAnalyticsManager provided = instance.createCertificateStore(context);
		 Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
		
		 return provided;
	 }
 }
