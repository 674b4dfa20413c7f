/*
 * Runs a blocking onboarding dialog that asks the user to update store components before a
 * work-profile enrollment step continues. The dialog also relays the enrollment orchestrator's
 * callbacks to this screen. On each resume the activity registers its delegate with the shared
 * orchestrator and rebuilds the dialog. The continue button either reopens the store or hands the
 * current item's id to the orchestrator, and the wipe button fails the enrollment. The
 * orchestrator supplies the item through the delegate, and `wipeOnClose` is set by an error dialog
 * and checked when the activity stops.
 */
package com.lanrilor.agent.ui.activity.afw;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;

import app.res.strings.StringResources;
import app.util.AfwUtils;
import app.util.EnrollmentUtils;
import app.util2.Reporter;

public final class PlayStoreUpdateActivity extends BaseOnboardingActivity
{
    /**
     * The orchestrator is a process-wide instance, so `onResume` re-registers this activity's
     * delegate after another screen may have replaced it.
     */
    public final AfwEnrollmentOrchestrator afwOrchestrator;
    public AlertDialog alertDialog;
    /**
     * True only between `onResume` and `onPause`. The delegate's `isActive` reports it to the
     * orchestrator.
     */
    public boolean foreground;
    /**
     * Null until the orchestrator calls `setManifestItem`. While it is null, both dialog buttons
     * and `onStop` do nothing with the orchestrator.
     */
    public ManifestItem item;
    public final AfwEnrollmentOrchestrator.Delegate orchestratorDelegate;
    public boolean wipeOnClose;
    
    static {
        new Companion();
    }
    
    public PlayStoreUpdateActivity() {
        this.afwOrchestrator = AfwEnrollmentOrchestrator.Companion.getInstance();
        // Routes orchestrator callbacks to this activity: storing the item, finishing, reporting
        // visibility, showing errors and exposing the activity itself.
        this.orchestratorDelegate = new AfwEnrollmentOrchestrator.Delegate() {
            @Override
            public void setManifestItem(ManifestItem item) {
                PlayStoreUpdateActivity.this.item = item;
            }

            @Override
            public void close() {
                PlayStoreUpdateActivity.this.finish();
            }

            @Override
            public boolean isActive() {
                return PlayStoreUpdateActivity.this.foreground;
            }

            @Override
            public void showError(final int messageRes, boolean canRetry) {
                // The wipe button is always offered and fails the enrollment with the shown
                // message as its reason, passing 0 rather than an item id.
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayStoreUpdateActivity.this)
                        .setMessage(PlayStoreUpdateActivity.this.getString(messageRes))
                        .setNegativeButton(StringResources.wipe, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        AfwEnrollmentOrchestrator.failEnrollment$default(PlayStoreUpdateActivity.this.afwOrchestrator, 0,
                                Integer.valueOf(messageRes), false, 0, 13, null);
                    }
                }).setCancelable(false);
                if (canRetry) {
                    builder.setPositiveButton(StringResources.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            PlayStoreUpdateActivity.this.afwOrchestrator.retry();
                        }
                    });
                } else {
                    // Without a retry option the corporate data is wiped once the activity stops
                    PlayStoreUpdateActivity.this.wipeOnClose = true;
                }
                AlertDialog dialog = builder.create();
                // Together with `setCancelable(false)`, this leaves the buttons as the only way to
                // leave the dialog.
                dialog.setCanceledOnTouchOutside(false);
                PlayStoreUpdateActivity.this.showDialog(dialog);
            }

            @Override
            public Activity getActivity() {
                return PlayStoreUpdateActivity.this;
            }
        };
    }
    
    /**
     * True only for enrollment status 4 or 5. Any other status keeps the dialog in its retry
     * state.
     */
    public final boolean isReady() {
        int status = EnrollmentUtils.getEnrollmentStatus();
        return status == 4 || status == 5;
    }
    
    /**
     * Tries the `market` scheme first, then the https page. Each intent is checked with
     * `resolveActivity`, so `startActivity` is never called without a handler, which would throw
     * `ActivityNotFoundException`.
     */
    public final void launchUpdateIntent() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            // Adds `FLAG_ACTIVITY_NEW_TASK` to the existing flags so the store opens in its own
            // task.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            return;
        }
        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            return;
        }
        // If neither intent resolves, the failure is only logged and the dialog stays up.
        Reporter.e$default("PlayStoreUpdateActivity", "Play Store is not present", null, 4, null);
    }
    
    public final void showDataWarningDialog() {
        // Dismisses any earlier dialog so repeated calls from `onCreate`, `onResume` and the
        // button never stack dialogs.
        final AlertDialog previousDialog = this.alertDialog;
        if (previousDialog != null) {
            previousDialog.dismiss();
        }
        final AlertDialog.Builder setCancelable = new AlertDialog.Builder(this).setCancelable(false);
        final int playstore_playservice_update = StringResources.playstore_playservice_update;
        // The button label is picked once, when the dialog is built: continue if `isReady()`,
        // otherwise retry. The click handler checks the state again.
        this.alertDialog = setCancelable.setMessage(playstore_playservice_update).setTitle(this.getResources().getString(StringResources.afw_account_registration_dialog_title)).setPositiveButton(this.isReady() ? StringResources.continue_text : StringResources.retry, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Proceeds if the status is ready or both compatibility checks pass. For example,
                // if the status is not 4 or 5 but both checks return true, the item is still
                // processed.
                if (!PlayStoreUpdateActivity.this.isReady() && !PlayStoreUpdateActivity.this.shouldContinue()) {
                    // Still outdated: send the user to the Play Store and ask again
                    PlayStoreUpdateActivity.this.launchUpdateIntent();
                    PlayStoreUpdateActivity.this.showDataWarningDialog();
                } else {
                    ManifestItem item = PlayStoreUpdateActivity.this.item;
                    if (item != null) {
                        PlayStoreUpdateActivity.this.afwOrchestrator.processItem(item.getId());
                    }
                }
            }
        }).setNegativeButton(StringResources.wipe_corporate_data, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ManifestItem item = PlayStoreUpdateActivity.this.item;
                if (item != null) {
                    AfwEnrollmentOrchestrator.failEnrollment$default(PlayStoreUpdateActivity.this.afwOrchestrator, item.getId(),
                            Integer.valueOf(StringResources.afw_enrollment_generic_error), false, 0, 12, null);
                }
            }
        }).create();
        final AlertDialog alertDialog = this.alertDialog;
        if (alertDialog != null) {
            alertDialog.show();
        }
    }
    
    public final boolean shouldContinue() {
        return AfwUtils.isPlayServicesCompatible() && AfwUtils.isPlayStoreCompatible();
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // `onResume` runs right after this and rebuilds the dialog, dismissing this one.
        this.showDataWarningDialog();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        this.foreground = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The delegate is registered before the dialog is shown, so orchestrator callbacks reach
        // this instance.
        this.afwOrchestrator.setDelegate(this.orchestratorDelegate);
        // Rebuilding here refreshes the button label after the user returns from the store.
        this.showDataWarningDialog();
        this.foreground = true;
    }
    
    @Override
    public void onStop() {
        super.onStop();
        final ManifestItem item = this.item;
        // Unlike the button paths, this failure uses the item's own error message and passes
        // `true` as the third argument.
        if (item != null && this.wipeOnClose) {
            AfwEnrollmentOrchestrator.failEnrollment$default(this.afwOrchestrator, item.getId(), item.getErrorMessage(), true, 0, 8, null);
        }
    }
    
    public static final class Companion
    {
        public Companion() {
        }
    }
}
