/*
 * Collects telephony details in one sample() call and keeps them in public fields, which
 * CellInformationSerializer later writes out. sample() gets the telephony service through the
 * permission-aware locator and returns when none is given. Two privacy settings then decide
 * whether roaming status and carrier details are read or set to empty strings and zeros. The phone
 * number and SIM serial are read whatever those settings say. Fields persist between calls, so any
 * field a call does not reach keeps its earlier value.
 */
package app.valvazo.cell;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.privacy.PrivacyManager;

import app.config.ConfigurationManager;
import app.permission.PermissionedServiceLocator;
import app.sampling2.Sampler;
import app.sampling2.Serializer;
import app.util.PhoneNumberUtils;
import app.util.SamplerUtility;
import app.util2.Logger2;

public class CellInformationSampler extends Sampler {
	public CellInformationSampler() {
		super(SamplerUtility.selectCellInformationSampler());
	}

	/**
	 * Each call to sample() overwrites only the fields that its privacy, SIM-state and phone-type
	 * checks reach.
	 */
	public String deviceIdentifier;
	public String networkOperatorName;
	public String subscriberId;
	public String simSerialNumber;
	public String deviceSoftwareVersion;
	public String operatorName;
	public String simOperatorName;
	public boolean roaming = false ;
	public boolean dataRoaming = false;
	public int simMcc;
	public int simMnc;
	public int networkMcc;
	public int networkMnc;

	@Override
	public Serializer createSerializer() {
		return new CellInformationSerializer (this);
	}

	@Override
	public void sample() {
		// The string "phone" is the value of Context.TELEPHONY_SERVICE. When the locator gives no
		// manager, sample() returns and every field keeps its previous value.
		TelephonyManager telephonyManager = (TelephonyManager) PermissionedServiceLocator.getPermittedService(AfwApp.getAppContext(), "phone");
		if (telephonyManager == null)
			return;
		ConfigurationManager configurationManager = ConfigurationManager.getInstance();
		// ROAMING_STATUS gates roaming and dataRoaming. CARRIER_COUNTRY_CODE gates every carrier
		// field below: operator names, SIM and network codes, subscriber ID and software version.
		boolean roamingAvailable = PrivacyManager.Companion.isCollectionAllowed(PrivacyManager.Setting.ROAMING_STATUS, configurationManager);
		boolean carrierInformationAvailable = PrivacyManager.Companion.isCollectionAllowed(PrivacyManager.Setting.CARRIER_COUNTRY_CODE, configurationManager);
		deviceIdentifier = PhoneNumberUtils.getPhoneNumber() ;

		if (carrierInformationAvailable) {
			networkOperatorName = telephonyManager.getNetworkOperatorName();
			deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
		} else {
			networkOperatorName = "";
			deviceSoftwareVersion = "";
		}
		if(roamingAvailable) {
			// Whether roaming is active
			roaming = telephonyManager.isNetworkRoaming();
			ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
			try {
				// Only a stored value of 1 counts as data roaming on; 0 or any other number gives
				// false.
				dataRoaming = 1 == Settings.Global.getInt(contentResolver, Settings.Global.DATA_ROAMING);
			} catch (Settings.SettingNotFoundException e) {
				// Exception if the setting is not found, return as if roaming is enabled
				Logger2.error("Could not access system setting, assuming data roaming enabled.", e);
				dataRoaming = true;
			}catch (SecurityException sex){
				// Here dataRoaming is not assigned, so it keeps its earlier value.
				Logger2.error("Security Exception in device without Cellular Radio",sex);
			}
		}

		if (carrierInformationAvailable) {
			// If the SIM is not ready, simMcc, simMnc and simOperatorName are left as they were.
			if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				// Returns the MCC+MNC for SIM if available, else returns the empty string
				String simOperator = telephonyManager.getSimOperator();
				// The operator string is the MCC followed by the MNC, and the MCC is taken as the
				// first three digits. "310260" gives simMcc 310 and simMnc 260, and "23415" gives
				// 234 and 15. Strings under five characters leave both fields unchanged.
				if (simOperator != null && simOperator.length() > 4) {
					simMcc = Integer.parseInt(simOperator.substring(0, 3));
					simMnc = Integer.parseInt(simOperator.substring(3));
				}

				//Returns the alphabetic name of SIM provider/operator.
				simOperatorName = telephonyManager.getSimOperatorName();
			}
		} else {
			simMcc = 0;
			simMnc = 0;
			simOperatorName = "";
		}

		try {
			// Returns the serial number of the SIM
			simSerialNumber = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			Logger2.error("Exception in getting sim serial number." , e);
		}

		if (carrierInformationAvailable) {
			// The subscriber ID and network codes are read only on GSM phones; other phone types
			// leave those fields as they were.
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
				try {
					//Returns the unique subscriber ID for the user.
					subscriberId = telephonyManager.getSubscriberId();
				} catch (SecurityException ex) {
					Logger2.error("CellInformationSampler", "Security exception while getting subscriber id", ex);
				}
				String networkOperator = telephonyManager.getNetworkOperator();
				if (networkOperator != null &&
						networkOperator.length() > 4) {
					networkMcc = Integer.parseInt(networkOperator.substring(0, 3));
					networkMnc = Integer.parseInt(networkOperator.substring(3));
				}
			}

			/* Return the carrier name. */
			operatorName = readNetworkOperatorName();
		} else {
			subscriberId = "";
			networkMcc = 0;
			networkMnc = 0;
			operatorName = "";
		}
	}

	/*
	  Reads the network operator name; null when the telephony service is not available.
	 */
	public final String readNetworkOperatorName() {
		// Looks up the telephony service again instead of reusing the manager from sample(), so it
		// can also be called on its own.
		final TelephonyManager telephonyManager = (TelephonyManager) PermissionedServiceLocator.getPermittedService(AfwApp.getAppContext(), Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return null;
		} else {
			return telephonyManager.getNetworkOperatorName();
		}
	}
}
