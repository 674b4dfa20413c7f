/*
 * Installs, records and removes certificate payloads delivered as profile groups, and pulls keys
 * and X.509 certificates out of their stored data. The static helpers wrap a group in a
 * CertificateDefinitionAnchorApp to read its password, thumbprint and raw bytes. A non-empty
 * password makes the bytes be opened as a PKCS12 keystore; otherwise they are parsed as a bare
 * X.509 certificate. isApplicable walks the stored groups of this type and sends each one through
 * persistCertData, which writes the definition to the certificate database before it may hand the
 * certificate to certManager. isDuplicateOf removes a certificate through certManager.
 */
package app.migration;

import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;

import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.client.api.AbstractCertificateManager;
import app.config.ConfigurationManager;
import app.storage.ProfileDbProvider;
import app.db2.CertificateDbAdapter;
import app.diagnostics.CrittercismWrapper;
import app.profile2.ProfileGroup;
import app.res.strings.StringResources;
import app.util.CertificateDisplayUtils;
import app.util.PivdInstaller;
import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util3.EventReporter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Profile group which configures a certificate for the device.
 */
public class CertificateProfileGroup extends ProfileGroup {

    private static final String TAG = "CertificateProfileGroup";

    /**
     * Set by every constructor from the app client. installCertificate, isApplicable and
     * isDuplicateOf delegate install, reference checks and removal to it.
     */
    public AbstractCertificateManager certManager ;

    /**
     * Setting names whose values hold a certificate group's UUID. isApplicable and isOptional
     * search other profile groups by these keys to find the groups that reference a certificate.
     */
    public static String[] certificateUuidKeys =  {
            "PayloadCertificateUUID", "SMIMESigningCertificateUUID",
            "SMIMEEncryptionCertificateUUID", "SMIMECertPayloadUUID",
            "CAPayloadCertificateUUID", "CertificatePayloadUUID",
            "VPNServerPublicSSLUUID", "VPNServerPublicSslUuidList" };

    /**
     * Public, static and non-final, so tests can replace it. It is shared by every instance and by
     * the static helpers.
     */
    @VisibleForTesting
    public static CrittercismWrapper logger = new CrittercismWrapper(AfwApp.getAppContext());


    /**
     * Uses the fixed certificate display name and type, with the remaining fields left to
     * ProfileGroup's two-argument constructor.
     */
    public CertificateProfileGroup() {
        super("Certificate", "com.lanrilor.android.certificate");
        certManager = AfwApp.getAppContext().getClient().getCertificateManager();


    }

    /**
     * Takes the same fixed name and type as the no-argument constructor, with the payload UUID,
     * status and group UUID supplied by the caller.
     */
    public CertificateProfileGroup(final String payloadUuid, final int status, final String groupUuid) {
        super("Certificate", "com.lanrilor.android.certificate", payloadUuid, status, groupUuid);
        certManager = AfwApp.getAppContext().getClient().getCertificateManager();
    }

    /**
     * Lets the caller choose the display name and type. certManager is still taken from the
     * client, as in the other constructors.
     */
    public CertificateProfileGroup(final String displayName, final String type, final String payloadUuid,
                                   final int status, final String groupUuid) {
        super(displayName, type, payloadUuid, status, groupUuid);
        certManager = AfwApp.getAppContext().getClient().getCertificateManager();
    }

    /**
     * Get the password to the certificate from a CertificateProfileGroup
     *
     * @param certificateProfiles the profile group to work from
     * @return the certificate password
     */
    public static String getCertificatePassword(CertificateProfileGroup certificateProfiles) {
        // A null group yields null without building a definition. Callers treat a null and an
        // empty password alike as "no keystore password".
        if (certificateProfiles != null) {
            return new CertificateDefinitionAnchorApp(certificateProfiles).getPassword();
        } else {
            return null;
        }
    }

    /**
     * Get the certificate thumb from the CertificateProfileGroup
     *
     * @param certificateProfile the profile group
     * @return the certificate thumbprint
     */
    public static String getThumbprint(final CertificateProfileGroup certificateProfile) {
        if (certificateProfile != null) {
            return new CertificateDefinitionAnchorApp(certificateProfile).getThumbprint();
        } else {
            return null;
        }
    }


