package app.command.handler;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper2.BroadcastSender;
import app.config.ConfigurationManager;
import app.sso.SSOUtility;
import app.util2.Logger2;
import sdk.command.handler.CommandHandler;

/**
 * Holds no successor and does not override handle; lockSession is used as a static helper.
 */
public abstract class SsoLockHandler  extends CommandHandler
{

    /**
     * Ends the SSO session by resetting the exit mode, clearing the last auth time and pushing a
     * token with zero expiry.
     */
    public static void lockSession()
    {
        //reset the workspaceExitMode
        ConfigurationManager.getInstance().setWorkspaceExitMode(0);

        // Anchor status is broadcast before the auth time and token are cleared.
        BroadcastSender.broadcastAnchorStatusToAll();

        //Reset the last time
        SSOUtility.ensureInstance().clearLastAuthTime(AfwApp.getAppContext().getNonBrandedAppPackageName());
        //push a token with expiry time on the token to be zero.
        SSOUtility.ensureInstance().pushUpdatedToken(0L,false);

        Logger2.i("SSO Session successfully locked.");
    }


    protected SsoLockHandler()
    {
        super(null);
    }
}
