package app.vpn.perapp;

/**
 * Interface defines methods to add or remove application package id from
 * list of application ids in profile setting for VPN-Per-App profile payload.
 *
 */
public interface PerAppHandler
{
    /**
     * Adds a package id to the VPN profile's per-app list.
     */
    void addApp(String packageId);
    void removeApp(String packageId);
}
