/*
 * Turns a Wi-Fi profile group's stored name/value settings into a WifiConfig and pushes that
 * config to the device. buildWifiSettings is the hub: applyNetwork (through findProfileGroup),
 * applyFusionSettings, applyWifiForCertificate, connectToSavedNetworks (through
 * getGroupsWithStatus) and isDuplicateOf each build a config with it first. They then hand the
 * config to a WifiConnector or to the client's WifiConfigurer. Group status is kept in
 * ProfileDbAdapter and written as 1, 2 or 4 depending on the outcome, and connectToSavedNetworks
 * later picks groups up again by status. applyNetwork and applyFusionSettings call
 * fetchMissingCertificates first and give up while a certificate is still missing.
 */
package app.migration;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;
import com.lanrilor.agent.notification.NotificationType;
import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.wifi.policy.WifiConfigurer;
import app.wifi.amazoneap.AmazonWifiEapConfigurer;
import app.wifi.WifiConnector;
import app.wifi.WifiConnectorFactory;
import app.wifi.strategy.EapConfigurationStrategy;
import app.profile.WifiConfig;
import app.util.AfwUtils;
import app.util.PivdInstaller;
import app.util.WifiDefinitionRemover;
import app.util2.StringUtils2;
import app.command.contract.ConnectionStatus;
import app.command.contract.DeviceSettings;
import app.db2.SqlWhereClause;
import app.profile2.Profile;
import app.profile2.ProfileBroadcaster;
import app.profile2.ProfileFactory;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.util2.Logger2;
import app.res.strings.StringResources;

import java.util.ArrayList;
import java.util.List;

/**
 * supportsFusion is fixed to true here, so isApplicable goes to the superclass check and
 * applyOemSettings chooses its path by isDeviceOwnerGalreZo alone.
 */
public class WifiProfile extends OemProfileGroup
{
	
	public WifiProfile()
	{
		super("Wifi", "com.lanrilor.android.wifi");
	}
	
	public WifiProfile(String groupUuid, int status, String profileIdentifier)
	{
		super("Wifi", "com.lanrilor.android.wifi", groupUuid, status, profileIdentifier);
	}
	
	/**
	 * Passes the caller's type strings straight through, whereas the other two constructors fix
	 * the name "Wifi" and the type com.lanrilor.android.wifi.
	 */
	public WifiProfile(String groupUuid, String type, String type2, int status, String profileIdentifier)
	{
		super(groupUuid, type, type2, status, profileIdentifier);
	}
	
	@Override
	public boolean conflictsWith(ProfileGroup other)
	{
		return this.conflictsWithGroup(other);
	}
	
	public boolean supportsFusion()
	{
		return true;
	}
	
	/**
	 * Profile Group is ready to apply only if it references certificates and certificates can be installed.
	 * 
	 * @param settingsList
	 * @param groupUuid
	 * @return
	 */
	public boolean isReadyToApply(List<ProfileSetting> settingsList,
			String groupUuid) 
	{
		WifiConnector connector = WifiConnectorFactory.createDefaultConnector();
		// hasCertificates runs first, so isCertInstallAllowed is asked only when at least one
		// certificate UUID is set; the connector itself is created either way.
		return hasCertificates(settingsList, groupUuid) && connector.isCertInstallAllowed();
	}
	
	public final boolean hasCertificates(
			List<ProfileSetting> settingsList, String groupUuid) 
	{
		// Builds the whole config, with its database lookups and certificate definitions, just to
		// read the two certificate UUIDs.
		WifiConfig wifiSettings = buildWifiSettings(settingsList, groupUuid);
		// True if either the client (PayloadCertificateUUID) or the CA (CAPayloadCertificateUUID)
		// reference is set.
		return !StringUtils2.isBlank(wifiSettings.certificateUuid) || !StringUtils2.isBlank(wifiSettings.caCertificateUuid);
	}