    /**
     * Returns the private key from the CertificateProfileGroup
     *
     * @param profileGroup the profile group where the key is stored
     * @return the private key
     */
    public static PrivateKey getPrivateKey(CertificateProfileGroup profileGroup) {
        if (profileGroup == null) {
            return null;
        }

        PrivateKey privateKey = null;
        // The data is read and wrapped before the password test, so it is fetched even when the
        // method then returns null.
        byte[] certificateData = getCertificateData(profileGroup);
        InputStream in = new ByteArrayInputStream(certificateData);
        String password = getCertificatePassword(profileGroup);

        // With a missing or empty password, no key is looked up. getX509Certificate uses the same
        // test to parse the bytes as a plain X.509 certificate instead.
        if (password == null || password.length() == 0) {
            return null;
        }

        try {
            KeyStore.PrivateKeyEntry keyEntry = loadPrivateKeyEntry(in, password);
            if (keyEntry != null) {
                privateKey = keyEntry.getPrivateKey();
            }
        } catch (Exception e) {
           Logger2.error(TAG, "There was an error extracting the private key.", e);
        }
        return privateKey;
    }


    /**
     * Returns the private key entry from the CertificateProfileGroup
     *
     * @param profileGroup the profile group containing the key entry
     * @return the private key entry
     */
    public static KeyStore.PrivateKeyEntry getPrivateKeyEntry(CertificateProfileGroup profileGroup) {
        // Follows the same steps as getPrivateKey, but checks the password before reading the data
        // and returns the whole entry, certificate chain included.
        KeyStore.PrivateKeyEntry entry = null;

        if (profileGroup == null) {
            return null;
        }

        String password = getCertificatePassword(profileGroup);
        if (password == null || password.length() == 0) {
            return null;
        }

        byte[] certificateData = getCertificateData(profileGroup);
        InputStream in = new ByteArrayInputStream(certificateData);

        try {
            entry = loadPrivateKeyEntry(in, password);
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableEntryException e) {
            Logger2.error(TAG, "There was an error extracting the entry key.", e);
        } catch (Exception e) {
            Logger2.error(TAG, "There was an exception extracting the entry key.", e);
        }
        return entry;
    }

    /**
     * Loads the stream as a PKCS12 keystore with the given password and returns the first alias
     * whose entry is a private-key entry, or null if there is none. The same password unlocks each
     * key entry. Aliases holding secret keys or trusted certificates are only logged and passed
     * over. Load and unlock failures propagate to the caller.
     */
    @VisibleForTesting
    public static KeyStore.PrivateKeyEntry loadPrivateKeyEntry(@NonNull InputStream in, @NonNull String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableEntryException {
        final KeyStore keystore = KeyStore.getInstance("PKCS12");
        keystore.load(in, password.toCharArray());

        Enumeration<String> aliases = keystore.aliases();
        while(aliases.hasMoreElements()) {
            String alias = aliases.nextElement();

            KeyStore.Entry entry = null;
            // Only key entries are opened. For a certificate-only alias, entry stays null and the
            // warning branch below runs.
            if(keystore.isKeyEntry(alias)) {
                KeyStore.PasswordProtection passwordProtection = new KeyStore.PasswordProtection(password.toCharArray());
                entry = keystore.getEntry(alias, passwordProtection);
            }

            // For a null entry, the log says whether the store has any trusted-certificate alias.
            // hasTrustedCertificateEntry answers that for the whole store, not for this alias.
            if(entry == null) {
                String keystorHasTrustedCert = "";
                if(hasTrustedCertificateEntry(keystore)) keystorHasTrustedCert = "true"; else keystorHasTrustedCert = "false";
                Logger2.warn(TAG, "Keystore doesn't have any secret/private key entry, hasTrustedCertificateEntry ? " + keystorHasTrustedCert);
            } else if(keystore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)) {
                Logger2.verbose(TAG, "PrivateKeyEntry instance found");
                return (KeyStore.PrivateKeyEntry) entry;
            } else if(keystore.entryInstanceOf(alias, KeyStore.SecretKeyEntry.class)) {
                Logger2.verbose(TAG, "SecretKeyEntry instance found");
            } else if (hasTrustedCertificateEntry(keystore)) {
                Logger2.verbose(TAG, "TrustedCertificateEntry instance found");
            } else {
                Logger2.warn(TAG, "no entry key found in cert");
            }
        }

        // Reached when no alias holds a private key, including when the store is empty.
        return null;
    }

