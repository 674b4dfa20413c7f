package app.cert.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.certificates.CertificateInstaller;
import app.migration.CertificateProfileGroup;
import app.migration.WifiProfile;
import app.res.strings.ColorResources;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.settings2.TaskQueueManager;
import app.util.Utils;
import app.util2.Logger2;
import app.wifi.WifiConnectorFactory;

/**
 * This class creates a dialog allowing the user to install a certificate
 * for WiFi authentication.
 *
 */

public class CertInstallDialog {
    /**
     * The has* flags record which certificates this dialog shows, and the *Installed flags record
     * which have been installed; updateApplyButton reads all four.
     */
    public boolean hasUserCert = false;
    public boolean hasCaCert = false;
    public boolean userCertInstalled = false;
    public boolean caCertInstalled = false;
    public int enabledColor;
    public int secondaryColor;
    public Button userCertButton;
    public Button caCertButton;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Button applyButton;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String caCertAlias;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String userCertAlias;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public AlertDialog dialog;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Activity activity;
    public CertInstallListener installListener;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public ProgressBar progressBar;
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The listener is notified before the dialog is dismissed; a null listener only
                // skips that callback.
                case WIFI_APPLIED:
                    if (listener != null) {
                        listener.onProfileApplied();
                    }
                    progressBar.setVisibility(View.GONE);
                    dialog.dismiss();
                    break;
                default:
                    Logger2.error("Received unknown message: " + msg.what);
            }
        }
    };
    private static final int WIFI_APPLIED = 0x1234;
    public ProfileAppliedListener listener;

    public interface ProfileAppliedListener {
        void onProfileApplied();
    }

    public interface CertInstallListener {
        void onUserCertInstalled();

        void onCaCertInstalled();
    }

    public CertInstallDialog(ProfileAppliedListener listener) {
        this.listener = listener;
    }

    /**
     * The install callbacks do nothing if the matching button is null, which is the case before
     * createView runs or when that certificate is not shown.
     */
    public CertInstallListener createInstallListener() {
        installListener = new CertInstallListener() {
            @Override
            public void onUserCertInstalled() {
                if (userCertButton != null) {
                    userCertButton.setText(StringResources.cert_installed);
                    userCertButton.setEnabled(false);
                    userCertButton.setTextColor(secondaryColor);
                    userCertInstalled = true;
                    updateApplyButton();
                }
            }

            @Override
            public void onCaCertInstalled() {
                if (caCertButton != null) {
                    caCertButton.setText(StringResources.cert_installed);
                    caCertButton.setEnabled(false);
                    caCertButton.setTextColor(secondaryColor);
                    caCertInstalled = true;
                    updateApplyButton();
                }
            }
        };
        return installListener;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void installCaCert() {
        CertificateDefinitionAnchorApp certInfo = new CertificateDefinitionAnchorApp(
                WifiConnectorFactory.createDefaultConnector().getCertDefinition(caCertAlias));
        // The trust-store key is passed as the install password, and is the same value createView
        // displays to the user.
        final String password = Utils.getTrustStoreKey2();
        CertificateInstaller.installCertificate(activity, certInfo, password);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void installUserCert() {
        CertificateDefinitionAnchorApp certInfo = new CertificateDefinitionAnchorApp(
                WifiConnectorFactory.createDefaultConnector().getCertDefinition(userCertAlias));
        final String password = Utils.getTrustStoreKey2();
        CertificateInstaller.installCertificate(activity, certInfo, password);
    }

    /**
     * Aliases must be classified before the view is built, because createView decides which
     * sections to show from userCertAlias and caCertAlias.
     */
    public AlertDialog show(Activity parent, @NonNull String... certAliases) {
        activity = parent;
        setCertificates(certAliases);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(createView(activity));
        dialog = builder.create();
        return dialog;
    }

    /**
     * Apply is enabled once every certificate that is shown has been installed. Nothing here turns
     * it off again, so it stays enabled after the first success.
     */
    public final void updateApplyButton() {
        if (hasUserCert && hasCaCert && userCertInstalled && caCertInstalled) {
            applyButton.setEnabled(true);
            applyButton.setTextColor(enabledColor);
        } else if (hasUserCert && !hasCaCert && userCertInstalled) {
            applyButton.setEnabled(true);
            applyButton.setTextColor(enabledColor);
        } else if (!hasUserCert && hasCaCert && caCertInstalled) {
            applyButton.setEnabled(true);
            applyButton.setTextColor(enabledColor);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setCertificates(@NonNull String... certAliases) throws IllegalArgumentException {
        if (certAliases.length < 1 || certAliases.length > 2) {
            throw new IllegalArgumentException("We only support configuring two certs in this dialog");
        } else if (hasPassword(certAliases[0])) {
            userCertAlias = certAliases[0];
            // An empty alias means there is no certificate of that kind; createView hides that
            // section and leaves its has* flag false.
            caCertAlias = certAliases.length == 2 ? certAliases[1] : "";
            if (!TextUtils.isEmpty(caCertAlias) && hasPassword(caCertAlias)) {
                throw new IllegalArgumentException("Do not pass two user certificates to this dialogue");
            }
        } else {
            caCertAlias = certAliases[0];
            userCertAlias = certAliases.length == 2 ? certAliases[1] : "";
            // A second alias that has no password would make both certificates CA certificates, so
            // it is rejected.
            if (!TextUtils.isEmpty(userCertAlias) && !hasPassword(userCertAlias)) {
                throw new IllegalArgumentException("Do not pass two CA certificates to this dialogue");
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static final boolean hasPassword(String certProfIdAlias) {
        CertificateProfileGroup profile = WifiConnectorFactory.createDefaultConnector().getCertDefinition(certProfIdAlias);
        CertificateDefinitionAnchorApp certInfo = new CertificateDefinitionAnchorApp(profile);
        return !TextUtils.isEmpty(certInfo.getPassword());
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public View createView(Activity activity) {
        View certInstall = LayoutInflater.from(activity).inflate(LayoutIds.fragment_cert_install_dialog, null);
        LinearLayout userCertInstall = (LinearLayout) certInstall.findViewById(ViewIds.user_cert_installation_layout);
        applyButton = (Button) certInstall.findViewById(ViewIds.apply_wifi_profile_button);
        applyButton.setEnabled(false);
        // Colors are loaded here because the install callbacks and applyProfile use them to
        // restyle buttons afterwards.
        enabledColor = ContextCompat.getColor(activity, ColorResources.hubColor);
        secondaryColor = ContextCompat.getColor(activity, ColorResources.textSecondary);
        // hasUserCert and hasCaCert are set only here, so updateApplyButton gives correct results
        // only after the view has been built.
        if (TextUtils.isEmpty(userCertAlias)) {
            userCertInstall.setVisibility(View.GONE);
        } else {
            hasUserCert = true;
            final TextView storePwdVal = (TextView) certInstall.findViewById(ViewIds.user_cert_pwd_value);
            String trustStorePwd = Utils.getTrustStoreKey2();
            // Shows the trust-store key so the user can enter it when the system installer asks
            // for the certificate password.
            storePwdVal.setText(trustStorePwd);
            final Button copyToClipboardButton = (Button) certInstall.findViewById(ViewIds.copyToClipboardButton);
            copyToClipboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Trust Store Key", storePwdVal.getText());
                    // getSystemService can return null; in that case nothing is copied, but the
                    // button still shows the copied state.
                    if (clipboard != null) clipboard.setPrimaryClip(clip);
                    copyToClipboardButton.setText(StringResources.trust_store_key_copied);
                    copyToClipboardButton.setEnabled(false);
                    copyToClipboardButton.setTextColor(secondaryColor);
                }
            });
            userCertButton = (Button) certInstall.findViewById(ViewIds.userCertInstallButton);
            userCertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    installUserCert();
                }
            });
        }
        LinearLayout caCertInstall = (LinearLayout) certInstall.findViewById(ViewIds.ca_cert_installation_layout);
        if (TextUtils.isEmpty(caCertAlias)) {
            caCertInstall.setVisibility(View.GONE);
        } else {
            hasCaCert = true;
            caCertButton = (Button) certInstall.findViewById(ViewIds.caCertInstallButton);
            caCertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    installCaCert();
                }
            });
        }
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyProfile();
            }
        });

        progressBar = (ProgressBar) certInstall.findViewById(ViewIds.apply_wifi_profile_progress);
        // INVISIBLE keeps the bar's layout space reserved, unlike GONE, so showing it later does
        // not shift the dialog.
        progressBar.setVisibility(View.INVISIBLE);

        return certInstall;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void applyProfile() {
        // Apply is disabled before posting the task so repeated taps cannot queue a second profile
        // apply.
        applyButton.setEnabled(false);
        applyButton.setTextColor(secondaryColor);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();

        // The profile is applied on the task queue rather than the UI thread, and the result comes
        // back through uiHandler.
        TaskQueueManager.getInstance().post("EnterpriseManager", new Runnable() {
            @Override
            public void run() {
                // Apply the WiFi profile for the CA certificate, or the user certificate if there is none.
                String groupUuid = TextUtils.isEmpty(caCertAlias) ? userCertAlias : caCertAlias;
                WifiProfile.applyWifiForCertificate(groupUuid, WifiConnectorFactory.createDefaultConnector().getWifiPackageName());
                uiHandler.sendEmptyMessage(WIFI_APPLIED);
            }
        });
    }
}
