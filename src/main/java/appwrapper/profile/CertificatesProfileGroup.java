/*
 * Requests app certificates from the console for each certificate profile group that is not yet
 * installed. isApplicable merges a group's settings into the shared settings map and reads the
 * issuer, issuer token and package id from it. It passes them to installCertificate, which queues
 * a signed certificate request only when the local certificate database holds none for that
 * package and issuer. Groups are marked with status 1 once this request step has run, and
 * getDisplayName reads the stored certificates back into one formatted line each.
 */
package appwrapper.profile;

import android.text.Html;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.certificate.SDKCertRequestMessage;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.util.HmacManager;
import app.util.Pkcs12Utils;
import app.util2.StringUtils2;
import app.db2.CertificateDbAdapter;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import d.a.i.net.SignedMessageTask;
import app.res.strings.StringResources;
import app.certificate.CertificateResponseHandler;
import app.settings2.NetworkQueue;
import app.util2.Logger2;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A profile group class that encompasses settings to install certificates for an app.
 */
public class CertificatesProfileGroup extends ProfileGroup {
    public static final String issuerKey = null;
    public static final String issuerTokenKey = null;

    /**
     * The map is shared across every group processed by this instance; the issuer, token and
     * package id are reset before each group is read.
     */
    public HashMap<String, String> settings = new HashMap<String, String>() {{
        put("CertificateIssuer", getIssuerKey());
        put("IssuerToken", getIssuerTokenKey());
    }};


    public CertificatesProfileGroup(String profileIdentifier, int installStaus, String payloadUuid) {
        super("CertificatesV2", "CertificatesV2", profileIdentifier, installStaus, payloadUuid);
    }

    public static String getIssuerKey() {
        return issuerKey;
    }

    public static String getIssuerTokenKey() {
        return issuerTokenKey;
    }

    /**
     * Returns without doing anything when the issuer or the token is null or empty. The package id
     * is not checked and is passed on as given, even when it is null.
     */
    public static void installCertificate(String issuerObjectId, String issuerToken, String package_id) {
        if ((issuerObjectId == null || issuerObjectId.length() == 0) || (issuerToken == null || issuerToken.length() == 0)) {
            //If the parameters are empty or null, ignore the call
            return;
        }
        AfwApp afwApp = AfwApp.getAppContext();
        CertificateDbAdapter certificateDbAdapter = new CertificateDbAdapter(afwApp);
        // Stored certificates are matched on both package and issuer, so a certificate from the
        // same issuer held for another package still leads to a request.
        List<CertificateDefinitionAnchorApp> certificates = certificateDbAdapter.getCertsByPackageAndIssuer(package_id, issuerObjectId);

        //If certificate already exists in db, ignore the call.
        if (certificates == null || certificates.isEmpty()) {
            Logger2.i("AppWrapperAndSDKCertificateV2ProfileGroup", "Fetching certificate from console for package: " + package_id);
            // The request carries the user agent, the issuer, the token and the configuration's
            // pending token, and the response handler is built with the issuer and the package id.
            SDKCertRequestMessage certificateRequest = new SDKCertRequestMessage(AfwApp.getUserAgentString(), issuerObjectId, issuerToken, ConfigurationManager.getInstance().getPendingToken());
            CertificateResponseHandler certificateResponseHandler = new CertificateResponseHandler(afwApp, issuerObjectId, package_id);
            // The message is signed with the default HMAC header and posted to NetworkQueue rather
            // than sent inline.
            HMACHeader hmacHeader = HmacManager.getInstance().buildDefaultHeader();
            NetworkQueue.post(new SignedMessageTask(certificateRequest, certificateResponseHandler, hmacHeader));
        }
    }

    @Override
    public boolean isApplicable() {
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        Vector<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType("CertificatesV2");
        // Groups with status 1 are only logged, without reading their settings; the rest are
        // processed in the order the adapter returns them.
        for (ProfileGroup profileGroup : profileGroups) {
            //If profileGroup already installed, ignore it.
            if (profileGroup.getStatus() == 1)
                Logger2.i("AppWrapperAndSDKCertificateV2ProfileGroup", "ProfileGroup already installed " + profileGroup.getName() + ", UUID " + profileGroup.getGroupUuid());
            else {
                // The issuer and token are reset and packageid is removed before merging, so a
                // group lacking one of these keys does not inherit the previous group's value.
                settings.put("CertificateIssuer", getIssuerKey());
                settings.put("IssuerToken", getIssuerTokenKey());
                settings.remove("packageid");
                // The group's settings overwrite keys of the same name, including the two that
                // were just reset.
                for (ProfileSetting setting : profileGroup.getSettings()) {
                    settings.put(setting.getName(), setting.getValue());
                }
                //Call to install certificate.
                installCertificate(settings.get("CertificateIssuer"), settings.get("IssuerToken"), settings.get("packageid"));
                // Status 1 is set whether installCertificate queued a request or returned early.
                profileDbAdapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
                Logger2.i("AppWrapperAndSDKCertificateV2ProfileGroup", "ProfileGroup " + profileGroup.getName() + ", UUID " + profileGroup.getGroupUuid());
                Logger2.info("AppWrapperAndSDKCertificateV2ProfileGroup", "ProfileGroup installed for " + settings.get("packageid"));
            }
        }
        // Returns true whenever the loop finishes; exceptions from the database calls are not
        // caught here.
        return true;
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profilegroup) {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public CharSequence getDisplayName() {

        try {
            // Unlike isApplicable, this does not reset the map first, so any key this group lacks
            // keeps whatever value an earlier group left there.
            for (ProfileSetting setting : getSettings()) {
                settings.put(setting.getName(), setting.getValue());
            }
            AfwApp appContext = AfwApp.getAppContext();
            List<CertificateDefinitionAnchorApp> certificates = new CertificateDbAdapter(appContext).getCertsByPackageAndIssuer(settings.get("packageid"), settings.get("CertificateIssuer"));
            StringBuilder stringBuilder = new StringBuilder();
            for (CertificateDefinition installedCertificate : certificates) {
                String certName;
                // A certificate without a password is parsed as a single X.509 certificate and
                // named by its subject DN. A password-protected one is read as PKCS#12 and named
                // by its first alias.
                if (StringUtils2.isBlank(installedCertificate.getPassword())) {
                    certName = ((X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(installedCertificate.getCertificateData()))).getSubjectDN().toString();
                } else {
                    certName = Pkcs12Utils.getAliasesFromPkcs12(installedCertificate.getCertificateData(), installedCertificate.getPassword()).get(0);
                }
                // The resource string is formatted with the type, name and thumbprint and rendered
                // through Html.fromHtml. Appending the result keeps only its text, and each entry
                // ends with a newline.
                String html = appContext.getString(StringResources.certificates_profile_description, installedCertificate.getType(), certName, installedCertificate.getThumbprint());
                stringBuilder.append(Html.fromHtml(html));
                stringBuilder.append("\n");
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            // Any failure gives an empty description, including a null certificate list, an empty
            // alias list or unparsable certificate data.
            Logger2.error("AppWrapperAndSDKCertificateV2ProfileGroup", "failed to build profile description", e);
        }
        return "";
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_certificate_profile_name);
    }
}