    /**
     * Without a password, the stored bytes are parsed directly as X.509. With a password, they are
     * opened as PKCS12 and the certificate of the first private-key entry is re-parsed through
     * toX509Certificate. The result is null for a null group, empty data, a store without a
     * private key, or any exception.
     */
    @SuppressWarnings("unused")
    public static X509Certificate getX509Certificate(CertificateProfileGroup certificateProfile) {
        X509Certificate x509cert = null;

        if (certificateProfile != null) {
            try {
                byte[] certData = getCertificateData(certificateProfile);
                // Empty data is logged and reported as an analytics event whose name ends with the
                // group UUID. The method then returns null without trying to parse.
                if (ArrayUtils2.isEmpty(certData)) {
                    Logger2.error(TAG, "certificate data is empty, unable to construct X509 certificate " +
                            "for cert: " + getThumbprint(certificateProfile) + " from profile: " + certificateProfile.getGroupUuid());
                    AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(new AnalyticsEvent2("com.lanrilor.androidagent.getX509Cert"+certificateProfile.getGroupUuid(), 0));
                    return null;
                }
                InputStream in = new ByteArrayInputStream(certData);
                String password = getCertificatePassword(certificateProfile);

                if (password == null || password.length() == 0) {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    x509cert = (X509Certificate) cf.generateCertificate(in);
                } else {
                    KeyStore.PrivateKeyEntry privateKeyEntry = loadPrivateKeyEntry(in, password);
                    if (privateKeyEntry != null) {
                        x509cert = toX509Certificate(privateKeyEntry.getCertificate());
                    }
                }
            } catch (Exception e) {
                logger.reportException("Exception in getX509Cert for cert id " + certificateProfile.getGroupUuid() + e.toString());
                Logger2.error(TAG, "Could not convert certificate into x509 format.", e);
            }
        }
        return x509cert;
    }

    /**
     * Answers for the first certificate alias only: it returns whether that alias is a
     * trusted-certificate entry and stops, so later aliases are never checked. A store with no
     * certificate alias gives false.
     */
    public static boolean hasTrustedCertificateEntry(@NonNull KeyStore keystore) throws KeyStoreException {
        Enumeration<String> aliases = keystore.aliases();
        while(aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            if(keystore.isCertificateEntry(alias)) {
                return keystore.entryInstanceOf(alias, KeyStore.TrustedCertificateEntry.class);
            }
        }
        return false;
    }

    /**
     * Re-encodes a generic Certificate and parses the bytes with an X.509 factory to get an
     * X509Certificate. Null input or any encode or parse failure gives null.
     */
    public static X509Certificate toX509Certificate(Certificate cert) {
        if(cert == null ) return null;

        try {
            byte [] buffer = cert.getEncoded();
            ByteArrayInputStream in = new ByteArrayInputStream(buffer);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(in);
        } catch (Exception e) {
            Logger2.error("There was an error with the encoding of the certificate.", e);
            return null;
        }
    }

    /**
     * Gets the name from the certificate given in a CertificateProfileGroup
     *
     * @param certificateProfiles the profile group used to read the name
     * @return the name of the given certificate
     */
    public static String getCertificateName(CertificateProfileGroup certificateProfiles){
        return new CertificateDefinitionAnchorApp(certificateProfiles).getOriginalName();
    }

    /**
     * Retrieves the data set for the certificate
     *
     * @param certificateProfile the profile group
     * @return an array of bytes representing the data
     */
    public static byte[] getCertificateData (CertificateProfileGroup certificateProfile) {
        // Each call builds a new definition, as the other static helpers do. Reading the password
        // and the data therefore uses two separate definitions of the same group.
        CertificateDefinitionAnchorApp certDef = new CertificateDefinitionAnchorApp(certificateProfile);
        return certDef.getCertificateData();
    }

