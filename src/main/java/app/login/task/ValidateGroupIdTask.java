/*
 * Sends a group ID validation message and turns its status into a task result. A missing network
 * returns code 1 with a localized message. Otherwise the message is sent once and its outcome is
 * written into the shared result.
 */
package app.login.task;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.ValidateGroupIdMessage;

import app.util2.NetworkUtility;
import app.util2.Logger2;
import app.init.ResourceIds;
import app.task.AbstractTask;

import java.net.MalformedURLException;

public class ValidateGroupIdTask extends AbstractTask {

    public final String logTag = ServerResolutionTask.class.getSimpleName();
    public ValidateGroupIdMessage message;


    public ValidateGroupIdTask(Context context, ValidateGroupIdMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_VALIDATE_GROUP_ID";
    }

    public final void reportResult(boolean success, int resultCode, Object payload) {
        result.setSuccess(success);
        result.setResultCode(resultCode);
        result.setPayload(payload);
    }

    @Override
    public TaskResult execute() {
        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger2.info(logTag, "No internet connectivity");
            reportResult(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
            return result;
        }
        boolean success;
        try {
            message.send();
            // Only a message status code of 1 counts as valid. It gives result code 47 with the
            // group ID from the message as payload, and anything else gives 48.
            success = message.getStatusCode() == 1;
            if (success) {
                reportResult(true, 47, message.getGroupId());
            } else {
                reportResult(false, 48, context.getString(ResourceIds.awsdk_message_group_id_validate_failed));
            }

        } catch (MalformedURLException e) {
            // A malformed URL is reported the same way as a rejected group ID, with code 48 and
            // the same message.
            Logger2.error(logTag + ": There was an error in sending group id check message", e);
            reportResult(false, 48, context.getString(ResourceIds.awsdk_message_group_id_validate_failed));
        }
        return result;
    }
}
