package app.startup;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import app.sdkinfo.WsLog;

/**
 * Runs the launch flow again once the work profile's activation has succeeded, so the app routes
 * from the new state.
 */
public class ActivationLauncher {

    public static final String TAG = ActivationLauncher.class.getName();

    private final Context context;
    private final GreenboxClient greenboxClient;

    public ActivationLauncher(Context context, GreenboxClient greenboxClient) {
        this.context = context;
        this.greenboxClient = greenboxClient;
    }

    public void launch() {
        WsLog.logInfo(TAG, "Activation done, mode " + greenboxClient.getApplicationMode() + ": restarting the launch flow");
        Intent intent = new Intent(context, StartupActivity.class);
        // NEW_TASK lets a context that is not an activity start it. CLEAR_TASK drops the
        // activities of the old state, so the flow starts from StartupActivity alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
