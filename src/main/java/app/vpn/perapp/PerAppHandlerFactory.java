package app.vpn.perapp;

/**
 * Interface to get appropriate implementation of PerAppHandler based on the package id/profile and the type of VPN
 * - Integration with the standard Android VPN
 * - Integration with the custom VPN
 * - if no VPN profile is found, no effect is produced
 *
 */
public interface PerAppHandlerFactory
{
    /**
     * Returns a handler for the VPN profile tied to packageId.
     */
    PerAppHandler createHandler(String packageId);

    /**
     * Evaluated once when the interface is first initialized; initialize always returns true.
     */
    public static final boolean initialized = initialize();

    public static boolean initialize()
    {
        // built but never used
        String[] vpnUuidKeys = {"aw_vpn_uuid", "VpnUUID"};

        return true;

    }
}
