/*
 * Finds the VPN profile group linked to a package and wraps it in a per-app handler, or in
 * NoopPerAppHandler when no group is linked.
 */
package app.vpn.perapp;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.util.ProfileUtils;
import app.db2.ProfileGroupDbAdapter2;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

import java.util.List;

/**
 * Chooses a handler by the profile's VpnType: "LanriLor_VPN" gets VpnPerAppHandler, and any other
 * value, including null, gets GalreZoPerAppHandler.
 */
public class VpnPerAppHandlerFactory implements PerAppHandlerFactory
{
    @Override
    public PerAppHandler createHandler(final String appId)
    {
        Logger2.info("VpnPerAppHandlerFactoryImpl", "getting vpn profile for " + appId);
        final ProfileGroup vpnProfileGroup = findProfile(appId);
        final NoopPerAppHandler noopPerAppHandler = new NoopPerAppHandler();
        if (vpnProfileGroup == null)
        {
            Logger2.info("VpnPerAppHandlerFactoryImpl", "->getHandler() vpnProfileGroup is null, so returning NoopPerAppHandler  ");
            return noopPerAppHandler;
        }
        final String type = vpnProfileGroup.getSettingValue("VpnType");
        Logger2.info("VpnPerAppHandlerFactoryImpl", "getting handler for vpn profile " + vpnProfileGroup);
        return "LanriLor_VPN".equals(type) ?
                new VpnPerAppHandler(vpnProfileGroup) :
                new GalreZoPerAppHandler(vpnProfileGroup);
    }

    /**
     * Asks ProfileGroupDbAdapter2 for group keys by each VPN uuid key name with appId as the
     * value.
     */
    public final ProfileGroup findProfile(final String appId)
    {
        ProfileGroupDbAdapter2 dbAdapter = new ProfileGroupDbAdapter2(AfwApp.getAppContext());

        ProfileGroup vpnGroup;

        List<String> groupUuids;
        String groupUuid = null;

        // Keys from ProfileUtils.vpnUuidKeys are tried in order; the first key with any matching
        // group wins, and only the first uuid it returns is used, so later matches are ignored.
        for (String vpnUuidKey : ProfileUtils.vpnUuidKeys)
        {
            groupUuids = dbAdapter.findKeysByNameAndValue(vpnUuidKey, appId);

            if ((groupUuids != null) && (!groupUuids.isEmpty()))
            {
                groupUuid = groupUuids.get(0);
                break;
            }
        }

        // Null when no key matched; otherwise the profile is loaded by that uuid from
        // ProfileDbAdapter.
        if (null != groupUuid)
        {
            vpnGroup = ProfileDbAdapter.getInstance().findProfile(groupUuid);
            return vpnGroup;
        }

        return null;
    }
}
