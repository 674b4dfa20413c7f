/*
 * Builds an About screen behind the passcode-protected base activity. onCreate inflates the
 * layout, reads the version and flavor from WorkspaceApplication and device details from
 * GreenboxClient, then fills label/value rows and wires click handlers for the privacy policy, the
 * licenses and log submission. Row binding relies on each row layout containing children with the
 * ids label and value, plus nav_arrow for clickable rows. Whenever the window gains focus while
 * offline, one lazily created NoNetworkDialog is shown, and onDestroy dismisses it.
 */
package com.lanrilor.workspace.ui.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.utils.NetworkStatus;

import app.resources.ViewIds;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.di.PrivacyHelper;
import app.auth.ui.NoNetworkDialog;
import app.auth.ui.support.ToolbarStyler;
import app.auth.ui.support.LogExporter;
import app.security.DeviceComplianceChecker;

import java.io.File;
import java.util.List;

public class AboutActivity extends PasscodeProtectedActivity
{
    /**
     * Rows switched together by setInfoVisibility; populateInfo fills exactly these three.
     */
    public static final int[] infoRowIds = { ViewIds.build, ViewIds.device_id, ViewIds.is_afw};

    public WorkspaceApplication workspaceApp;
    public NetworkStatus networkStatus;
    public NoNetworkDialog networkDialog;
    public String productFlavor;
    /**
     * Set in onCreate before populateInfo runs; the long-press copy handler reads it again at
     * press time.
     */
    public DeviceComplianceChecker deviceInfo;
    public Context appContext;
    public LogExporter logSubmitter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before any binding below, since every bind method looks its row up with
        // findViewById and would dereference null without this layout.
        setContentView(LayoutRes2.activity_about);

        workspaceApp = WorkspaceApplication.getApplication(this);
        productFlavor = workspaceApp.getProductFlavor();

        GreenboxClient greenbox = GreenboxClient.instance(this);
        // Fetched before populateInfo, which dereferences deviceInfo without a null check.
        deviceInfo = greenbox.getDeviceInfo();

        appContext = this.getApplicationContext();
        logSubmitter = new LogExporter(appContext);

        bindTextRow(ViewIds.version, StringIds.version, workspaceApp.getVersionName());