    /**
     * Returns the certificate string from passed certificate group
     *
     * @param certificateProfile the certificate group
     * @return the certificate string
     */
    public static String getCertificateString(CertificateProfileGroup certificateProfile){
        return new CertificateDefinitionAnchorApp(certificateProfile).getCertificateString();
    }

    /**
     * Checks whether another profile group of the same type holds the same certificate.
     */
    public static boolean isDuplicateInOtherGroup(CertificateProfileGroup certificateProfileGroup){
        // Parses this group's certificate once, then compares it by equals with the parsed
        // certificate of every stored group of the same type. A match on a group with a different
        // UUID returns true. If this group's certificate cannot be built, no comparison runs and
        // the result is false.
        X509Certificate x509Certificate = CertificateProfileGroup.getX509Certificate(certificateProfileGroup);
        List<ProfileGroup> profileGroups = ProfileDbProvider.getProfileDbAdapter().getProfilesOfType(certificateProfileGroup.getType());
        for(ProfileGroup group : profileGroups){
            if(group instanceof CertificateProfileGroup && x509Certificate != null){
                X509Certificate existingCertificate = CertificateProfileGroup.getX509Certificate((CertificateProfileGroup) group);
                if(x509Certificate.equals(existingCertificate)){
                    // Skips the entry with this group's own UUID, so a group never counts as its
                    // own duplicate.
                    if(group.getGroupUuid().equals(certificateProfileGroup.getGroupUuid())){
                        continue;
                    }
                    logger.leaveBreadcrumb("isPGExistsWithSameCert: same cert exists in other PG " + certificateProfileGroup.getGroupUuid());
                    Logger2.verbose(TAG, "isPGExistsWithSameCert: same cert exists in other PG ");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The status returned by certManager is passed through unchanged. persistCertData and
     * isApplicable treat 0 as success.
     */
    @VisibleForTesting
    public int installCertificate(ProfileGroup profileGroup, CertificateDefinitionAnchorApp certDef){
        return certManager.resolveInstallStatus(profileGroup, certDef);
    }

    /**
     * Stores the definition in the certificate database first. It installs only when the
     * definition is installable and installableCertificate is true. Returns 0 both when nothing
     * was installed and when the install succeeded. A non-zero install status is reported and
     * returned before the credential-storage flag and certificate sampling run.
     */
    public int persistCertData(ProfileGroup profileGroup, boolean installableCertificate) {

        CertificateDefinitionAnchorApp certDef = new CertificateDefinitionAnchorApp(profileGroup);

        CertificateDbAdapter dbAdapter = new CertificateDbAdapter(AfwApp.getAppContext());

        // checkCertificateFields only reports a blank thumbprint or empty data. The insert below
        // still runs.
        checkCertificateFields(certDef);

        dbAdapter.addCertificate(certDef);

        //added cert to database without checking installability.
        logger.leaveBreadcrumb("cert added to db: " + profileGroup.getGroupUuid());

        // A non-installable definition stays in the database but returns 0 early, which skips the
        // credential-storage flag and the sampling request.
        if(!certDef.isCertificateInstallable()) {
            Logger2.info(TAG, "persistCertData() certificate is not installable, so returning! ");
            return 0;
        }
        Logger2.info(TAG, "persistCertData() installableCertificate : " + installableCertificate);
        int installStatus = 0;
        // When installableCertificate is false, installStatus stays 0 and the code falls through
        // to the success steps below without installing.
        if (installableCertificate) {
            Logger2.info(TAG, "persistCertData() certificate installation failed");
            installStatus = installCertificate(profileGroup, certDef);
            if (installStatus != 0) {
                logger.reportWithConsoleInfo("Fail: cert install status:" + installStatus + ", Uuid:" + certDef.getUuid());
                return installStatus;
            }
        }

        //after cert install success set it true
        ConfigurationManager.getInstance().setCredentialStorageCertInstalled(true);

        // Sampling is requested only on this success path.
        SamplerUtility.requestSampleCertificates(AfwApp.getAppContext());
        return installStatus;
    }

    /**
     * Always returns true; a failed install only changes the status of its group.
     */
    @Override
    public boolean isApplicable() {
        app.db2.ProfileDbAdapter adapter = ProfileDbProvider.getProfileDbAdapter();
        List<ProfileGroup> profileGroupList = adapter.getProfilesOfType(getType());
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // The command-check flag is set on the shared configuration before any group is processed.
        configurationManager.setCheckForCmd(true);

        for (ProfileGroup profileGroup : profileGroupList) {

            /*
             * Skip profile groups whose status is already installed,
             * else go ahead with installing phase
             */
            if( profileGroup.getStatus() == 1 ){
                logger.leaveBreadcrumb( "cert install: already installed: " + profileGroup.getGroupUuid() );
                continue; // got to next certificate profile
            }

            logger.leaveBreadcrumb( "cert install: " + profileGroup.getGroupUuid() );

            // derived credentials certificates are handled separately.
            CertificateDefinitionAnchorApp certDef = new CertificateDefinitionAnchorApp(profileGroup);
            // Derived-credential groups can take one of two early exits before the general path.
            // Groups from other sources go straight to the reference lookup.
            String source = certDef.getSource();

            if ( "DerivedCredentials".equals(source)){
                // With this preference on, the group is marked status 1 without being persisted or
                // installed.
                if( configurationManager.getBooleanPref( "isPureBredEnabled" , false ) ){
                    logger.leaveBreadcrumb( "cert install: purged enabled: " + profileGroup.getGroupUuid() );
                    adapter.setGroupStatus( profileGroup.getGroupUuid(), 1);
                    continue;
                }else {
                    // empty content for a derived certificate means it still has to be fetched
                    String certContent = certDef.getCertificateString();
                    if( StringUtils2.isBlank(certContent)){
                        // The group's status is not changed here, so it remains unmarked after the
                        // fetch is started.
                        PivdInstaller.installPivdProfiles((CertificateProfileGroup) profileGroup);
                        logger.leaveBreadcrumb( "cert install: fetch certificate: " + profileGroup.getGroupUuid() );
                        continue;
                    }
                }
            }

            // profile groups that reference this certificate group
            List<ProfileGroup> existingCertWithNewVp = adapter.getProfilesByValue(profileGroup.getGroupUuid(), certificateUuidKeys);
            // Passed to persistCertData as the installable flag, so installation happens only
            // when a referencing group reports it installed.
            boolean isCertInstalledForOtherProfiles = certManager.isEmpty(existingCertWithNewVp);
            int persistCertRes = persistCertData(profileGroup, isCertInstalledForOtherProfiles);
            Logger2.info(TAG, "Certificate Install Status: " + persistCertRes);
            logger.leaveBreadcrumb("cert install: status " + persistCertRes);
            // Handle different statuses returned by cert-install
            if(persistCertRes == 0){
                adapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
            } else {
                //if cert installation was successful for any other Profile, then change status accordingly
                if(isCertInstalledForOtherProfiles){
                    // Statuses 2 and 4 are stored unchanged and 3 is stored as 7. Any other
                    // non-zero result leaves the group's status as it was.
                    if(2 == persistCertRes){
                        adapter.setGroupStatus(profileGroup.getGroupUuid(), 2);
                    } else if(4 == persistCertRes){
                        adapter.setGroupStatus(profileGroup.getGroupUuid(), 4);
                    } else if(3 == persistCertRes){
                        adapter.setGroupStatus(profileGroup.getGroupUuid(), 7);
                    }
                }
            }
        }
        logger.reportWithConsoleInfo("Done: install cert profiles: " + profileGroupList.size());
        return true;
    }

    @Override
    public CharSequence getDisplayName() {
        // Fills the description resource with the definition's type, original name and thumbprint,
        // then parses the text as HTML so that any markup in the resource is rendered.
        CertificateDefinitionAnchorApp certDef = new CertificateDefinitionAnchorApp(this);
        String description = AfwApp.getAppContext().getString(StringResources.certificates_profile_description,
                certDef.getType(), certDef.getOriginalName(), certDef.getThumbprint());
        return Html.fromHtml(description);
    }

    @Override
    public List<String> getRequiredTypes() {
        // A new list is built on each call.
        List<String> requiredTypes = new ArrayList<>();
        requiredTypes.add("CertificateName");
        requiredTypes.add("CertificatePassword");
        requiredTypes.add("CertificateThumbprint");
        return requiredTypes;
    }

    @Override
    public boolean isOptional() {
        // The group counts as optional only when no other group holds its UUID under one of
        // certificateUuidKeys. A null lookup result counts as no references.
        List<ProfileGroup> list = ProfileDbProvider.getProfileDbAdapter().getProfilesByValue(this.getGroupUuid(), certificateUuidKeys);
        int size = list != null ? list.size() : 0;

        // return true if non of the certificate profile is referenced.
        return size == 0;
    }

    @Override
    public boolean isDuplicateOf(final ProfileGroup profileGroup) {

        // Removes the given group's certificate and always returns true, even when removal throws.
        logger.leaveBreadcrumb("cert remove: "+profileGroup.getGroupUuid());

        // While the email profile update flag is set, the method returns at once and the
        // certificate is left in place.
        if (ConfigurationManager.getInstance().isUpdatingExchangeEmailProfile()) {
            logger.leaveBreadcrumb("cert remove: updating exchange email without removing ");
            return true;
        }

        CertificateDefinitionAnchorApp certDef = new CertificateDefinitionAnchorApp(profileGroup);
        try {
            // Database work runs only when certManager reports that removal succeeded.
            // insertRecord then records the definition.
            if(certManager.removeCertificate( profileGroup, certDef)) {
                logger.leaveBreadcrumb("cert remove: delete db ");
                CertificateDbAdapter dbAdapter = new CertificateDbAdapter(AfwApp.getAppContext());
                checkCertificateFields(certDef);
                dbAdapter.insertRecord(certDef);
            }

        } catch (Exception e) {
            String certName = certDef.getName();
            String msgLine = "Error while removing certificate: ";
            if(certName != null && certName.length() > 0){
                msgLine += certName;
            }else{
                msgLine += "cert name not available!!!";
            }
            logger.leaveBreadcrumb( msgLine );
            Logger2.error( msgLine, e);
        }
        logger.reportWithConsoleInfo("cert remove: done "+profileGroup.getGroupUuid());
        return true;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.certificates_profile_name);
    }

    @Override
    public void onProfileAdded(ProfileGroup pg) {
        // Reports an information event in the certificates category, carrying the group key from
        // toKey and stamped with the current time.
        LogEvent event = LogEvent.builder().eventType(EventType.Information).category(Category.Certificates)
                .action("RemoveProfileConfirmed").createdOn(System.currentTimeMillis()).attribute("Profile UUID", pg.toKey()).build();
        EventReporter.report(event);
    }

    /**
     * Only reports, through logger, a blank thumbprint or empty certificate data together with the
     * definition's UUID. It neither throws nor alters the definition, so callers carry on either
     * way. Being final, its reporting cannot be changed by subclasses.
     */
    public final void checkCertificateFields(CertificateDefinitionAnchorApp certDef) {
        if (StringUtils2.isBlank(certDef.getThumbprint()))
            logger.reportWithConsoleInfo("Cert Thumbprint is null " + certDef.getUuid());

        if (ArrayUtils2.isEmpty(certDef.getCertificateData()))
            logger.reportWithConsoleInfo("Cert Data is null " + certDef.getUuid());
    }

    /**
     * Returns whether the definition comes from derived credentials. For such a definition, when
     * the preference is off and the certificate string is blank, it starts fetching profiles for
     * this group. The source test reads the argument, while the blank check and the fetch use this
     * group.
     */
    public boolean handleDerivedCredential(CertificateDefinitionAnchorApp certificate){
        boolean isDerivedCredential = "DerivedCredentials".equals(certificate.getSource() );
        if ( isDerivedCredential ){
            boolean purgeEnabled = ConfigurationManager.getInstance().getBooleanPref( "isPureBredEnabled" , false );
            if( purgeEnabled == false && StringUtils2.isBlank(getCertificateString(this))){
                PivdInstaller.installPivdProfiles(this);
            }
        }
        return isDerivedCredential;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }

    @Override
    public boolean canInstall() {
        return true;
    }

    @Override
    public boolean isHidden() {
        // CertificateDisplayUtils decides, from this group's definition, whether the group is
        // hidden.
        CertificateDefinitionAnchorApp defAnchorApp = new CertificateDefinitionAnchorApp(this);
        return CertificateDisplayUtils.isHiddenCertificate(defAnchorApp);
    }
}
