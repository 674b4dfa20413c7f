/*
 * Lets the user pick one staging mode from a name-to-number map passed in the intent, and submits
 * it as a validation message on an AsyncTask. The spinner lists the map's keys and the chosen
 * position is kept in selectedIndex. The task maps that name back to its number and then to an
 * EnrollmentStagingMode. On success the next enrollment stage starts; on a failure or an
 * exception, onPostExecute shows the error in an alert, and the controls, disabled on submit, are
 * re-enabled when the task finishes or the screen pauses.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentStagingMode;
import com.lanrilor.agent.enrollment.ValidateStagingModeMessage;
import com.lanrilor.agent.ui.BaseActivity;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.ViewIds;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateStagingModeSelector extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    public String nativeUrl;
    public String sessionId;

    public HubLoadingButton submitButton;
    public Spinner stagingSpinner;

    public ValidateStagingModeTask validationTask;

    public String errorMessage = "";
    /**
     * Spinner labels, in the map's iteration order; selectedIndex holds an index into this list.
     */
    public List<String> stagingModeNames;
    public Map<String, Integer> stagingModes;

    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.awenroll_enrollment_staging_mode_selector);

        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        sessionId = getIntent().getExtras().getString("SessionId");
        // The StagingList extra must be a HashMap of names to mode numbers; if it is missing this
        // is null and the loop below throws.
        stagingModes = (HashMap<String, Integer>) getIntent().getSerializableExtra("StagingList");

        stagingModeNames = new ArrayList<>();

        // The order comes from the HashMap's iteration, not from insertion or the numbers, so
        // position 0 is whichever key the map yields first.
        for (Map.Entry<String, Integer> entry : stagingModes.entrySet())
        {
            String key = entry.getKey();
            stagingModeNames.add(key);
        }

        stagingSpinner = findViewById(ViewIds.enrollment_staging_mode_selection_spinner);
        stagingSpinner.setOnItemSelectedListener(this);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, stagingModeNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stagingSpinner.setAdapter(spinnerAdapter);

        submitButton = findViewById(ViewIds.enrollment_submit_staging_mode_button);
        submitButton.setOnClickListener(this);

        // The first name is selected up front so that the default selectedIndex of 0 matches what
        // is shown.
        stagingSpinner.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        selectedIndex = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Falls back to the first name, the same as the default.
        selectedIndex = 0;
    }

    @Override
    public void onClick(View v)
    {
        disableInput();

        // An empty map gives the spinner no names to look up, so no task starts.
        if (stagingModes.isEmpty())
        {
            return;
        }

        validationTask = new ValidateStagingModeTask();
        validationTask.execute(ValidateStagingModeSelector.this);
    }

    @Override
    public void onDestroy()
    {
        if (validationTask != null)
        {
            validationTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AfwApp.activityPaused();
        // The controls are re-enabled whenever the screen pauses, even while a task is still
        // running.
        enableInput();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AfwApp.activityResumed();
    }

    public class ValidateStagingModeTask extends AsyncTask<Activity, Void, Activity>
    {
        @Override
        public Activity doInBackground(Activity... params)
        {
            Activity caller = params[0];

            try
            {
                // The name is looked up again by position here, so selectedIndex must be within
                // stagingModeNames.
                String selected = stagingModeNames.get(selectedIndex);
                // Unboxes the map value; a null value throws here, and the catch logs it and sets
                // the error message shown in the alert.
                int stagingMode = stagingModes.get(selected);

                EnrollmentStagingMode mode = toStagingMode(stagingMode);

                Logger2.verbose("Enrollment", "Validating staging mode");
                BaseEnrollmentMessage message = new ValidateStagingModeMessage(nativeUrl, sessionId, mode);
                message.send();
                BaseEnrollmentMessage response = message.parseResponse();

                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success)
                {
                    // There is no Messenger path here: a success always goes straight to the stage
                    // processor.
                    EnrollmentStageProcessor.startStage(caller, nativeUrl, response);
                }
                else
                {
                    errorMessage = response.getNotification();
                }
            }
            catch (Exception e)
            {
                Logger2.error("Exception during validating staging mode ", e);
                // The exception's own text becomes the alert message.
                errorMessage = e.toString();
            }
            return caller;
        }

        @Override
        public void onPostExecute(final Activity caller)
        {
            super.onPostExecute(caller);
            enableInput();

            if (errorMessage.length() > 0)
            {
                AlertDialog.Builder alertErrorMsg = new AlertDialog.Builder(caller);
                alertErrorMsg.setCancelable(false).setPositiveButton
                        (getString(StringResources.ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        });
                alertErrorMsg.setMessage(errorMessage);
                errorMessage = "";
                AlertDialog alert = alertErrorMsg.create();
                alert.show();
            }
        }

        /**
         * Compares the number with each mode's getInt value: MultiUser and SingleUnknownUser must
         * match exactly, and every other number, including unknown ones, becomes SingleKnownUser.
         */
        public final EnrollmentStagingMode toStagingMode(int i)
        {
            EnrollmentStagingMode mode;

            if (i == EnrollmentStagingMode.MultiUser.getInt())
            {
                mode = EnrollmentStagingMode.MultiUser;
            }
            else if (i == EnrollmentStagingMode.SingleUnknownUser.getInt())
            {
                mode = EnrollmentStagingMode.SingleUnknownUser;
            }
            else
            {
                mode = EnrollmentStagingMode.SingleKnownUser;
            }
            return mode;
        }
    }

    public final void disableInput()
    {
        stagingSpinner.setEnabled(false);
        submitButton.setEnabled(false);
    }

    public final void enableInput()
    {
        stagingSpinner.setEnabled(true);
        // hideLoading resets the button's loading state, which disableInput leaves alone.
        submitButton.hideLoading();
        submitButton.setEnabled(true);
    }
}
