/*
 * A WifiProfile with a fixed name and the wifi type string, which reports no fusion support and
 * that it can always be installed.
 */
package app.profile.afw;

import app.migration.WifiProfile;

public class WifiProfileGroup extends WifiProfile {

  public WifiProfileGroup(
      String profilePayloadUuid, int status, String configuredProfileUuid) {

    super(
        "Android Work Wifi",
        "com.lanrilor.android.galrezo.wifi",
        profilePayloadUuid,
        status,
        configuredProfileUuid);
  }

  @Override
  public boolean supportsFusion() {
    return false;
  }

  @Override
  public boolean canInstall() {
    return true;
  }
}
