/*
 * Extends the beacon callback contract with read access to device and enrollment settings: device
 * identity, host and certificate, security level checks, capability, compatibility and user
 * checks, locale, organization and server details, plus session, pending token and console
 * connection objects. Apart from the inherited beacon methods, setAccessToken is its only mutator,
 * and it takes a token hash rather than a raw token.
 */
package app.command.contract;

import com.lanrilor.net.securechannel.SecurityLevel;

import app.util2.StringPair;
import d.a.i.net.ConsoleConnection;
import d.a.i.net.ServerAddress;

public interface DeviceSettings extends BeaconCallback
    {
    String getDeviceId();

    String getHost();

    byte[] getCertificate();

    boolean isEnrolled();

    SecurityLevel getSecurityLevel();

    boolean isSecure();

    boolean hasCapability(String capability);

    boolean isCompatibleWith(StringPair xml);

    String getLocale();

    String getOrganization();

    String getEnvironment();

    String getHostname();

    String getAgentVersion();

    String getUsername();

    StringPair getProfile();

    int getRetryCount();

    String getServerName();

    boolean isAllowedUser(String name);

    boolean supportsSecurityLevel(SecurityLevel level);

    String getRealm();

    ServerAddress getSession();

    ConsoleConnection getSettings();

    ServerAddress getPendingToken();

    boolean isManaged();

    void setAccessToken(String tokenHash);
    }
