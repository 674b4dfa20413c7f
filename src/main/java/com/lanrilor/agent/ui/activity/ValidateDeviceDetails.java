/*
 * Lets the user pick a device ownership type from a spinner and, when asked, enter an asset tag,
 * then checks them with the enrollment server on a background AsyncTask. The ownership options
 * arrive in the launching intent as a name-to-code map. onCreate copies the names into ownerNames
 * and the spinner shows that list. The spinner callback stores the chosen position in index, which
 * getSelectedOwnerCode maps back to a code. A click or the keyboard's Go action disables the
 * controls and starts DeviceDetailsValidationTask, which starts the next enrollment stage on
 * success or stores the server's notification for an error dialog; showLoading and hideLoading
 * keep the controls' enabled state in step with the running task.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateDeviceDetailsMessage;
import com.lanrilor.agent.ui.BaseActivity;

import com.lanrilor.res.strings.ColorIds;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.config.ConfigurationManager;
import app.ui.ownership.OwnershipAdapter;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidateDeviceDetails extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private String nativeUrl;
    private String sessionId;
    private Button submitButton;
    private DeviceDetailsValidationTask validationTask;
    private Spinner ownerSpinner;
    /**
     * Built once in onCreate in the map's iteration order. Spinner positions and index refer to
     * this order, which is what lets a position be turned back into a map key.
     */
    public List<String> ownerNames;
    private Map<String, Integer> ownerCodes;
    /**
     * When false, the asset tag views stay hidden whatever ownership is chosen.
     */
    private boolean promptAssetNumber;
    private View assetTagLayout;
    private EditText assetTagField;
    private String errorMessage = "";
    private int index = 0; // used to get owner type selection from user
    private ProgressBar progressBar;

    @Override
    public void onThemeApplied() {
        Button submitButton =   (Button)findViewById(ViewIds.enrollment_submit_device_details_button);
        submitButton.setTextColor(ContextCompat.getColor(AfwApp.getAppContext(), ColorIds.white));

        findViewById(ViewIds.validate_device_details_continue_rel_layout).setBackgroundColor(ContextCompat.getColor(AfwApp.getAppContext(), ColorIds.hubColor));
    }


    /**
     * The Go key on the asset tag field acts like a tap on the submit button; other actions return
     * false so the field handles them as usual.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                onClick(v);
                return true;
            }
            return false;
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awenroll_validate_device_details);
        super.setPrimaryText(StringResources.authenticate);

        ProgressBar progress = (ProgressBar) findViewById(ViewIds.progress_bar);

        progress.incrementProgressBy(24);
        progressBar = (ProgressBar) findViewById(ViewIds.indeterminate_progress_bar);

        Bundle extras = getIntent().getExtras();

        nativeUrl = extras.getString("NativeUrl");
        sessionId = extras.getString("SessionId");
        // The map must be present, since iterating it below would throw on null.
        ownerCodes = (HashMap<String, Integer>) getIntent().getSerializableExtra("OwnerCodes");
        promptAssetNumber = extras.getBoolean("PromptDeviceAssetNumber");
        boolean promptOwnershipSelection = extras.getBoolean("PromptDeviceOwnership");
        int ownershipId = extras.getInt("DefaultDeviceOwnershipId");
        int visibility = promptOwnershipSelection ? View.VISIBLE : View.GONE;
        int defaultIndex = 0;

        ownerNames = new ArrayList<String>();
        int count = 0;
        for (Map.Entry<String, Integer> pair : ownerCodes.entrySet()) {
            String option = pair.getKey();
            int id = pair.getValue();

            // Remembers the position of the entry whose code equals the default. For example,
            // codes A=1, B=2, C=3 iterated in that order with default 3 give defaultIndex 2. A
            // default of 0 or less, or one with no match, leaves the first entry; with duplicate
            // codes the last match wins.
            if (ownershipId > 0 && id == ownershipId) {
                defaultIndex = count;
            }
            ownerNames.add(option);
            count++;
        }
        TextView title = (TextView)findViewById(ViewIds.owner_selection_title);
        title.setVisibility(visibility);

        ownerSpinner = (Spinner) findViewById(ViewIds.owner_selection_spinner);
        ownerSpinner.setVisibility(visibility);
        ownerSpinner.setOnItemSelectedListener(this);

        //Set adapter
        OwnershipAdapter adapter = new OwnershipAdapter(this, LayoutIds.awenroll_deviceownership_spinner, ownerNames);
        ownerSpinner.setAdapter(adapter);

        // Runs before the spinner selection is set, because selecting an item calls
        // updateAssetTagVisibility, which uses the asset tag views set up here.
        initAssetTagField();

        submitButton = (Button)findViewById(ViewIds.enrollment_submit_device_details_button);
        submitButton.setOnClickListener(this);
        // Selecting the default position reaches onItemSelected, which records index and updates
        // the asset tag views for that ownership.
        ownerSpinner.setSelection(defaultIndex);
    }

    @Override
    public void onDestroy() {
        if (validationTask != null) {
            validationTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                                     int pos, long id) {
        // Each selection re-evaluates whether an asset tag is wanted for the new ownership code.
        index = pos; updateAssetTagVisibility();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the first entry. getSelectedOwnerCode would then fail on an empty list,
        // and onClick checks for that before starting a task.
        index = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        AfwApp.activityPaused();
        // Controls stay disabled while a validation task is running, so a second one cannot start.
        if (validationTask == null || validationTask.getStatus() == AsyncTask.Status.FINISHED) {
            hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }

    /**
     * Public so the auto-enrollment subclass can disable the controls in its own onClick.
     */
    public void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        ownerSpinner.setEnabled(false);
        assetTagField.setEnabled(false);
    }

    private void hideLoading(){
        progressBar.setVisibility(View.GONE);
        submitButton.setEnabled(true);
        ownerSpinner.setEnabled(true);
        assetTagField.setEnabled(true);
    }

    private class DeviceDetailsValidationTask extends AsyncTask<Activity, Void, Activity> {

        @Override
        public Activity doInBackground(Activity... activity) {
            // Runs off the UI thread but reads index and the asset tag field directly. The
            // controls are disabled while it runs, so those inputs do not change underneath it.
            Activity currentActivity = activity[0];
            try {
                // getSelectedOwnerCode also records the chosen ownership name in
                // ConfigurationManager, before the server has accepted it.
                int ownerType = getSelectedOwnerCode();
                String assetNumber = getAssetTag();

                Logger2.i("Enrollment", "asset tag " + assetNumber);
                Logger2.v("Enrollment", "Validating device ownership");

                BaseEnrollmentMessage deviceDetailsMessage = new ValidateDeviceDetailsMessage(nativeUrl, sessionId, ownerType, assetNumber);
                deviceDetailsMessage.send();
                BaseEnrollmentMessage response = deviceDetailsMessage.parseResponse();

                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    EnrollmentStageProcessor.startStage(currentActivity, nativeUrl, response);
                } else {
                    errorMessage = response.getNotification();
                }
            } catch (Exception e) {
                // An exception is only logged and leaves errorMessage as it was, so usually no
                // dialog follows.
                Logger2.e("Exception during validating device details message ", e);
            }
            return currentActivity;
        }

        @Override
        public void onPostExecute(Activity activity) {
            super.onPostExecute(activity);
            // The controls are re-enabled after both success and failure.
            hideLoading();
            if (errorMessage.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false)
                        .setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.setMessage(errorMessage);
                // Cleared so a later attempt that fails without a notification does not repeat
                // this message.
                errorMessage = "";
                AlertDialog dlg = builder.create();
                dlg.show();
            }
        }
    }

    public String getAssetTag() {
        return assetTagField.getText().toString();
    }

    public int getSelectedOwnerCode() {
        // The key always exists in ownerCodes because ownerNames was built from its keys. The
        // Integer is unboxed into the returned int.
        String key = ownerNames.get(index);
        ConfigurationManager.getInstance().setDeviceOwnerType(key);
        return ownerCodes.get(key);
    }

    private void updateAssetTagVisibility() {
        // With asset tags not requested, the views hidden in initAssetTagField stay hidden.
        if (!promptAssetNumber) return;

        String key = ownerNames.get(index);
        int value = ownerCodes.get(key);
        // ownership code 77 takes no asset tag
        if (value == 77) {
            hideAssetTag();
        } else {
            showAssetTag();
        }
    }

    private void hideAssetTag() {
        assetTagLayout.setVisibility(View.GONE);
        assetTagField.setVisibility(View.GONE);
    }

    private void initAssetTagField() {
        assetTagLayout = (View)findViewById(ViewIds.enrollment_asset_tag_title);
        assetTagField = (EditText)findViewById(ViewIds.enrollment_asset_tag_text);
        // Initial visibility follows only the intent flag; the ownership-specific rule applies
        // once a spinner item is selected.
        if (promptAssetNumber) {
            showAssetTag();
        } else {
            hideAssetTag();
        }
        assetTagField.setOnEditorActionListener(editorActionListener);
    }

    private void showAssetTag() {
        assetTagLayout.setVisibility(View.VISIBLE);
        assetTagField.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        // With no ownership options there is nothing to send, so no task is started.
        if(ownerNames.isEmpty()){
            return;
        }

        validationTask = new DeviceDetailsValidationTask();
        validationTask.execute(this);
    }
}
