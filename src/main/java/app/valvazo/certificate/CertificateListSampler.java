/*
 * Builds the reported certificate list by reading every stored certificate definition, parsing it
 * and keeping only the certificates that pass install checks. sampleDataImpl clears the shared
 * certificateEntries set and deletes definitions whose profile has gone. It passes each remaining
 * definition to addCertificate, which picks X.509 or PKCS12 parsing and hands every certificate to
 * addCertificateIfAllowed; addCertificateEntry finally stores the accepted ones. The methods that
 * read or change the set directly are synchronized on the sampler, and getData and
 * getCertificateEntries return copies. performClosure adds entries from an earlier payload to the
 * set.
 */
package app.valvazo.certificate;

import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.agent.valvazo.certificate.CertificateSamplePayload;
import com.lanrilor.agent.valvazo.classes.CertificateEntry;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.valvazo.SamplerType;

import app.db.AgentProfileDBAdapter;
import app.db2.CertificateDbAdapter;
import app.db2.ProfileDbAdapter;
import app.db2.SqlWhereClause;
import app.diagnostics.CrittercismWrapper;
import app.profile2.ProfileGroup;
import app.sampling2.Serializer;
import app.sampler.core.AffiliatedSampler;
import app.util.ProfileUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;
import app.wifi.policy.WifiConfigurer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class CertificateListSampler extends AffiliatedSampler<CertificateSamplePayload> {

   /**
    * Receives breadcrumbs and reports at each stage, including the success or error summary sent
    * from sampleDataImpl's finally block.
    */
   public CrittercismWrapper sampleLog = new CrittercismWrapper(AfwApp.getAppContext());

   @VisibleForTesting
   public final Set<CertificateEntry> certificateEntries = new HashSet<>();

   public CertificateListSampler() {
      super(SamplerType.CERTIFICATE_LIST);
   }

   @Override
   public synchronized void sampleDataImpl() {
      // Starts as an empty list so that the catch and finally blocks can report a size even if
      // reading the database fails.
      List<CertificateDefinitionAnchorApp> certificates = Collections.emptyList();
      try {
         certificateEntries.clear();

         WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
         Container container = AfwApp.getAppContext().getClient().getContainer();
         // Sampling is skipped only when certificate sync is disabled and the Wi-Fi configurer
         // also has certificate sampling disabled; if either check is false, sampling runs.
         if (!isCertificateSyncDisabled(wifiConfigurer, container) || !wifiConfigurer.isCertificateSamplingDisabled()) {
            CertificateDbAdapter certificateDbAdapter = new CertificateDbAdapter(AfwApp.getAppContext());

            certificates = certificateDbAdapter.getAllCerts();
            sampleLog.leaveBreadcrumb("start certificate list sample: " + certificates.size());

            // An empty database while certificate profiles exist is only reported and logged; no
            // placeholder is added in that case.
            if (certificates.isEmpty()) {
               ProfileDbAdapter profileDbAdapter = AgentProfileDBAdapter.getInstance();
               int profileCertificateCount = profileDbAdapter.getProfilesOfType("com.lanrilor.android.certificate").size() +
                     profileDbAdapter.getProfilesOfType("com.lanrilor.android.galrezo.certificate").size();

               if (profileCertificateCount > 0) {
                  sampleLog.reportWithConsoleInfo("certificate profiles present but absent from certificate database");
                  Logger2.verbose("CertificateListSampler", "certificate profiles present but absent from certificate database");
               }
            }

            for (CertificateDefinitionAnchorApp definition : certificates) {
               ProfileGroup certificateProfileGroup = AgentProfileDBAdapter.getInstance().getProfile(definition.getUuid());

               // A definition with no profile group and with both a non-blank UUID and a non-blank
               // key is an orphan: its database row is deleted and it is left out of the sample.
               // If the UUID or key is blank, processing continues with a null profile group.
               if (certificateProfileGroup == null &&
                   !StringUtils2.anyBlank(definition.getUuid(), definition.toKey())) {

                  sampleLog.reportWithConsoleInfo("deleting OrphanCerts: " + definition.getUuid());
                  Logger2.warn("CertificateListSampler", "sampleData() certificate was bound to profile group, but profile is missing now.");
                  deleteOrphanCertificates(definition);
                  continue;
               }

               // Copies the original name and TIMA flag from the profile group's definition, so
               // the checks in addCertificateIfAllowed use the profile's values.
               if (certificateProfileGroup != null) {
                  CertificateDefinitionAnchorApp profileDefinition = new CertificateDefinitionAnchorApp(certificateProfileGroup);
                  definition.setOriginalName(profileDefinition.getOriginalName());
                  definition.setEnableTima(profileDefinition.getEnableTima());
               }

               sampleLog.leaveBreadcrumb("add cert sample: " + definition.getUuid());
               addCertificate(definition, certificateProfileGroup);
            }

            // When definitions existed but none produced an entry, the bundled placeholder
            // certificate is added so the list sent is not empty.
            if (certificateEntries.isEmpty() && !certificates.isEmpty()) {
               sampleLog.reportWithConsoleInfo("ExampleCorp adding the placeholder cert");
               Logger2.error("ExampleCorp adding the placeholder cert");
               addPlaceholderCertificate();
            }
         }
      } catch (Exception e) {
         sampleLog.reportWithConsoleInfo("Exception getting cert data " + certificates.size() + ", " + certificateEntries.size() + ", " + e.toString());
         Logger2.error("CertificateListSampler", "There was an error getting certificate data", e);
      } finally {
         // The summary reads Success only when the entry count equals the definition count. A
         // PKCS12 store that yields several certificates, or a definition that was skipped, makes
         // the counts differ.
         String msg = certificateEntries.size() == certificates.size() ? "Success for cert list sample: " : "Error for cert list sample: ";
         sampleLog.reportWithConsoleInfo(msg + certificates.size() + ", " + certificateEntries.size());
      }
   }

   @VisibleForTesting
   public void addPlaceholderCertificate() {

      InputStream in = null;
      BufferedInputStream bin = null;
      try {
         in = AfwApp.getAppContext().getAssets().open("placeholder.cer", 0);
         bin = new BufferedInputStream(in);
         CertificateFactory x509CertificateFactory = CertificateFactory.getInstance("X.509");
         X509Certificate x509Certificate = (X509Certificate) x509CertificateFactory.generateCertificate(
               bin);
         CertificateEntry certificateSample = new CertificateEntry();
         // Marked as not an identity, unlike the entries taken from PKCS12 stores, which get
         // isIdentity 1.
         certificateSample.isIdentity = 0;
         addCertificateEntry(x509Certificate, certificateSample);
      } catch (IOException e) {
         sampleLog.reportWithConsoleInfo("Error loading placeholder certificate." + e.toString());
         Logger2.error("CertificateListSampler", "Error loading placeholder certificate.", e);
      } catch (CertificateException e) {
         sampleLog.reportWithConsoleInfo("Error generating placeholder certificate." + e.toString());
         Logger2.error("CertificateListSampler", "Error generating placeholder certificate.", e);
      } finally {
         // Both streams are closed quietly whatever happened, and closeQuietly accepts null, so
         // this also runs when opening the asset failed.
         IOUtils.closeQuietly(in);
         IOUtils.closeQuietly(bin);
      }
   }

   public synchronized List<CertificateEntry> getCertificateEntries() {
      // Returns a copy taken under the lock, so callers can iterate without further
      // synchronization.
      return new ArrayList<>(this.certificateEntries);
   }

   @Override
   public Serializer createSerializer() {
      return new CertificateListSerializer(this);
   }

   @Override
   public synchronized CertificateSamplePayload getData() {
      // Wraps a copy, so later sampling does not change a payload that has already been handed
      // out.
      return new CertificateSamplePayload(new ArrayList<>(certificateEntries));
   }

   public final void deleteOrphanCertificates(CertificateDefinitionAnchorApp certificate) {
      Logger2.info("CertificateListSampler", "deleteOrphanCerts() ");

      CertificateDbAdapter certificateDbAdapter = new CertificateDbAdapter(AfwApp.getAppContext());
      // The clause pairs the data column with the definition's key and the uuid column with its
      // UUID, joined with and.
      SqlWhereClause whereClause = new SqlWhereClause(SqlWhereClause.equalCondition("data"), certificate.toKey());
      whereClause.and(SqlWhereClause.equalCondition("uuid"), new String[]{certificate.getUuid()});

      certificateDbAdapter.deleteWhere(whereClause);
   }

   public final void addCertificate(CertificateDefinitionAnchorApp definition, ProfileGroup certificateProfileGroup) {
      try {
         Logger2.info("CertificateListSampler", "addCertificates() ");

         String pkcs12Password = definition.getPassword();
         // A null or empty password means the data is parsed as a single X.509 certificate; any
         // other password means a PKCS12 store. Exceptions are caught here, so one bad definition
         // does not stop the loop in sampleDataImpl.
         if (pkcs12Password == null || pkcs12Password.length() <= 0) {
            Logger2.info("CertificateListSampler", "addCertificates() X509 ");
            InputStream certificate = new ByteArrayInputStream(definition.getCertificateData());
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(
                  certificate);
            addCertificateIfAllowed(x509Certificate, new CertificateEntry(), definition, certificateProfileGroup);
         } else {
            Logger2.info("CertificateListSampler", "addCertificates() PKCS12");
            addPkcs12Certificates(definition, certificateProfileGroup);
         }
      } catch (Exception e) {
         sampleLog.reportWithConsoleInfo("Exception adding cert " + definition.getUuid() + e.toString());
         Log.e("CertificateListSampler", "addCertificates() exception with certificate ", e);
      }
   }

   public final void addPkcs12Certificates(CertificateDefinitionAnchorApp definition, ProfileGroup certificateProfileGroup)
         throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      KeyStore pkcs12KeyStore = KeyStore.getInstance("PKCS12");
      InputStream pfxData = new ByteArrayInputStream(definition.getCertificateData());
      char[] pfxPassword = definition.getPassword().toCharArray();
      // Loading throws if the password does not match the store, and addCertificate catches and
      // reports that exception.
      pkcs12KeyStore.load(pfxData, pfxPassword);

      // Each alias gives one entry marked as an identity. An alias without a certificate yields
      // null, which addCertificateIfAllowed ignores.
      for (String alias : Collections.list(pkcs12KeyStore.aliases())) {
         CertificateEntry certificateSample = new CertificateEntry();
         certificateSample.isIdentity = 1;
         X509Certificate certificate = (X509Certificate) pkcs12KeyStore.getCertificate(alias);
         addCertificateIfAllowed(certificate, certificateSample, definition, certificateProfileGroup);
      }
   }

   public final boolean isCertificateSyncDisabled(WifiConfigurer wifiConfigurer, Container container) {
      ProfileDbAdapter profileDbAdapter = AgentProfileDBAdapter.getInstance();
      List<ProfileGroup> certificateProfiles = profileDbAdapter.getProfilesOfType("com.lanrilor.android.certificate");
      // && binds tighter than ||. The result is true when neither Wi-Fi configuration is supported
      // nor the container is enabled, or when there are no certificate profiles and no container
      // certificate profiles.
      return !wifiConfigurer.isSupported() && !container.isEnabled()
            || certificateProfiles.isEmpty()
            && profileDbAdapter.getProfilesOfType("com.lanrilor.android.container.certificate").isEmpty();
   }

   @VisibleForTesting
   public void addCertificateIfAllowed(X509Certificate certificate, CertificateEntry certificateSample,
                                CertificateDefinitionAnchorApp definition, ProfileGroup certificateProfileGroup)
         throws CertificateEncodingException, UnsupportedEncodingException {
      Container container = AfwApp.getAppContext().getClient().getContainer();
      if (certificate == null || certificateSample == null) {
         return;
      }

      // Definitions without a credential storage profile group are reported with no install check.
      if (!ProfileUtils.hasCredentialStorageProfileGroup(definition)) {
         addCertificateEntry(certificate, certificateSample);
         return;
      }

      // Otherwise the certificate is reported in three cases: the Wi-Fi configurer finds it
      // installed, TIMA is enabled and the container check passes, or it comes from a container
      // certificate profile. In any other case it is dropped.
      if (AfwApp.getAppContext().getClient().getWifiConfigurer().isCertificateInstalled(certificate, definition)) {
         addCertificateEntry(certificate, certificateSample);
      } else if (definition.getEnableTima()) {
         addTimaCertificate(certificate, certificateSample, definition, container);
      } else if (!definition.getEnableTima() && "com.lanrilor.android.container.certificate".equals(certificateProfileGroup.getType())) {
         addCertificateEntry(certificate, certificateSample);
      }
   }

   @VisibleForTesting
   public void addTimaCertificate(X509Certificate certificate, CertificateEntry certificateSample,
                            CertificateDefinitionAnchorApp definition, Container container)
         throws UnsupportedEncodingException, CertificateEncodingException {
      Logger2.info("CertificateListSampler", "addTimaCertificate() ");
      // With the container inactive, the certificate is reported without verification; when the
      // container is active, it is reported only if verifyCertificate returns true.
      if (!container.isActive()) {
         Logger2.info("CertificateListSampler", "addTimaCertificate() container is not Active , so reporting");
         addCertificateEntry(certificate, certificateSample);
      } else if (container.verifyCertificate(certificate, definition)) {
         Logger2.info("CertificateListSampler", "addTimaCertificate() container is  Active and cert installed ");
         addCertificateEntry(certificate, certificateSample);
      }
   }

   public final synchronized void addCertificateEntry(X509Certificate certificate, CertificateEntry certificateSample)
         throws UnsupportedEncodingException, CertificateEncodingException {

      certificateSample.certificateName = certificate.getSubjectDN().getName();
      certificateSample.certificateType = certificate.getType();
      // The name and common-name fields all come from the full subject DN. The sizes are UTF-8 and
      // DER byte counts cast to short, which keeps only the low 16 bits.
      certificateSample.commonNameSize = (short) certificate.getSubjectDN().getName().getBytes("UTF-8").length;
      certificateSample.commonNameData = certificate.getSubjectDN().getName().getBytes("UTF-8");
      certificateSample.certificateData = certificate.getEncoded();
      certificateSample.certificateSize = (short) certificate.getEncoded().length;
      this.certificateEntries.add(certificateSample);
   }

   @Override
   public synchronized void performClosure(CertificateSamplePayload payload) {
      // Adds the payload's entries to whatever the set already holds, without clearing it first.
      this.certificateEntries.addAll(payload.getEntries());
   }
}
