/*
 * Applies every stored agent-settings profile group to the device configuration by reading each
 * group's name/value settings. Each recognised name goes either into one of four endpoint objects
 * or straight into a ConfigurationManager setter. Names are matched case-insensitively through one
 * long if/else chain, and a setting whose value fails to parse is logged and skipped without
 * abandoning the group. Once a group's settings are read, its endpoints are saved and the group is
 * marked status 1. After all groups, a settings-changed broadcast is sent and the task scheduler
 * is started, while the remaining overrides supply display strings and fixed answers for install,
 * conflict and duplicate checks.
 */
package app.migration;

import android.content.Intent;
import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;

import app.command.contract.ConnectionStatus;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import d.a.i.net.ConsoleConnection;
import d.a.i.net.ServerAddress;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.scheduler.TaskScheduler;
import app.util2.Reporter;

import java.util.Iterator;
import java.util.List;

public class AgentSettingsProfile extends ProfileGroup implements ProfileMarker {

    /**
     * Passes a fixed title and the same type string literal that isApplicable queries the database
     * with; only the group name, status and uuid vary per instance.
     */
    public AgentSettingsProfile(final String groupName, final int groupStatus, final String groupUuid) {
        super("Agent Settings", "com.lanrilor.android.agent.settings", groupName, groupStatus, groupUuid);
    }

    // Installs the group of this profile's type and always reports status 1
    @Override
    public int resolveStatusCode(ConnectionStatus connectionStatus, Profile payload) {
        ProfileRepository.getInstance().createProfileGroup(getType()).install();
        return 1;
    }