        bindClickableRow(ViewIds.privacy_policy, StringIds.privacy_policy, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showPrivacyPolicy();
            }
        });

        bindClickableRow(ViewIds.open_source_licenses, StringIds.open_source_licenses, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showOpenSourceLicenses();
            }
        });

        bindClickableRow(ViewIds.submit_logs, StringIds.submit_logs, new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                sendLogs();
            }
        });

        // Runs only after productFlavor and deviceInfo are assigned; calling it earlier would pass
        // null or throw.
        populateInfo();

        new ToolbarStyler(this).setUpToolbar(getString(StringIds.about));
        // Assumes setUpToolbar left a Toolbar with id toolbar in this layout; the navigation tap
        // just finishes this activity.
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Dismissing here keeps the dialog window from outliving the activity, and clearing the
        // field makes showOfflineDialog build a new one if needed.
        if (networkDialog != null)
        {
            networkDialog.dismiss();
            networkDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Checked on every focus gain, for example when returning from the mail chooser or the
        // license screen, so losing connectivity meanwhile shows the dialog again.
        if (hasFocus && !isNetworkConnected())
        {
            showOfflineDialog();
        }
    }

    /**
     * Shows the info rows first, then fills flavor, device uid and a boolean that String.valueOf
     * renders as "true" or "false"; the device id row also gets a long-press copy handler.
     */
    public final void populateInfo()
    {
        setInfoVisibility(View.VISIBLE);

        bindTextRow(ViewIds.build, StringIds.build, productFlavor);
        bindTextRow(ViewIds.device_id, StringIds.device_id, deviceInfo.getUid());
        bindCopyDeviceId(ViewIds.device_id);
        bindTextRow(ViewIds.is_afw, StringIds.afw_enabled, String.valueOf(deviceInfo.isDeviceEncrypted()));
    }

    /**
     * A null log file shows log_error and an empty intent list shows email_error. For intents [A,
     * B, C], A becomes the chooser's main target and B and C go into EXTRA_INITIAL_INTENTS as
     * extra choices, so remove(0) must run before toArray.
     */
    public final void sendLogs()
    {
        File fileToExport = logSubmitter.writeLogFile();
        if (fileToExport != null)
        {
            List<Intent> emailIntents = logSubmitter.buildShareIntents(fileToExport);
            if (emailIntents.size() == 0)
            {
                Toast.makeText(appContext, StringIds.email_error, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent chooserIntent = Intent.createChooser(emailIntents.remove(0), getString(StringIds.choose_email_client));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[emailIntents.size()]));
            startActivity(chooserIntent);
        }
        else
        {
            Toast.makeText(appContext, StringIds.log_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created on first use and reused for the rest of the activity's life.
     */
    public final NetworkStatus getNetworkStatus()
    {
        if (networkStatus == null)
        {
            networkStatus = new NetworkStatus(this);
        }
        return networkStatus;
    }

    public final boolean isNetworkConnected()
    {
        return getNetworkStatus().isNetworkConnected();
    }

    /**
     * Reuses a single dialog instance so repeated focus changes don't stack dialogs.
     */
    public final void showOfflineDialog()
    {
        if (networkDialog == null)
        {
            networkDialog = new NoNetworkDialog(this);
        }
        networkDialog.show();
    }

    public final void showOpenSourceLicenses()
    {
        Intent i = new Intent(AboutActivity.this, OpenSourceLicenseActivity.class);
        startActivity(i);
    }

    public final void showPrivacyPolicy()
    {
        new PrivacyHelper(this).requestPrivacyConsent(false);
    }

    /**
     * The value text is made INVISIBLE rather than GONE, so it keeps its space; the listener goes
     * on the whole row view, not just the label.
     */
    public final void bindClickableRow(int layoutResId, int labelResId, View.OnClickListener onClickListener)
    {
        View parentViewResId = findViewById(layoutResId);
        TextView label = (TextView) parentViewResId.findViewById(ViewIds.label);
        TextView value = (TextView) parentViewResId.findViewById(ViewIds.value);
        View navArrow = parentViewResId.findViewById(ViewIds.nav_arrow);

        label.setText(labelResId);
        value.setVisibility(View.INVISIBLE);
        navArrow.setVisibility(View.VISIBLE);

        parentViewResId.setOnClickListener(onClickListener);
    }

    /**
     * Throws NullPointerException if the row or its label or value child is missing; a null text
     * leaves the value empty.
     */
    public final void bindTextRow(int layoutResId, int labelResId, String text)
    {
        View parentViewResId = findViewById(layoutResId);
        TextView label = (TextView) parentViewResId.findViewById(ViewIds.label);
        TextView value = (TextView) parentViewResId.findViewById(ViewIds.value);

        label.setText(labelResId);
        value.setText(text);
    }

    /**
     * The listener sits on the value TextView only, and returning true consumes the long press.
     * The uid is read again on each press rather than taken from the displayed text.
     */
    public final void bindCopyDeviceId(int deviceIdResId)
    {
        View deviceIdRow = findViewById(deviceIdResId);
        TextView deviceIdValue = (TextView)deviceIdRow.findViewById(ViewIds.value);
        deviceIdValue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("deviceudid", deviceInfo.getUid()));
                Toast.makeText(getApplicationContext(), StringIds.deviceid_copied,Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    public final void setInfoVisibility(int visibility)
    {
        // Applies the same visibility to every id in infoRowIds.
        for (int row : infoRowIds)
        {
            findViewById(row).setVisibility(visibility);
        }
    }
}
