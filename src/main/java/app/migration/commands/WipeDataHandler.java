/*
 * Handles a wipe request by first dropping the Firebase instance ID and push token, then clearing
 * local data through GreenboxWipe, and always answers RESULT SUCCESS.
 */
package app.migration.commands;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.features.wipe.GreenboxWipe;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import app.migration.handler.RequestHandler;
import app.sdkinfo.WsLog;

public class WipeDataHandler implements RequestHandler {

    @NonNull
    public final GreenboxWipe greenboxWipe;

    public WipeDataHandler(@NonNull GreenboxWipe greenboxWipe) {
        this.greenboxWipe = greenboxWipe;
    }

    @Override
    public Bundle handle(Bundle data) {
        WsLog.logInfo("WipeDataHandler", "Wiping local data");
        // The token is removed before the data wipe; a failure there is only logged, so clearing
        // still runs.
        deletePushToken();
        greenboxWipe.clearGreenboxData();
        Bundle bundle = new Bundle();
        bundle.putString("RESULT", "SUCCESS");
        return bundle;
    }

    public final void deletePushToken() {
        WsLog.logInfo("WipeDataHandler", "Deleting Push Notification token");
        // Both Firebase calls share one try block, so if deleteInstanceId throws, deleteToken is
        // skipped.
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().deleteToken("YOUR_FCM_SENDER_ID", "FCM");
        }catch (IOException ex){
            WsLog.logWarning("WipeDataHandler", "Unable to delete push notification", ex);
        }
    }
}
