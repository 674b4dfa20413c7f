/*
 * Lets the user pick one group from a name-to-id map passed in the launching intent, and sends
 * that choice to the server for validation. The names are sorted case-insensitively into a
 * spinner, and the spinner position is kept in selectedIndex. A click disables the inputs and
 * starts GroupValidationTask. On a background thread the task looks up the selected name and id
 * and sends the message. On success it starts the next enrollment stage and stores an activation
 * code; on failure or an exception it records errorMessage. onPostExecute runs on the main thread,
 * re-enables the inputs and shows any recorded error in a dialog.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateGroupIdentifierSelectorMessage;
import com.lanrilor.agent.ui.BaseActivity;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.config.ConfigurationManager;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import app.util2.Logger2;
import app.sso.SSOUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateGroupIdentifierSelector extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Group names in display order; a spinner position is used directly as an index into this
	 * list, so its order must match the adapter's.
	 */
	private List<String> groupNames;
	/**
	 * Group name to id, taken from the "Groups" extra; its keys are the entries shown in the
	 * spinner.
	 */
	private Map<String, Integer> groupMap;
	private String nativeUrl;
	private String sessionId;
	private Spinner groupSpinner;
    /**
     * Spinner position of the current choice; it is written on the main thread and read in
     * doInBackground.
     */
    private int selectedIndex = 0;
    private HubLoadingButton submitButton;
    @VisibleForTesting
    protected GroupValidationTask validationTask;
    /**
     * An empty string means no error; the background task writes it and onPostExecute shows it and
     * clears it.
     */
    private String errorMessage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(LayoutIds.awenroll_validate_group_selector);

        Bundle arguments = getIntent().getExtras();
        nativeUrl = arguments.getString("NativeUrl");
        sessionId = arguments.getString("SessionId");
        // The extra must be present, because the loop below iterates its entries.
        groupMap = (HashMap<String, Integer>) getIntent().getSerializableExtra("Groups");
        groupNames = new ArrayList<String>();

        String groupStringToAdd;
        for (Map.Entry<String, Integer> entry : groupMap.entrySet()) {
            groupStringToAdd = entry.getKey();
            groupNames.add(groupStringToAdd);
        }
        // Sorting gives a fixed order whatever the map's iteration order; e.g. {"beta"=2,
        // "Alpha"=1} becomes ["Alpha", "beta"], so position 0 is "Alpha".
        Collections.sort(groupNames, String.CASE_INSENSITIVE_ORDER);

        groupSpinner = (Spinner) findViewById(ViewIds.group_selection_spinner);
        groupSpinner.setOnItemSelectedListener(this);

        // The adapter is backed by groupNames itself, so spinner positions equal list indexes.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, groupNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(spinnerArrayAdapter);

        submitButton = (HubLoadingButton) findViewById(ViewIds.enrollment_submit_group_selector_button);
        submitButton.setOnClickListener(ValidateGroupIdentifierSelector.this);
	}
	
	@Override
	public void onDestroy() {
		// A cancelled AsyncTask does not call onPostExecute, so no dialog is shown for a destroyed
		// activity.
		if (validationTask != null) {
			validationTask.cancel(true);
		}
		
		super.onDestroy();
	}

	// -------------------------------------------------------------------------
	//  Internal implementation
	// -------------------------------------------------------------------------
	
    private void disableInputs() {
    	submitButton.setEnabled(false);
        groupSpinner.setEnabled(false);
    }

    private void enableInputs() {
        // Hiding the button's loading state is part of re-enabling; disableInputs only disables.
        submitButton.hideLoading();
        submitButton.setEnabled(true);
        groupSpinner.setEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, the first sorted name is used.
        selectedIndex = 0;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	AfwApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AfwApp.activityPaused();

        // Inputs stay disabled while a request is running, so a second validation cannot start.
        if (validationTask == null || validationTask.getStatus() == AsyncTask.Status.FINISHED) {
            enableInputs();
        }
    }

    @VisibleForTesting
    protected class GroupValidationTask extends AsyncTask<Activity, Void, Activity> {

        @Override
        protected Activity doInBackground(Activity... params) {
            Activity callerActivity = params[0];

            try {
                // The map value is unboxed to an int, so the chosen name must be a key in
                // groupMap.
                String groupName = groupNames.get(selectedIndex);
                int groupId = groupMap.get(groupName);

                Logger2.verbose("Enrollment", "Validating group id selector");
                BaseEnrollmentMessage baseMessage = new ValidateGroupIdentifierSelectorMessage(nativeUrl, sessionId,
                        groupName, groupId);
                baseMessage.send();
                BaseEnrollmentMessage responseMessage = baseMessage.parseResponse();
                if (responseMessage.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    // continue with the next stage
                    EnrollmentStageProcessor.startStage(callerActivity, nativeUrl, responseMessage);
                    ConfigurationManager settingsManager = ConfigurationManager.getInstance();
                    String responseGroupId = responseMessage.getGroupId();
                    // The server's group id becomes the activation code unless it is empty or the
                    // literal text "null"; e.g. a response id of "" with the chosen group "Sales"
                    // stores "Sales".
                    settingsManager.setActivationCode(!responseGroupId.isEmpty() && !responseGroupId.equals("null") ?
                            responseGroupId : groupName);
                } else {
                    errorMessage = responseMessage.getNotification();
                }

                // The settings payload is processed whatever the response status.
                String payload = responseMessage.getSettingsPayload();
                processSettingsPayload(payload);

            } catch (Exception e) {
                Logger2.error("Exception while processing ValidateGroupIdentifierSelectorMessage", e);
                errorMessage = e.toString();
            }

            return callerActivity;
        }

        private void processSettingsPayload(String payload) {
            if (TextUtils.isEmpty(payload)) {
                Logger2.info("processSettingsProfile : empty payload!");
                return;
            }
            try {
                // All profiles are applied first; only if the payload's profile is then active is
                // the stored passcode policy fetched for this app's package.
                AgentProfileManager.getInstance().applyAllProfiles();
                if (AgentProfileManager.getInstance().isProfileActive(payload)) {
                    SSOUtility.ensureInstance().getStoredPasscodePolicy(AfwApp.getAppContext().getPackageName());
                }

            } catch (Exception e) {
                // Errors here are only logged and do not set errorMessage, so no dialog results
                // from them.
                Logger2.error("Exception in processing Settings Payload", e);
            }
        }

        @Override
		protected void onPostExecute(Activity callerActivity) {
            // Re-enable the ui after the background thread is done
            enableInputs();

        	// errorMessage is written on a non-success response or an exception. It is cleared
        	// before showing so a later run does not repeat the message.
        	if (errorMessage.length() > 0) {
        		AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
		        // The OK button only dismisses the dialog, and setCancelable(false) stops the back
		        // key from dismissing it.
		        builder.setCancelable(false).setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
				}
				});
				
				builder.setMessage(errorMessage);
				errorMessage = "";
				builder.create().show();
			}
		}
    }

    @Override
    public void onClick(View view) {
        disableInputs();

        // With no groups, no validation task is started.
        if (groupMap.isEmpty()) {
            return;
        }

        // A new task is made on each submit, because an AsyncTask instance can be executed only
        // once.
        validationTask = new GroupValidationTask();
        validationTask.execute(this);
    }
}
