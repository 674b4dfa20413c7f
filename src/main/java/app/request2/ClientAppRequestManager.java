/*
 * Handles install or download actions that client apps request, and builds ClientAppInfo replies
 * that describe an app's state and supported action. handleRequest records every request, then
 * acts only when all four checks pass: the scheduler manages the package, the requested action is
 * eligible, the action is install or download, and the repository finds the package.
 * toClientAppInfo fills its numeric state and action codes from mapStateToCode and
 * getSupportedAction. One instance is kept in a static field.
 */
package app.request2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.sdk.ClientAppInfo;

import app.util2.Logger2;
import app.imagedownloader.ApplicationHub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClientAppRequestManager
{
    public static ClientAppRequestManager instance;

    public final List<ClientAppInfo> pendingRequests = new ArrayList<>();
    public final IClient client;

    public ClientAppRequestManager(Context ctx, IClient client)
    {
        this.client = client;
    }

    public static synchronized ClientAppRequestManager getInstance(Context ctx, IClient client)
    {
        // Later calls return the first instance and ignore their arguments.
        if(null == instance)
            instance = new ClientAppRequestManager(ctx, client);
        return instance;
    }

    public synchronized boolean handleRequest(@NonNull ClientAppInfo clientAppInfo)
    {
        // The request is recorded before any check, so rejected requests also stay in
        // pendingRequests.
        addRequest(clientAppInfo);
        ApplicationHub applicationScheduler = client.getScheduler();

        int requestedAction = clientAppInfo.getRequestedAction();

        if(applicationScheduler.isManaged(clientAppInfo.getPackageName()) && clientAppInfo.hasEligibleAction(requestedAction))
        {
            // Only codes 1 (install) and 2 (download) are acted on. Upgrade (3) and any other code
            // are logged as not supported.
            if(requestedAction == CLIENT_ACTION_INSTALL || requestedAction == CLIENT_ACTION_DOWNLOAD)
            {
                ApplicationInformation applicationInformation = applicationScheduler.getRepository().findByPackageName(clientAppInfo.getPackageName());
                if(null != applicationInformation)
                {
                    Logger2.info(TAG, "handleRequest() Requested action = " + requestedAction);
                    // Returns the scheduler's result; every other path through this method returns
                    // false.
                    return applicationScheduler.performAction(applicationInformation);
                } else
                {
                    Logger2.info(TAG, "handleRequest() : requested appInfo NOT found.");
                }

            } else
            {
                Logger2.info(TAG, "handleRequest() action NOT supported : " + requestedAction);
            }
        } else
        {
            Logger2.info(TAG, "handleRequest() Action : " + requestedAction + " NOT available OR Not a Managed App");
        }
        return false;
    }

    /**
     * Add ClientAppInfo request to be performed.
     * @param appInfo
     *  Action required to be performed for the application.
     */
    public final synchronized void addRequest(@NonNull ClientAppInfo appInfo)
    {
        Logger2.info(TAG, "addRequest() : " + appInfo.getPackageName() + " - " + appInfo.getRequestedAction());
        pendingRequests.add(appInfo);
    }

    public ClientAppInfo toClientAppInfo(ApplicationInformation applicationInformation)
    {
        int state = mapStateToCode(applicationInformation.getState());
        // Replies built here carry requested action 0, because no action is being requested.
        int requestedAction = 0;
        String sourcePath = applicationInformation.getSourceDir();
        String pkg = applicationInformation.getPackageName();
        String version = applicationInformation.getVersionName();
        int supportedAction = getSupportedAction(applicationInformation);
        return new ClientAppInfo(state, sourcePath, pkg, version, requestedAction, supportedAction);
    }

    /**
     * Known packages map to UPGRADE (3) and all others to INSTALL (1).
     */
    public final int getActionForPackage(String packageName)
    {
        if(client.getScheduler().isKnownPackage(packageName))
        {
            return CLIENT_ACTION_UPGRADE;
        }
        return CLIENT_ACTION_INSTALL;
    }

    @VisibleForTesting
    public int getSupportedAction(ApplicationInformation applicationInformation)
    {
        Logger2.info(TAG, "getSupportedAction() in " + ClientAppRequestManager.class);
        // An app the config store does not report as installed gets NONE (0) whatever its state.
        if(!client.getConfigStore().isInstalledApp(applicationInformation))
        {
            return CLIENT_ACTION_NONE;
        }
        int appState = mapStateToCode(applicationInformation.getState());
        String pkg = applicationInformation.getPackageName();

        // state codes as produced by mapStateToCode
        switch(appState)
        {
            // Codes 1 (Downloaded) and 5 (Cancelled) offer upgrade or install depending on whether
            // the package is known.
            case 1:
            case 5:
                return getActionForPackage(pkg);
            // For code 2 (InProgress), an action is offered only while the source file exists on
            // disk; a missing file gives 0.
            case 2:
                File file = new File(applicationInformation.getSourceDir());
                if(file.exists())
                {
                    return getActionForPackage(pkg);
                } else
                {
                    return CLIENT_ACTION_NONE;
                }
            // Codes 0, 3, 4 and -1 offer no action.
            default:
                return CLIENT_ACTION_NONE;
        }
    }

    @VisibleForTesting
    public int mapStateToCode(ApplicationInformation.ApplicationState applicationState)
    {
        int state;
        // The codes do not follow enum order; for example, Installed maps to 3 and
        // Downloaded_In_Progress to 0. Any other state yields -1, and a null state throws
        // NullPointerException from the switch.
        switch(applicationState)
        {
            case Downloaded:
                state = 1;
                break;
            case Failed:
                state = 4;
                break;
            case InProgress:
                state = 2;
                break;
            case Cancelled:
                state = 5;
                break;
            case Installed:
                state = 3;
                break;
            case Downloaded_In_Progress:
                state = 0;
                break;
            default:
                state = -1;
                break;
        }
        return state;
    }

    private static final String TAG = "ClientAppRequestManager";

    /**
     * These int codes are the values stored as requested and eligible actions in ClientAppInfo.
     */
    private static final int CLIENT_ACTION_NONE = 0;
    private static final int CLIENT_ACTION_INSTALL = 1;
    private static final int CLIENT_ACTION_DOWNLOAD = 2;
    private static final int CLIENT_ACTION_UPGRADE = 3;
}
