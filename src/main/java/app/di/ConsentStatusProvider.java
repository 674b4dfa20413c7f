/*
 * Reports the configuration's enrollment state as two flags, read fresh on each call: the primary
 * flag is isDeviceEnrolled() and the secondary is its negation.
 */
package app.di;

import app.config.ConfigurationManager;
import app.enrollment.callback.FlagProvider;

public class ConsentStatusProvider implements FlagProvider {

	public ConfigurationManager analyticsEnabled;

	public ConsentStatusProvider(ConfigurationManager analyticsEnabled) {

		this.analyticsEnabled = analyticsEnabled;
	}

	@Override
	public Boolean getPrimaryFlag() {
		return analyticsEnabled.isDeviceEnrolled();
	}

	@Override
	public Boolean getSecondaryFlag() {
		return !analyticsEnabled.isDeviceEnrolled();
	}
}
