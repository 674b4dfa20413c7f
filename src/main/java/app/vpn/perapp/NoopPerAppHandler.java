/*
 * Ignores add and remove requests; returned when no VPN profile matches.
 */
package app.vpn.perapp;

public class NoopPerAppHandler implements PerAppHandler
{

    @Override public void addApp (String packageId)
    {
        //no-op
    }

    @Override public void removeApp (String packageId)
    {
        //no-op
    }
}