    @Override
    public boolean isApplicable() {
        // Loads all stored groups of the agent-settings type and applies them in list order, so
        // when two groups set the same value, the later group's calls to ConfigurationManager come
        // last.
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        List<ProfileGroup> profileList = profileDbAdapter.getProfilesOfType("com.lanrilor.android.agent.settings");
        ProfileGroup profGroup;
        for (Iterator<ProfileGroup> profileIterator = profileList.iterator(); profileIterator.hasNext(); ) {
            profGroup = profileIterator.next();

            // This outer try covers one whole group: an exception outside the per-setting catch,
            // such as one from the endpoint saves or the status update, skips that group's status
            // change, logs a warning and moves on to the next group.
            try {
                // Fresh endpoint objects are made for each group, so host, port or scheme values
                // from one group are not carried into the next through them; any field a group
                // leaves unset keeps whatever a new ServerAddress or ConsoleConnection starts
                // with.
                ServerAddress beaconAddress = new ServerAddress();
                ServerAddress deviceServiceAddress = new ServerAddress();
                ConsoleConnection valvazoConnection = new ConsoleConnection();
                ServerAddress profileAddress = new ServerAddress();

                ConfigurationManager configManager = ConfigurationManager.getInstance();
                for (Iterator<ProfileSetting> settingIterator = profGroup.getSettings().iterator(); settingIterator.hasNext(); ) {
                    ProfileSetting agentSetting = settingIterator.next();
                    String agentSettingName = agentSetting.getName();

                    // Per-setting try: a bad value, e.g. BeaconPort "abc" making Integer.valueOf
                    // throw NumberFormatException, or a null setting name making equalsIgnoreCase
                    // throw, is logged and the loop continues with the next setting, keeping the
                    // fields already set.
                    try {
                        // Beacon host, port, scheme and SSL-error handling are written to both the
                        // beacon and the device-service address, so those two differ only in the
                        // app path, which BeaconAppPath sets on the beacon address alone.
                        if (agentSettingName.equalsIgnoreCase("BeaconHost")) {
                            beaconAddress.setHost(agentSetting.getValue());
                            deviceServiceAddress.setHost(agentSetting.getValue());
                        } else if (agentSettingName.equalsIgnoreCase("BeaconPort")) {
                            beaconAddress.setPort(Integer.valueOf(agentSetting.getValue()).intValue());
                            deviceServiceAddress.setPort(Integer.valueOf(agentSetting.getValue()).intValue());
                        } else if (agentSettingName.equalsIgnoreCase("BeaconAppPath")) {
                            beaconAddress.setPath(agentSetting.getValue());
                        }
                        // check useSSL
                        else if (agentSettingName.equalsIgnoreCase("BeaconUseSSL")) {
                            // Boolean.valueOf treats only a case-insensitive "true" as true, so
                            // any other text, including an empty or null value, selects http
                            // rather than throwing.
                            beaconAddress.setScheme(Boolean.valueOf(agentSetting.getValue()) ? "https" : "http");
                            deviceServiceAddress.setScheme(Boolean.valueOf(agentSetting.getValue()) ? "https" : "http");

                            // Check ignore SSL
                        } else if (agentSettingName.equalsIgnoreCase("BeaconIgnoreSslErrors")) {
                            beaconAddress.setIgnoreSslErrors(Boolean.valueOf(agentSetting.getValue()).booleanValue());
                            deviceServiceAddress.setIgnoreSslErrors(Boolean.valueOf(agentSetting.getValue()).booleanValue());
                        }
                        // ValvazoHost
                        else if (agentSettingName.equalsIgnoreCase("ValvazoHost")) {
                            // ValvazoHost and ValvazoPort fill the single ConsoleConnection; no
                            // scheme, path or SSL option is set on it here.
                            valvazoConnection.setHost(agentSetting.getValue());
                        }
                        // Valvazo Port
                        else if (agentSettingName.equalsIgnoreCase("ValvazoPort")) {
                            valvazoConnection.setPort(Integer.valueOf(agentSetting.getValue()).intValue());
                        }
                        // ProfileHost
                        else if (agentSettingName.equalsIgnoreCase("ProfileHost")) {
                            // The Profile* settings build a third address that none of the Beacon*
                            // settings touch, so it can point at a different host and port.
                            profileAddress.setHost(agentSetting.getValue());
                        }
                        //Profile port
                        else if (agentSettingName.equalsIgnoreCase("ProfilePort")) {
                            profileAddress.setPort(Integer.valueOf(agentSetting.getValue()).intValue());
                        }
                        // Profile app path
                        else if (agentSettingName.equalsIgnoreCase("ProfileAppPath")) {
                            profileAddress.setPath(agentSetting.getValue());
                        }
                        // Profile use ssl
                        else if (agentSettingName.equalsIgnoreCase("ProfileUseSsl")) {
                            profileAddress.setScheme(Boolean.valueOf(agentSetting.getValue()) ? "https" : "http");
                        }
                        // Profile ignore SSL errors
                        else if (agentSettingName.equalsIgnoreCase("ProfileIgnoreSslErrors")) {
                            profileAddress.setIgnoreSslErrors(Boolean.valueOf(agentSetting.getValue()).booleanValue());

                            // Beacon interval
                        } else if (agentSettingName.equalsIgnoreCase("BeaconInterval")) {
                            // Interval and sampling values go through Integer.parseInt, so text
                            // such as "60.5" or " 60" throws and is skipped by the per-setting
                            // catch, and the setter is simply not called for that group.
                            configManager.setBeaconFrequency(Integer.parseInt(agentSetting.getValue()));

                            // Valvazo interval
                        } else if (agentSettingName.equalsIgnoreCase("ValvazoInterval")) {
                            configManager.setValvazoFrequency(Integer.parseInt(agentSetting.getValue()));

                            // Enable GPS
                        } else if (agentSettingName.equalsIgnoreCase("EnableGPS")) {
                            // Boolean.parseBoolean never throws: an unrecognised value such as
                            // "yes" is read as false and turns GPS use off.
                            configManager.setUseGps(Boolean.parseBoolean(agentSetting
                                    .getValue()));

                            // GPS sampling time
                        } else if (agentSettingName.equalsIgnoreCase("GPSSampleFrequencyTime-Sec")) {
                            configManager.setGpsSamplingFrequencyTime(Integer.parseInt(agentSetting
                                    .getValue()));

                            // GPS sampling distance
                        } else if (agentSettingName.equalsIgnoreCase("GPSSampleFrequencyDistance-meter")) {
                            configManager.setGpsSamplingFrequencyDistance(Integer.parseInt(agentSetting.getValue()));

                            // Application Inventory Interval
                        } else if (agentSettingName.equalsIgnoreCase("ApplicationListInterval")) {
                            configManager.setApplicationSamplingFrequency(Integer.parseInt(agentSetting.getValue()));

                            // Profile interval
                        } else if (agentSettingName.equalsIgnoreCase("ProfileInterval")) {
                            configManager.setProfileSamplingFrequency(Integer.parseInt(agentSetting.getValue()));

                            // Catalog root url
                        } else if (agentSettingName.equalsIgnoreCase("AppCatalogUrl")) {
                            configManager.setAppCatalogUrl(agentSetting.getValue());

                            // Device ID
                        } else if (agentSettingName.equalsIgnoreCase("SecureDeviceUdid")) {
                            configManager.setSecureDeviceUdid(agentSetting.getValue());
                        }
                        // Google Account
                        else if (agentSettingName.equalsIgnoreCase("RequireGoogleAccount")) {
                            configManager.setRequireGoogleAccount(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Report Calls
                        else if (agentSettingName.equalsIgnoreCase("reportCalls")) {
                            configManager.setReportCalls(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Report Sms
                        else if (agentSettingName.equalsIgnoreCase("reportSms")) {
                            configManager.setReportSms(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Report cellular data usage
                        else if (agentSettingName.equalsIgnoreCase("reportCellularDataUsage")) {
                            configManager.setReportCellularDataUsage(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Managed Application install prompt
                        else if (agentSettingName.equalsIgnoreCase("ManagedAppInstallPrompt")) {
                            // Accepts either a number or a boolean: "3" is stored as 3; "true"
                            // fails parseInt and maps to 2; "false" or any other non-numeric text
                            // maps to 1.
                            try {
                                configManager.setAppInstallPromptInteger(Integer.parseInt(agentSetting.getValue()));
                            } catch (NumberFormatException e) {
                                // If we got a boolean here
                                if (Boolean.valueOf(Boolean.parseBoolean(agentSetting.getValue()))) {
                                    configManager.setAppInstallPromptInteger(2);
                                } else {
                                    configManager.setAppInstallPromptInteger(1);
                                }
                            }
                        } else if (agentSettingName.equalsIgnoreCase("AWA-Valvazo-Sample-Interval-Sec")) {
                            configManager.setValvazoSamplingFrequency(Integer.parseInt(agentSetting.getValue()));
                        }
                        // Custom ACM server
                        else if (agentSettingName.equalsIgnoreCase("acmServerExternalUrl")) {
                            configManager.setAcmServerExternalUrl(agentSetting.getValue());
                        }
                        // Custom acm port
                        else if (agentSettingName.equalsIgnoreCase("acmPort")) {
                            configManager.setAcmPort(Integer.parseInt(agentSetting.getValue()));
                        }
                        // ACM ENABLED
                        else if (agentSettingName.equalsIgnoreCase("enableACMServer")) {
                            configManager.setEnableAcmServer(Boolean.parseBoolean(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("TimeoutValue")) {
                            configManager.setTimeoutValue(Integer.parseInt(agentSetting.getValue()));
                        }
                        // hideLanriLorIconFromAppLauncher Value
                        else if (agentSettingName.equalsIgnoreCase("hideLanriLorIconFromAppLauncher")) {
                            configManager.setHideLanriLorIconFromLauncher(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // keepACMConnectionAlive Value
                        else if (agentSettingName.equalsIgnoreCase("keepACMConnectionAlive")) {
                            configManager.setKeepAcmConnectionAlive(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        else if (agentSettingName.equalsIgnoreCase("UseGPSCoarseUpdates")) {
                            // Unlike EnableGPS, this value is passed on as raw text rather than
                            // parsed to a boolean.
                            configManager.setGpsUseCoarseUpdates(agentSetting.getValue());
                        } else if (agentSettingName.equalsIgnoreCase("RequirePhoneNumber")) {
                            configManager.setRequirePhoneNumber(Boolean.parseBoolean(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("ClientDeploymentType")) {
                            configManager.setKeepAcmConnectionAlive("2".equals(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("DeviceServiceVersion")) {
                            configManager.setDeviceServiceVersion(agentSetting.getValue());
                        }
                        // Forces GPS on-device
                        else if (agentSettingName.equalsIgnoreCase("ForceGPS")) {
                            configManager.setUserForceGps(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Disables manual unenrollment
                        else if (agentSettingName.equalsIgnoreCase("DisableUnEnrollOption")) {
                            configManager.setDisableUnEnrollMenuButton(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Enable Do Not Disturb
                        else if (agentSettingName.equalsIgnoreCase("EnableDoNotDisturbMode")) {
                            configManager.setDndSetEnabled(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Enterprise Wipe On Root Detection
                        else if (agentSettingName.equalsIgnoreCase("EnterpriseWipeOnRootDetection")) {
                            configManager.setEnterpriseWipeOnRootDetection(Boolean.parseBoolean(agentSetting.getValue()));
                        }
                        // Staging Required
                        else if (agentSettingName.equalsIgnoreCase("StagingRequired")) {
                            // Staging, user mode and all relay-server values, port included, are
                            // handed over as raw strings, so nothing in this method parses or
                            // checks them.
                            configManager.setStagingRequired(agentSetting.getValue());
                        }
                        // Device User Mode
                        else if (agentSettingName.equalsIgnoreCase("DeviceUserMode")) {
                            configManager.setDeviceUserModeValue(agentSetting.getValue());
                        }
                        // Relay server protocolid
                        else if (agentSettingName.equalsIgnoreCase("RelayServerProtocolId")) {
                            configManager.setRelayServerProtocolId(agentSetting.getValue());
                        }
                        // Relay server hostname
                        else if (agentSettingName.equalsIgnoreCase("RelayServerHostName")) {
                            configManager.setRelayServerHostName(agentSetting.getValue());
                        }
                        // Relay server port
                        else if (agentSettingName.equalsIgnoreCase("RelayServerPort")) {
                            configManager.setRelayServerPort(agentSetting.getValue());
                        }
                        // Relay server username
                        else if (agentSettingName.equalsIgnoreCase("RelayServerUserName")) {
                            configManager.setRelayServerUserName(agentSetting.getValue());
                        }
                        // Relay server Password
                        else if (agentSettingName.equalsIgnoreCase("RelayServerPassword")) {
                            configManager.setRelayServerPassword(agentSetting.getValue());
                        }
                        // Relay server path
                        else if (agentSettingName.equalsIgnoreCase("RelayServerPath")) {
                            configManager.setRelayServerPath(agentSetting.getValue());
                        }
                        // Relay server passive mode
                        else if (agentSettingName.equalsIgnoreCase("RelayServerPassiveMode")) {
                            configManager.setRelayServerPassiveMode(agentSetting.getValue());
                        }
                        // Relay server verify server
                        else if (agentSettingName.equalsIgnoreCase("RelayServerVerifyServer")) {
                            configManager.setRelayServerVerifyServer(agentSetting.getValue());
                        }
                        //Enabling/Disabling SMS Capture globally
                        else if (agentSettingName.equalsIgnoreCase("enableSMSCapture")) {
                            configManager.setEnableSmsCapture(Boolean.parseBoolean(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("UseACMInsteadOfC2DM")) {
                            configManager.setUseAcmInsteadOfC2dm(Boolean.parseBoolean(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("Attestation")) {
                            configManager.setAttestation(agentSetting.getValue());
                        } else if (agentSettingName.equalsIgnoreCase("AdvancedLogging")) {
                            configManager.setAuditLogStatus(Boolean.parseBoolean(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("AdvancedLoggingCriticalSize")) {
                            configManager.setAuditLoggingCriticalSize(Integer.parseInt(agentSetting.getValue()));
                        } else if (agentSettingName.equalsIgnoreCase("PasscodeProfile")) {
                            // The value is decoded as base64 without padding or line wraps, then
                            // turned into a string with the platform default charset before the
                            // profile manager is asked about it; a null value skips the lookup,
                            // and malformed base64 makes decode throw IllegalArgumentException,
                            // which the per-setting catch logs.
                            final String passcodeProfileId = agentSetting.getValue();
                            if (passcodeProfileId != null) {
                                byte[] decodedBytes = Base64.decode(passcodeProfileId.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
                                String decodedUUIDStr = new String(decodedBytes);
                                AgentProfileManager.getInstance().isProfileActive(decodedUUIDStr);
                            }

                        } else if(agentSettingName.equalsIgnoreCase("containerType")) {
                            configManager.setContainerType(agentSetting.getValue());

                        } else if(agentSettingName.equalsIgnoreCase("AuthenticationToken")) {
                            // Storing a token also records the same fixed package name alongside
                            // it every time.
                            configManager.setAuthToken(agentSetting.getValue());
                            configManager.setTokenPackageName("com.lanrilor.androidagent");
                        }
                        // unsupported setting
                        else {
                            // Unknown names are only logged as warnings, so a misspelt key is not
                            // applied, yet the group still reaches status 1.
                            Reporter.warn("Agent setting (" + agentSettingName + ") not supported.");
                        }
                        // top level catch. any issues with an individual settings just skip and go to other
                    } catch (Exception agentSettingException) {
                        Reporter.error("Error in parsing agent setting, continuing to parse other values.", agentSettingException);
                    }
                }

                // The endpoints are saved only after every setting has been read, so the order of
                // settings within a group does not matter for them; the beacon address is saved
                // both as beacon and as command endpoint.
                configManager.saveBeaconEndpoint(beaconAddress);
                configManager.saveValvazoEndpoint(valvazoConnection);
                configManager.saveUserProfileEndpoint(profileAddress);
                configManager.setDeviceServicesEndpoint(deviceServiceAddress);
                configManager.saveCommandEndpoint(beaconAddress);

                ProfileDbAdapter dbAdapter = ProfileDbAdapter.getInstance();

                // The status is set to 1 even when some settings failed to parse, because those
                // failures were caught per setting; it is skipped only when something in this
                // group threw outside that inner catch.
                dbAdapter.setGroupStatus(profGroup.getGroupUuid(), 1);


            } catch (Exception e) {
                // If getMessage returns null, the concatenation shows the text null; the loop then
                // continues with the next group.
                Reporter.warn("Apply " + profGroup.getName() + "failed.  Exception: " + e.getMessage());
            }
        }// for profiles of this type

        // broadcast that agent settings have been changed
        AfwApp.getAppContext().sendBroadcast(new Intent("com.lanrilor.agentsettings.changed"));

        // Listeners get the broadcast and the scheduler restarts on the new intervals and
        // addresses, even when no group was found or every group failed.
        TaskScheduler.getInstance().startScheduler();
        // Returns true once the scheduler is started; per-group failures are only logged and never
        // reach the caller.
        return true;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.agent_settings_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.agent_settings_description);
    }

    /**
     * The conflict rule is ProfileGroup's conflictsWithGroup, unchanged.
     */
    @Override
    public boolean conflictsWith(ProfileGroup group) {
        return conflictsWithGroup(group);
    }

    /**
     * Every group, null included, is reported as a duplicate without the argument being read.
     */
    @Override
    public boolean isDuplicateOf(ProfileGroup group) {
        return true;
    }

    /**
     * Install is allowed in every state; no condition is checked.
     */
    @Override
    public boolean canInstall() {
        return true;
    }

}//class
