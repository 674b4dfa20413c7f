/*
 * Opens the startup activity on each broadcast and ignores the intent's contents; the new-task
 * flag is needed because a receiver's context has no activity task to start into.
 */
package com.lanrilor.workspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.workspace.ui.passcode.StartupActivity;

public class ApplicationStartAlarmReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent activityIntent = new Intent(context, StartupActivity.class);
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		context.startActivity(activityIntent);
	}
}
