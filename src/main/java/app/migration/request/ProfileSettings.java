/*
 * Exposes a profile's enabled flag, two servers, domain, EAP identity and password.
 */
package app.migration.request;

public interface ProfileSettings {
    boolean isEnabled();

    String getPrimaryServer();

    String getSecondaryServer();

    String getDomain();

    String getEapIdentity();

    String getPassword();

}
