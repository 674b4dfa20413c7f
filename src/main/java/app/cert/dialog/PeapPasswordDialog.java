/*
 * Asks for a PEAP password and its confirmation for one profile group, then stores it and installs
 * the profile. createDialog must be called first, because it sets profile, encType, the views and
 * dialog, which applyPeapProfile and the handler use. Validation comes from the inherited
 * watchPasswordFields with the minimum length switched on, and the confirm label doubles as the
 * status line. Applying runs on TaskQueueManager. When it finishes it posts PEAP_PROFILE_APPLIED
 * to a main-thread handler, which calls the PeapAppliedListener and dismisses the dialog.
 */
package app.cert.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.storage.ProfileDbProvider;
import app.db2.ProfileDbAdapter;
import app.migration.WifiProfile;
import app.profile2.ProfileGroup;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

public class PeapPasswordDialog extends WifiPasswordDialogHelper {

    public interface PeapAppliedListener {
        public void onPeapApplied();
    }

    /**
     * Message code sent only by the applyPeapProfile task.
     */
    private static final int PEAP_PROFILE_APPLIED = 0x4321;
    public EditText passwordText;
    public TextView confirmLabel;
    public ProfileGroup profile;
    /**
     * Read once from the group's EncryptionType setting in createDialog; only the value "EAP"
     * makes the password get stored.
     */
    public String encType;
    public AlertDialog dialog;
    public Button applyButton;
    public ProgressBar progressBar;
    public PeapAppliedListener listener;
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PEAP_PROFILE_APPLIED:
                    if (listener != null) {
                        listener.onPeapApplied();
                    }
                    progressBar.setVisibility(View.GONE);
                    dialog.dismiss();
                    break;
                default:
                    Logger2.error("Received unknown message: " + msg.what);
            }
        }
    };

    public PeapPasswordDialog(PeapAppliedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the view, title and message, and wires the apply button. The watchers are attached
     * only when the dialog is shown.
     */
    public AlertDialog createDialog(final Context context, final ProfileGroup profile) {
        View view = createView(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        ProfileDbAdapter db = ProfileDbProvider.getProfileDbAdapter();
        this.profile = profile;
        encType = this.profile.getSettingValue("EncryptionType");
        // Two lookups: the group's profileId value, then the "name" stored under that unique id,
        // which is shown in the message.
        String name = db.getProfileValueByUniqueId(
                db.getProfileValue(this.profile.getGroupUuid(), "profileId"),
                "name");

        builder.setTitle(StringResources.wifi_peap_pwd_required_title);
        // The message reads as the required-password text, then " - ", the profile name, "-" and
        // the group name.
        builder.setMessage(context.getString(StringResources.wifi_peap_pwd_required_msg) + " - " +
                           name + "-" + this.profile.getName());
        builder.setView(view);

        TextView label = (TextView) view.findViewById(ViewIds.wifi_label1);
        label.setText(context.getString(StringResources.wifi_password_title));
        passwordText = (EditText) view.findViewById(ViewIds.wifi_text1);

        // The confirm field's label also acts as the status view, so once the user types it shows
        // validation messages instead of its title.
        confirmLabel = (TextView) view.findViewById(ViewIds.wifi_label2);
        confirmLabel.setText(context.getString(StringResources.wifi_confirm_password_title));
        final EditText confirmPasswordText = (EditText) view.findViewById(ViewIds.wifi_text2);

        progressBar = (ProgressBar) view.findViewById(ViewIds.apply_peap_profile_progress);
        progressBar.setVisibility(View.INVISIBLE);

        applyButton = (Button) view.findViewById(ViewIds.apply_peap_profile_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyPeapProfile();
            }
        });

        dialog = builder.create();
        // The button is disabled on show and then enabled only by updateStatus when both fields
        // are valid and equal.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                applyButton.setEnabled(false);
                watchPasswordFields(context,
                                    passwordText, confirmPasswordText,
                                    true,
                                    confirmLabel, applyButton);
            }
        });
        return dialog;
    }

    public final void applyPeapProfile() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        applyButton.setEnabled(false);
        passwordText.setEnabled(false);
        // The confirm field is a local in createDialog, so it is found again through the dialog to
        // disable it along with the other inputs.
        dialog.findViewById(ViewIds.wifi_text2).setEnabled(false);
        // The field is read on the UI thread at the click, so the task stores the validated text.
        final String passwordStr = passwordText.getText().toString();

        TaskQueueManager.getInstance().post("EnterpriseManager", new Runnable() {
            @Override
            public void run() {
                ProfileDbAdapter db = ProfileDbProvider.getProfileDbAdapter();
                // Other encryption types install the profile without storing the entered password.
                if (encType != null && encType.equals("EAP")) {
                    db.addProfileItem(
                            profile.getGroupUuid(),
                            passwordStr,
                            "EnterprisePassword");
                }

                profile.install();
                // The saved networks are reconnected only after install() returns, so the new
                // profile is included.
                new WifiProfile().connectToSavedNetworks();

                uiHandler.sendEmptyMessage(PEAP_PROFILE_APPLIED);
            }
        });
    }
}