	/**
	 * Builds the wifi configuration from the settings of a profile group.
	 * @param profileSettings
	 * @param groupUuid
	 * @return
	 */
	public static WifiConfig buildWifiSettings(List<ProfileSetting> profileSettings, String groupUuid)
	{
		String derivedCaAlias = "";
		boolean usesDerivedCredentials = false;
		// Used only below, to look up certificate definitions by UUID.
		WifiConnector connector = WifiConnectorFactory.createDefaultConnector();

		String SSID_STR = null;
		String Password = null;
		boolean AutoJoin = false;
		boolean Hidden = false;
		String encType = null;
		String PayloadCertificateUUID = null;
		String CAPayloadCertificateUUID = null;
		// EAP defaults to "None" and Identity to "" when the setting is absent, while most other
		// strings default to null.
		String EAP = "None";
		String SecondPhaseAuth = null;
		String Identity = "";
		String AnonymousIdentity = null;
		String EnterpriseUsername = null;
		String EnterprisePassword = null;
		
		boolean fusionSettings = false;
		boolean fusion80211dSet = false;
		boolean fusion80211dEnable = false;
		boolean fusionCountryCodeSet = false;
		String fusionCountryCode = null;
		
		boolean fusionRfBandSet = false;
		boolean fusion24RfBandSet = false;
		boolean fusion24RfBandEnable = false;
		String fusion24RfBandChannel = null;
		boolean fusion5RfBandSet = false;
		boolean fusion5RfBandEnable = false;
		String fusion5RfBandChannel = null;
		boolean mDisableOthers = false;
		
		// A group with no proxy rows yields empty strings, port 0 and mode -1 in the config.
		String ProxyAddress = "";
		int ProxyPort = 0;
		String ProxyBypass = "";
		int mProxyMode = -1;
		String ProxyUsername = "";
		String ProxyPassword = "";
		String ProxyPacUrl = "";
		
		
		// Names are matched case-insensitively and unknown names are skipped; if a name repeats,
		// the last row wins.
		for (ProfileSetting setting : profileSettings)
		{
			String settingName = setting.getName();
			
			if (settingName.equalsIgnoreCase("SSID_STR"))
			{
				// Wraps the SSID in double quotes, so Office becomes "Office" with the quotes
				// included, the form WifiConfiguration.SSID holds for plain-text names;
				// isDuplicateOf compares against that field.
				SSID_STR = String.format("\"%s\"", setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Password"))
			{
				// Quoted the same way; a later USER_ENTERED_PASSWORD row overwrites it unquoted.
				Password = String.format("\"%s\"", setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("EncryptionType"))
			{
				// Passing the value through %s turns a null value into the text null rather than a
				// null reference.
				encType = String.format("%s", setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("MakeActive"))
			{
				// Boolean.parseBoolean gives true only for "true" in any case; any other text, or
				// null, gives false.
				AutoJoin = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("ishidden"))
			{
				Hidden = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("PayloadCertificateUUID"))
			{
				PayloadCertificateUUID = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("CAPayloadCertificateUUID"))
			{
				CAPayloadCertificateUUID = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("EAP"))
			{
				EAP = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("SecondPhaseAuth"))
			{
				SecondPhaseAuth = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("Identity"))
			{
				Identity = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("AnonymousIdentity"))
			{
				AnonymousIdentity = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("EnterpriseUsername"))
			{
				EnterpriseUsername = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("EnterprisePassword"))
			{
				EnterprisePassword = setting.getValue();
			}
			
			
			
			else if (settingName.equalsIgnoreCase("FusionSettings"))
			{
				// The fusion flags are parsed the same way, but they reach the config only in the
				// non-Amazon branch.
				fusionSettings = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion80211dSet"))
			{
				fusion80211dSet = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion80211dEnable"))
			{
				fusion80211dEnable = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("FusionCountryCodeSet"))
			{
				fusionCountryCodeSet = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("FusionCountryCode"))
			{
				fusionCountryCode = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("FusionRFBandSet"))
			{
				fusionRfBandSet  = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion24RFBandSet"))
			{
				fusion24RfBandSet = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion24RFBandEnable"))
			{
				fusion24RfBandEnable = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion24RFBandChannel"))
			{
				fusion24RfBandChannel = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("Fusion5RFBandSet"))
			{
				fusion5RfBandSet = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion5RFBandEnable"))
			{
				fusion5RfBandEnable = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("Fusion5RFBandChannel"))
			{
				fusion5RfBandChannel = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("Keep_Wifi_On_During_Sleep"))
			{
				Integer.parseInt(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("DisableOthers"))
			{
				mDisableOthers = Boolean.parseBoolean(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("ProxyAddress"))
			{
				ProxyAddress = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("ProxyPort"))
			{
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric value,
				// and that exception propagates out of buildWifiSettings to the caller.
				ProxyPort = Integer.parseInt(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("ProxyBypass"))
			{
				ProxyBypass = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("ProxyState"))
			{
				// Stays -1 when absent; both branches pass this mode into the config.
				mProxyMode = Integer.parseInt(setting.getValue());
			}
			else if (settingName.equalsIgnoreCase("ProxyUserName"))
			{
				ProxyUsername = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("ProxyPassword"))
			{
				ProxyPassword = setting.getValue();
			}
			else if (settingName.equalsIgnoreCase("ProxyPacUrl"))
			{
				ProxyPacUrl = setting.getValue();
			}
			else if(settingName.equalsIgnoreCase("USER_ENTERED_PASSWORD"))
			{
				// Stored unquoted in both Password and EnterprisePassword; whether this row or the
				// Password row wins depends on which comes later in the list.
				Password = setting.getValue();
				EnterprisePassword = setting.getValue();
			}
		}


		/* Check if we are an Amazon EAP profile, and if so go use the Amazon EAP profile wifi settings builder */
		String identifier = ProfileDbAdapter.getInstance().getProfileId(groupUuid);
		// Set only when this group's profile id matches an Amazon EAP group, and used only in that
		// branch.
		AmazonWifiEapConfigurer amazonProfile = null;

		boolean isAmazonEapProfile = false;
		// Compares this group's profile id with the profile id of each com.lanrilor.amazonwifieap
		// group; the first match switches to the Amazon build path.
		for (ProfileGroup profileGroup : ProfileDbAdapter.getInstance().getProfilesOfType("com.lanrilor.amazonwifieap"))
		{
			String myIdentifier = ProfileDbAdapter.getInstance().getProfileId(profileGroup.getGroupUuid());
			if (identifier.equals(myIdentifier))
			{
				// Groups of that type are cast to AmazonWifiEapConfigurer so that the EAP parser
				// can be built from the group.
				amazonProfile = (AmazonWifiEapConfigurer) profileGroup;
				isAmazonEapProfile = true;
				break;
			}
		}
		if (isAmazonEapProfile)
		{
			String caAlias = "";
			String userAlias = "";
			String userKeyAlias = "";

			// A blank or whitespace-only UUID counts as no certificate; a UUID with no stored
			// definition is also skipped and leaves the alias empty.
			if (PayloadCertificateUUID != null && !PayloadCertificateUUID.trim().equals(""))
			{
				CertificateProfileGroup certResult = connector.getCertDefinition(PayloadCertificateUUID);
				if(certResult != null)
				{
					CertificateDefinitionAnchorApp psCertificate = new CertificateDefinitionAnchorApp(certResult);
					// In this branch the client certificate supplies only its alias and its
					// derived-credential flag; the private key alias comes from the CA certificate
					// below.
					usesDerivedCredentials = certResult.handleDerivedCredential(psCertificate);
					
					// The alias is the prefix plus the certificate name, so a certificate named
					// corp gives USRCERT_corp.
					userAlias = "USRCERT_" + psCertificate.getName();
				}
			}

			CertificateProfileGroup certResult;
			if (CAPayloadCertificateUUID != null && !CAPayloadCertificateUUID.trim().equals(""))
			{
				certResult = connector.getCertDefinition(CAPayloadCertificateUUID);
				if(certResult != null)
				{
					CertificateDefinitionAnchorApp psCertificate = new CertificateDefinitionAnchorApp(certResult);
					// handleDerivedCredential sits before the ||, so it runs for the CA
					// certificate even when the client certificate already set the flag; the
					// result is true if either certificate uses derived credentials.
					usesDerivedCredentials = certResult.handleDerivedCredential(psCertificate) || usesDerivedCredentials;
					// A CA certificate named corp gives CACERT_corp, and, if it has a non-blank
					// password, the key alias USRPKEY_corp.
					caAlias = "CACERT_" + psCertificate.getName();
					
					// password-protected certificates also get a private key alias
					if (psCertificate.getPassword() != null && !psCertificate.getPassword().trim().equals(""))
					{	
						userKeyAlias = "USRPKEY_" + psCertificate.getName();
					}
					else
					{
						userKeyAlias = derivedCaAlias;
					}
				}
			}
		
			// Inner-class instance bound to the matched Amazon group; its protocol, key
			// management, cipher, WEP key and engine fields fill the EAP slots of the config.
			AmazonWifiEapConfigurer.EapConfigParser eapConfig = amazonProfile.new EapConfigParser(amazonProfile);
			// Amazon configs carry no fusion values, disable-others false, an empty proxy address
			// and bypass, and port 0, but keep the parsed proxy mode, credentials and PAC URL.
			return new WifiConfig(SSID_STR, Password, AutoJoin, Hidden, encType, false, PayloadCertificateUUID,
					CAPayloadCertificateUUID, EAP, userAlias, userKeyAlias, SecondPhaseAuth, Identity, AnonymousIdentity,
					caAlias, EnterpriseUsername, EnterprisePassword, groupUuid, eapConfig.protocol,
					eapConfig.keyManagement, eapConfig.groupCipher, eapConfig.wepKeys, eapConfig.engine, eapConfig.engineId, eapConfig.keyId, false, false,
					false, false, "", false, false, false, "", false, false, "", false, "", 0, "", mProxyMode, ProxyUsername, ProxyPassword, ProxyPacUrl, usesDerivedCredentials);

		}
		else
		{
			String caAlias = "";
			String userAlias = "";
			String userKeyAlias = "";
			
			// Here the private key alias follows the client certificate's password, unlike the
			// Amazon branch, where it follows the CA certificate.
			if (PayloadCertificateUUID != null && !PayloadCertificateUUID.trim().equals(""))
			{
				CertificateProfileGroup certResult = connector.getCertDefinition(PayloadCertificateUUID);
				if(certResult != null)
				{
					CertificateDefinitionAnchorApp psCertificate = new CertificateDefinitionAnchorApp(certResult);
					userAlias = "USRCERT_" + psCertificate.getName();
					usesDerivedCredentials = certResult.handleDerivedCredential(psCertificate);
					
					// password-protected certificates also get a private key alias
					if (psCertificate.getPassword() != null && !psCertificate.getPassword().trim().equals(""))
					{
						userKeyAlias = "USRPKEY_" + psCertificate.getName();						
					}

				}
			}

			CertificateProfileGroup certResult;
			if (CAPayloadCertificateUUID != null && !CAPayloadCertificateUUID.trim().equals(""))
			{
				certResult = connector.getCertDefinition(CAPayloadCertificateUUID);
				if(certResult != null)
				{
					CertificateDefinitionAnchorApp psCertificate = new CertificateDefinitionAnchorApp(certResult);
					// Same order as above: the CA check always runs and is ORed with the flag from
					// the client certificate.
					usesDerivedCredentials = certResult.handleDerivedCredential(psCertificate) || usesDerivedCredentials;
					
					caAlias = "CACERT_" + psCertificate.getName();
					
				}
			}

			// Non-Amazon configs leave the seven EAP parser fields empty and carry the fusion,
			// disable-others and full proxy settings read above.
			return new WifiConfig(SSID_STR, Password, AutoJoin, Hidden, encType, false, PayloadCertificateUUID,
					CAPayloadCertificateUUID, EAP, userAlias, userKeyAlias, SecondPhaseAuth, Identity, AnonymousIdentity,
					caAlias, EnterpriseUsername, EnterprisePassword, groupUuid, "", "", "", "",
					"", "", "", fusionSettings, fusion80211dSet, fusion80211dEnable, fusionCountryCodeSet,
					fusionCountryCode, fusionRfBandSet, fusion24RfBandSet, fusion24RfBandEnable,
					fusion24RfBandChannel, fusion5RfBandSet, fusion5RfBandEnable, fusion5RfBandChannel, mDisableOthers, ProxyAddress, ProxyPort,
					ProxyBypass, mProxyMode, ProxyUsername, ProxyPassword, ProxyPacUrl, usesDerivedCredentials);
		}
	}
	
	/**
	 * Finds the first group of profileType whose config references certUuid as client or CA
	 * certificate, shows an install notification for it, then turns Wi-Fi on and configures that
	 * network if the silent precheck passes.
	 */
	public static void applyWifiForCertificate(String certUuid, String profileType) 
	{
		ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
		
		List<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(profileType);
		WifiConfig config = null;
		ProfileGroup currentGroup = null;
		
		for(ProfileGroup profileGroup : profileGroups)
		{
			currentGroup = profileGroup;
			Logger2.info("Wifi : saved profile groups " + profileGroup.getName());
			config = buildWifiSettings(profileGroup.getSettings(), profileGroup.getGroupUuid());
			// certUuid must not be null; config UUIDs that are null simply fail to match.
			if(certUuid.equalsIgnoreCase(config.certificateUuid) || certUuid.equalsIgnoreCase(config.caCertificateUuid))
			{
				// The notification text is the certificate name that EapConfigurationStrategy
				// derives from the config.
				String intentMessage = EapConfigurationStrategy.buildCertificateName(config);
				AfwApp.getAppContext().getClient().getNotificationHandler().showTypedNotificationMessage(NotificationType.INSTALL_WIFI_CERTIFICATE, intentMessage);
								
				// Breaking here keeps config and currentGroup pointing at the matching group.
				break;
			}
			// only a configuration tied to the certificate is applied
			config = null;
		}
		
		// Null means no group matched, which includes a profileType with no stored groups.
		if(config ==null)
		{
			Logger2.warn("Wifi : Could not find wificonfiguration tied to cert "+ certUuid);
			return;
		}
		
		WifiManager wifiManager = (WifiManager)AfwApp.getAppContext().getSystemService("wifi");
  		// Without a Wi-Fi service nothing is configured and no status is written.
  		if (wifiManager == null)  
  			return;
  		
  		if(!wifiManager.isWifiEnabled())
  		{
  			wifiManager.setWifiEnabled(true); 
  		}
		
  		WifiConnector strategy = WifiConnectorFactory.createConnector(config, wifiManager);
		
		
		// configure the network only when its prerequisites are met
		
		WifiConfigurationStrategy.PrecheckStatus status = strategy.checkPrerequisitesSilently("", true);
		if(status == WifiConfigurationStrategy.PrecheckStatus.SUCCESS)
		{
			if(strategy.configureNetwork())
			{
				// Only a successful configureNetwork sets the matched group to status 1 and
				// broadcasts the update; any other outcome leaves the status as it was.
				profileDbAdapter.setGroupStatus(currentGroup.getGroupUuid(), 1);
				ProfileBroadcaster broadcaster = ProfileBroadcaster.getInstance(AWApp.getAppContext());
				broadcaster.broadcastProfileUpdate(currentGroup, 1);
			}
		}
	}
	
	@Override
	public boolean applyOemSettings() 
	{
		// Set before either path runs, whatever the outcome.
		ConfigurationManager.getInstance().setCheckForCmd(true);

		boolean settingApplied = false;

		// Because supportsFusion is true in this class, the choice rests on isDeviceOwnerGalreZo:
		// true applies only the fusion settings, false applies the full network.
		if(AfwUtils.isDeviceOwnerGalreZo() && supportsFusion())
		{
			Logger2.verbose("DeviceAgent", "Applying only fusion settings of wifi profile group (uuid:" + getGroupUuid() + ")");
			settingApplied = applyFusionSettings();
		}
		else
		{
			settingApplied = applySettingsFromProfile();
		}
		
		if (settingApplied)
		{
			// Status 1 is written only on success; applyNetwork records its own failure statuses.
			ProfileDbAdapter.getInstance().setGroupStatus(getGroupUuid(), 1);
		}
		
		return settingApplied;
	}
	
	/**
	 * Apply fusion settings only for wifi profile groups.
	 * 
	 * @return
	 */
	public final boolean applyFusionSettings()
	{
		// Built from this group's own settings, not looked up by SSID as applyNetwork does.
		WifiConfig config = buildWifiSettings(getSettings(), getGroupUuid());
		// A missing certificate is requested and false is returned, so the caller can apply again
		// after installation.
		if (fetchMissingCertificates(config))
		{
			return false;
		}

			// Without FusionSettings set to true, nothing is sent and false is returned.
			if (config.fusionSettings)
			{
				WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient()
						.getWifiConfigurer();
				
				return wifiConfigurer.applyFusionSettings(config.fusion80211dSet,
						config.fusion80211dEnable, config.fusionCountryCodeSet,
						config.fusionCountryCode, config.fusionRfBandSet,
						config.fusion24RfBandSet, config.fusion24RfBandEnable,
						config.fusion24RfBandChannel, config.fusion5RfBandSet,
						config.fusion5RfBandEnable, config.fusion5RfBandChannel);
			}
		
		return false;
	}
	
	/**
	 * Apply settings from a wifi profile.
	 * 
	 * @return
	 * 
	 * True if configuration can be applied successfully.
	 */
	public final boolean applySettingsFromProfile()
	{
		String SSID_STR="";
		String encType="";
		String EAP = "";
		
		// An empty settings list logs and returns false without touching the status.
		if (profileSettings.size() > 0)
		{
			for (ProfileSetting setting : profileSettings)
			{
				// Unlike buildWifiSettings, names here are matched case-sensitively and values
				// stay unquoted, because findProfileGroup matches them against the stored setting
				// values.
				if ("SSID_STR".equals(setting.getName()))
				{
					SSID_STR = setting.getValue();
				}
				else if ("EncryptionType".equals(setting.getName()))
				{
					encType = setting.getValue();
				}
				else if ("EAP".equals(setting.getName()))
				{
					EAP = setting.getValue();
				}
			}
			
			// In findProfileGroup a non-blank EAP takes precedence over EncryptionType.
			return applyNetwork(SSID_STR, encType, EAP);
		}
		else
		{
			Logger2.info("Cannot apply wifi profile group without settings");
			return false;
		}
	}

	/**
	 * Applies the profile group matching the given network and records a failed or pending result.
	 */
	public final boolean applyNetwork(String ssid, String encType, String eap)
	{
		WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
		boolean configurationRestricted = wifiConfigurer.isConfigurationRestricted();
		// The override is switched on only on API 26 (Android 8.0) and later, but the finally
		// block switches it off whenever configuration was restricted, on any version.
		if (configurationRestricted && Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
		{
			wifiConfigurer.setConfigurationOverride(true);
		}
		try
		{
			// Null when no stored group of this type has both the SSID and the auth value; the
			// method then returns false with no status change.
			WifiConfig config = findProfileGroup(ssid, encType, eap);
			if (config == null)
			{
				return false;
			}
			if (fetchMissingCertificates(config))
			{
				return false;
			}
			WifiManager wifiManager = (WifiManager)AfwApp.getAppContext().getSystemService("wifi");
			if (wifiManager == null)
			{
				return false;
			}
			if (!wifiManager.isWifiEnabled())
			{
				wifiManager.setWifiEnabled(true);
			}
			WifiConnector strategy = WifiConnectorFactory.createConnector(config, wifiManager);
			WifiConfigurationStrategy.PrecheckStatus status = strategy.checkPrerequisites(getGroupUuid());
			// Waiting on the user or suspended fall through to status 2; FAILURE records status 4
			// both in the database and on this object; any other result, SUCCESS included, goes on
			// to configureNetwork.
			if (status != WifiConfigurationStrategy.PrecheckStatus.FAILURE_USER_ACTION_WAIT
					&& status != WifiConfigurationStrategy.PrecheckStatus.FAILURE_SUSPENDED)
			{
				if (status == WifiConfigurationStrategy.PrecheckStatus.FAILURE)
				{
					ProfileDbAdapter.getInstance().setGroupStatus(getGroupUuid(), 4);
					setStatus(4);
					return false;
				}
				// The result of configureNetwork is returned as is; no status is set here, and
				// applyOemSettings writes status 1 when it is true.
				return strategy.configureNetwork();
			}
			// waiting on the user or suspended
			ProfileDbAdapter.getInstance().setGroupStatus(getGroupUuid(), 2);
			setStatus(2);
		}
		catch (Exception e)
		{
			// Any exception, including a NumberFormatException from buildWifiSettings, is logged
			// and reported as false, and the finally block still clears the override.
			Logger2.logError("There was an exception when applying wifi profile", e);
			return false;
		}
		finally
		{
			if (configurationRestricted)
			{
				wifiConfigurer.setConfigurationOverride(false);
			}
		}
		// Reached only on the waiting or suspended path, which reports false and leaves status 2.
		return false;
	}

	public void connectToSavedNetworks() 
	{
		// getGroupsWithStatus already sets these groups to status 1 before any connection is
		// tried, so a group whose precheck fails here is no longer found by status 2.
		List<WifiConfig> wifiConfigs = getGroupsWithStatus(2);
		
		WifiManager wifiManager = (WifiManager)AfwApp.getAppContext().getSystemService("wifi");
  		if (wifiManager == null)  
  			return;
  		
  		if(!wifiManager.isWifiEnabled())
  		{
  			wifiManager.setWifiEnabled(true); 
  		}
  		
		for(WifiConfig config : wifiConfigs)
		{
			WifiConnector strategy = WifiConnectorFactory.createConnector(config, wifiManager);
			WifiConfigurationStrategy.PrecheckStatus status = strategy.checkPrerequisites(getGroupUuid());
			// A failed precheck skips that configuration; later configurations are still
			// tried.
			if (status != WifiConfigurationStrategy.PrecheckStatus.SUCCESS)
			{
				continue;
			}
			else
			{
				if(strategy.configureNetwork())
				{
					ProfileBroadcaster broadcaster = ProfileBroadcaster.getInstance(AWApp.getAppContext());
					// Each successful configuration broadcasts this group with status 1.
					broadcaster.broadcastProfileUpdate(this, 1);
					
				}
			}
		}
	}



	@Override
	public boolean isOptional() 
	{
		// Optional only when the group references a certificate and the default connector allows
		// certificate installation.
		return isReadyToApply(this.getSettings(), getGroupUuid());
	}

	@Override
	public boolean isApplicable()
	{
		if (supportsFusion())
		{
			// supportsFusion returns true here, so this delegates to the superclass; the
			// applyOemSettings branch is reached only if a subclass returns false.
			return super.isApplicable();
		}
		else
		{
			return applyOemSettings();
		}
	}
	
	/**
	 * Returns false only when the Wi-Fi service is unavailable; otherwise it removes saved
	 * networks with the given group's SSID, reports a certificate event, applies that group's
	 * config, resets fusion values when the config uses them, and returns true.
	 */
	@Override
	public boolean isDuplicateOf(ProfileGroup profileGroup)
	{
		WifiManager wifiManager = (WifiManager)AfwApp.getAppContext().getSystemService("wifi");  
  		if (wifiManager == null) 
  		{ 
  			return false; 
  		}
  		String networkSSID;   

  		List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
  		// Built from the other group's settings, so its ssid is in the quoted form
  		// buildWifiSettings produces.
  		WifiConfig profileConfig = WifiProfile.buildWifiSettings(profileGroup.getSettings(), profileGroup.getGroupUuid());

  		if (wifiConfigList != null) 
  		{
  			for( WifiConfiguration wifiConfig : wifiConfigList ) 
  			{
  				networkSSID = wifiConfig.SSID;
  				// Exact, case-sensitive comparison; every saved network with that SSID is removed,
  				// not only the first.
  				if(networkSSID.equals(profileConfig.ssid))
  				{
  					int networkId = wifiConfig.networkId;
  					WifiDefinitionRemover.removeWifiDefinition(networkId);
  				}
  			}
  		}
  		
  		
		AfwApp.getAppContext().getClient().getNotificationHandler().reportCertificateEvent(profileGroup, profileConfig);
		
		WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
		// Applies the config of the group passed in, not of this one.
		wifiConfigurer.applyWifiConfig(profileConfig);
		
		if (profileConfig.fusionSettings)
		{
			// applies the fusion values of an empty configuration
			WifiConfig fusionConfig = new WifiConfig();
			wifiConfigurer.applyFusionSettings(fusionConfig.fusion80211dSet,
					fusionConfig.fusion80211dEnable, fusionConfig.fusionCountryCodeSet,
					fusionConfig.fusionCountryCode, fusionConfig.fusionRfBandSet,
					fusionConfig.fusion24RfBandSet, fusionConfig.fusion24RfBandEnable,
					fusionConfig.fusion24RfBandChannel, fusionConfig.fusion5RfBandSet,
					fusionConfig.fusion5RfBandEnable, fusionConfig.fusion5RfBandChannel);
		}
		
		return true;
	}

	@Override
	public String getDescription()
	{
		return AfwApp.getAppContext().getResources().getString(StringResources.wifi_profile_name);
	}

	@Override
	public CharSequence getDisplayName() 
	{
		return AfwApp.getAppContext().getResources().getString(StringResources.wifi_profile_description);
	}
	
	@Override
	public List<String> getRequiredTypes() 
	{
		List<String> returnList = new ArrayList<String>();
		// SSID_STR is the only required setting.
		returnList.add("SSID_STR");
		return returnList;
	}
	
	public WifiConfig findProfileGroup(String ssid, String encType, String eap)
	{
		// Two separate lookups, one on the SSID row and one on the auth row, are intersected by
		// group uuid below.
		SqlWhereClause sqlWhereClause = createFilter("SSID_STR", ssid);
		List<ProfileGroup> networkConfig = ProfileDbAdapter.getInstance().getProfilesBySelector(getType(),sqlWhereClause); 
		
		List<ProfileGroup> authType = null;
		ProfileGroup selectedProfileGroup = null;
		// A non-blank EAP selects on the EAP row; otherwise the EncryptionType row is used.
		if (!StringUtils2.isBlank(eap))
		{
			sqlWhereClause = createFilter("EAP", eap);
			authType = ProfileDbAdapter.getInstance().getProfilesBySelector(getType(),sqlWhereClause);
		}
		else
		{
			sqlWhereClause = createFilter("EncryptionType", encType);
			authType = ProfileDbAdapter.getInstance().getProfilesBySelector(getType(),sqlWhereClause);
		}
		
		// break leaves only the inner loop, so the last group in networkConfig that also appears
		// in authType is the one selected.
		for(ProfileGroup profile : networkConfig)
		{
			for(ProfileGroup profile1 : authType)
			{
				if(profile.getGroupUuid().equals(profile1.getGroupUuid()))
				{
					selectedProfileGroup = profile;
					break;
				}
			}
		}
		
		if(selectedProfileGroup == null)
		{
			Logger2.error("Unable to identify unique profile group for given network configuration");
			return null;
		}
		else
		{
			selectedProfileGroup.getSettings().addAll(settingsList);
			return buildWifiSettings(selectedProfileGroup.getSettings(), selectedProfileGroup.getGroupUuid());
		}

	}

	/**
	 * Marks the groups of this type with the given status as installed and returns their configurations.
	 */
	public final List<WifiConfig> getGroupsWithStatus(int status)
	{
		ProfileDbAdapter profileStore = ProfileDbAdapter.getInstance();
		List<WifiConfig> wifiConfigs = new ArrayList<WifiConfig>();
		List<ProfileGroup> profileGroups = profileStore.getProfilesByStatus(status);
		String type = getType();
		for (ProfileGroup profileGroup : profileGroups)
		{
			// Groups of other types with the same status are left untouched.
			if (profileGroup.getType().equals(type))
			{
				// The status changes to 1 as each group is collected, before the caller uses its
				// config.
				profileStore.setGroupStatus(profileGroup.getGroupUuid(), 1);
				wifiConfigs.add(buildWifiSettings(profileGroup.getSettings(), profileGroup.getGroupUuid()));
			}
		}
		return wifiConfigs;
	}

	@Override
	public int resolveStatus(ConnectionStatus connectionStatus, Profile profile, DeviceSettings deviceSettings,
			ProfileFactory factory)
	{
		// Managed devices, and enrolled devices when the group is removable, install at once and
		// report 1; all others defer to resolveStatusCode.
		if(deviceSettings.isManaged() || (deviceSettings.isEnrolled() && isRemovable()))
		{
			install();
			return 1;
		}
		
		return resolveStatusCode(connectionStatus, profile);
	}

	/**
	 * Selects the settings whose name and value match the given ones.
	 */
	public SqlWhereClause createFilter(String name, String value)
	{
		// Name and value each get their own LIKE condition, combined into one clause by append.
		SqlWhereClause whereClause = new SqlWhereClause(SqlWhereClause.buildCondition("LIKE", "name"), name);
		whereClause.append(new SqlWhereClause(SqlWhereClause.buildCondition("LIKE", "value"), value));
		return whereClause;
	}

	/**
	 * Requests certificates whose data is not available yet.
	 * 
	 * @return true if a certificate is still missing
	 */
	public final boolean fetchMissingCertificates(WifiConfig config)
	{
		// Checked only when the config requires certificates and the isPureBredEnabled preference
		// is false; otherwise nothing is reported missing.
		if (config.requiresCertificates() && !ConfigurationManager.getInstance().getBooleanPref("isPureBredEnabled", false))
		{
			if (!StringUtils2.isBlank(config.certificateUuid))
			{
				// The client certificate is checked first; if its data is null or empty, it is
				// requested and true is returned without looking at the CA certificate, so each
				// call starts at most one install.
				CertificateProfileGroup certificateGroup = (CertificateProfileGroup) ProfileDbAdapter.getInstance().getProfile(config.certificateUuid);
				CertificateDefinition definition = new CertificateDefinitionAnchorApp(certificateGroup);
				if (definition.getCertificateData() == null || definition.getCertificateData().length == 0)
				{
					PivdInstaller.installCertificate(certificateGroup);
					return true;
				}
			}
			if (!StringUtils2.isBlank(config.caCertificateUuid))
			{
				CertificateProfileGroup certificateGroup = (CertificateProfileGroup) ProfileDbAdapter.getInstance().getProfile(config.caCertificateUuid);
				CertificateDefinition definition = new CertificateDefinitionAnchorApp(certificateGroup);
				if (definition.getCertificateData() == null || definition.getCertificateData().length == 0)
				{
					PivdInstaller.installCertificate(certificateGroup);
					return true;
				}
			}
		}
		return false;
	}

	public boolean isSupported()
	{
		return true;
	}
}
