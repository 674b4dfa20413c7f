/*
 * Keeps the SDK profile's certificates in the SDK key store in step with the bundles stored under
 * "CertificatesV2". fetchSDKCertificates queues updateSDKKeyStore, which compares the current
 * issuer set with the one saved in secure preferences, clears the identity alias when the set
 * changed, and runs checkAndUpdateSDKCertificate over the bundles. Each fetch goes through
 * fetchCertificate. When not forced, it answers from the key store or a peer-app P2P channel;
 * otherwise it asks the derived-credentials app or the console path, then saves successful
 * results. The identity alias "awIACertAuthAlias" is chosen by setIACertificate, which runs on
 * every key store entry change and whenever a fetch turns out SCEP pending, using the shared
 * scepPendingIdentifiersList.
 */
package com.lanrilor.sdk.certificate

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.login.task.CertificateFetchTask
import app.login.task.PivdCertificateFetcher
import app.login.passcode.SdkContextManager
import app.login.passcode.SdkDataModelImpl
import app.certificate.CertificateFetchDetails
import app.certificate.CertificateFetchResponse
import app.certificate.CertificateFetcherProvider as SCEPContext
import app.sdk.settings.ApplicationConfigProvider as AppSettingsContext
import app.p2p.CredentialChannel
import app.p2p.IaCertificateIdentifierChannel
import app.p2p.P2PUtils
import app.p2p.ServiceSecurity
import app.storage.CertificateStoreUtils
import app.storage.DefaultSDKKeyStore
import app.settings2.TaskFuture as CallbackFuture
import app.settings2.TaskQueueManager
import app.util2.ArrayUtils2
import app.util2.Logger2
import app.util2.SdkContextChecker
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.SDKContextException
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.SDKKeyStore
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Constructing an instance runs the preference migration and registers a new key store listener,
 * so each instance adds its own listener.
 */
open class CertificateManager(private val mSDKContext: SDKContext) : KoinComponent {

    /**
     * Property initializers run before the init block, so this is already set when
     * migrateFromPreferencesToSDKKeyStore reads it. It holds the stored issuer set, the migration
     * markers, the P2P identifier set and the identity alias.
     */
    private val sdkSecurePreferences: SharedPreferences = mSDKContext.securePreferences
    private val sdkKeyStore: SDKKeyStore
    private val dataModel: SDKDataModel
    /**
     * Identifiers whose console fetch threw SCEP pending. setIACertificate treats them as eligible
     * for the identity alias even before they are in the key store. Nothing in this class removes
     * entries.
     */
    private val scepPendingIdentifiersList: HashSet<String> =  HashSet();

    init {
        // Runs before the key store and data model are resolved; it only touches secure
        // preferences and CertificateStoreUtils.
        migrateFromPreferencesToSDKKeyStore()
        sdkKeyStore = get<DefaultSDKKeyStore>()
        // Every entry change in the key store retries picking the identity alias, so an alias left
        // unset because a certificate was not yet downloaded is picked up once that certificate is
        // saved.
        sdkKeyStore.addListener(object : SDKKeyStore.Listener {
            override fun onEntryChanged(alias: String) {
                setIACertificate()
            }
        })
        dataModel = get<SDKDataModel>()

        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (Intent.ACTION_PACKAGE_ADDED == intent?.action) {
                    var packageName: String? = null
                    packageName = intent?.data?.encodedSchemeSpecificPart
                    if ("com.bradaria.pivd" == packageName) mSDKContext.context.unregisterReceiver(this)
                }
            }
        }
    }

     /**
      * Wraps fetchCertificate with storing on and turns failures into log lines. A non-success
      * result is logged with its error code and returned, while any exception yields null. An
      * SDK_ERROR_SCEP_PENDING exception, thrown by fetchCertificateFromAWConsole for a PENDING
      * status, also records the identifier as pending and retries setIACertificate, so a pending
      * certificate can still become the identity alias.
      */
     @VisibleForTesting
    internal open fun fetchSDKProfileCertsAndAddToSDKKeyStore(context: Context, certificateFetchDetails: CertificateFetchDetails,
         forceFetch: Boolean): CertificateFetchResult? {

         Logger2.verbose(TAG, "fetching cert " + certificateFetchDetails.getIdentifier())
         var result: CertificateFetchResult? = null;
         try {

             result = fetchCertificate(context, certificateFetchDetails, forceFetch, true)

             if (result.status != CertificateFetchResult.Status.SUCCESS) {
                 Logger2.error(TAG, "Cert fetch for " + certificateFetchDetails.getIdentifier() + " not success " + result.status)
                 // -14 is the code fetchCertificateFromDerivedCredentials sets when the PIV-D
                 // package is not installed; other codes get only the generic log line above.
                 when (result.errorCode) {
                     -14 -> {
                         Logger2.error(TAG, "PIV-D Manager not installed")
                     }
                     -12 -> {
                         Logger2.error(TAG, "Derived Credentials Activation Failure")
                     }
                 }
             }
        } catch (e: Exception) {
            Logger2.verbose(TAG, "Exception while fetching certificate" , e)
            if(e is LanriLorSDKException && e.lastStatusCode == SDKStatusCode.SDK_ERROR_SCEP_PENDING){
                scepPendingIdentifiersList.add(certificateFetchDetails.getIdentifier())
                setIACertificate()
            }
        }
        return result
    }

    /**
     * An IDLE context and an empty identifier both throw before any lookup. P2P is tried only when
     * the key store has no valid entry. Results returned from the key store or from P2P are
     * returned early and never saved again here.
     */
    @WorkerThread
    @Throws(LanriLorSDKException::class)
    //fetches certificate from AW, derived credential or from SDKKeyStore depending on certificateFetchDetails->certificateSource
    //fetches certificate from SDKKeyStore if it is already present and forceFetch is false
    open fun fetchCertificate(context: Context, certificateFetchDetails: CertificateFetchDetails,
                         forceFetch: Boolean = false, storeToKeyStore: Boolean = true): CertificateFetchResult {

        if (mSDKContext.state == SDKContext.State.IDLE) {
            //always throw exception for idle state.
            throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST)
        }

        if (TextUtils.isEmpty(certificateFetchDetails.getIdentifier())) {
            throw LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }

        if (!forceFetch) {
            if(isValidCertInSDKKeyStore(certificateFetchDetails.getIdentifier())){
                val fetchResponse = fetchCertificateFromSDKKeyStore(certificateFetchDetails.getIdentifier())
                // A valid entry that still cannot be read back (null response) falls through to a
                // fresh fetch instead of returning.
                if(fetchResponse != null){
                    Logger2.verbose(TAG, "Successfully fetched Certificate from SDK KeyStore")
                    return CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, null, 0, null, fetchResponse)
                }
            }
            else if(isP2PIACertShareEnabled()){
                val certificateFetchResponse = fetchCertificateFromP2P(context, certificateFetchDetails.getIdentifier())
                if (certificateFetchResponse != null){
                    return CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, null, 0, null, certificateFetchResponse)
                }
            }
        }

        var certificateFetchResult: CertificateFetchResult
            // Any source other than exactly "DerivedCredentials", null included, goes to the
            // console path, which throws rather than return a non-success result.
            if ("DerivedCredentials" == certificateFetchDetails.getCertificateSource()) {
                certificateFetchResult = fetchCertificateFromDerivedCredentials(context, certificateFetchDetails.getIdentifier())
            } else {
                certificateFetchResult = fetchCertificateFromAWConsole(context, certificateFetchDetails, forceFetch, storeToKeyStore)
            }

        // storeCertificateFetchResult saves only SUCCESS results that carry a response, so a
        // FAILURE from the derived-credentials path passes through unsaved.
        if(storeToKeyStore){
            storeCertificateFetchResult(certificateFetchResult)
        }
        return certificateFetchResult;
    }

    /**
     * Returns FAILURE with error code -14, contacting nothing, when the PIV-D package is absent.
     * Otherwise it builds a PivdCertificateFetcher from Koin with the context and identifier and
     * returns that fetcher's result unchanged.
     */
    @VisibleForTesting
    internal open fun fetchCertificateFromDerivedCredentials(context: Context, identifier: String): CertificateFetchResult {
        val fetchResult: CertificateFetchResult
        if (!ServiceSecurity.isPackageInstalled(context, "com.bradaria.pivd")) {
            Logger2.error(TAG, "PIVD app not present to download cert with certKey: " + identifier)
            fetchResult = CertificateFetchResult(
                CertificateFetchResult.Status.FAILURE, null,
                -14, null
            )
        } else {
            Logger2.verbose(TAG, "Using PIVD app to download cert with identifier: $identifier")

            val pivdFetchTask: PivdCertificateFetcher = get<PivdCertificateFetcher>() {
                parametersOf(mSDKContext, identifier)
            }
            fetchResult = pivdFetchTask.fetchCertificate()
        }
        return fetchResult
    }

    /**
     * Answers from local storage only. An identifier with a key store entry is read back as a
     * PKCS12 key store. Otherwise, the stored leaf certificates for the identifier are looked up
     * and the one keyed by the identifier itself is returned. Null means neither form held
     * anything usable.
     */
    @VisibleForTesting
    internal open fun fetchCertificateFromSDKKeyStore(identifier: String): CertificateFetchResponse? {
        var fetchResponse: CertificateFetchResponse? = null
        val certificateStoreUtils: CertificateStoreUtils = get()

        if (sdkKeyStore.hasEntry(identifier)) {
            val retrievedCert: KeyStore? = certificateStoreUtils.getPKCS12(identifier)
            if (retrievedCert != null) {
                fetchResponse = CertificateFetchResponse.KeyStoreResponse(identifier, retrievedCert, null)
            }
        }
        else{
            val x509Certificates: Map<String, X509Certificate>? = certificateStoreUtils.getLeafCertificates(identifier)
            if(x509Certificates != null){
               val certificate =  x509Certificates[identifier]
                if(certificate != null){
                    fetchResponse = CertificateFetchResponse.CertificateResponse(identifier, certificate)
                }
            }
        }

        return  fetchResponse
    }

    //get list of certificate for sdk profile, check with existing list, delete obsolete certificate, compare with existing list and fetch new certificates.
    //Certificates are stored in SDKKeyStore
    @Throws(SDKContextException::class)
    open fun fetchSDKCertificates(forceFetch: Boolean = false): CallbackFuture<Boolean>? {
        // Throws if the SDK is not initialized. A missing HMAC secret returns null without queuing
        // anything, so callers must handle a null future. Otherwise the update runs later on
        // TaskQueueManager under the name "updateSDKKeyStore".
        SdkContextChecker.checkSdkInitialized()
        if (ArrayUtils2.isEmpty(SdkDataModelImpl(mSDKContext.context).secret)) {
            Logger2.verbose(TAG, "HMAC is not available skip downloading certificates")
            return null
        }
        return TaskQueueManager.getInstance().post("updateSDKKeyStore", Runnable {  updateSDKKeyStore(forceFetch) })
    }

    /**
     * Builds the set used to detect profile changes. Example: bundles {CertificateIssuer=A},
     * {ConfigurationGroupID=G}, {CertificateIssuer=A} and one with neither key give {A, G}.
     * Duplicates collapse and bundles with no key are dropped.
     */
    @VisibleForTesting
    internal open fun getCertIssuersList(certBundleList: List<Bundle>): HashSet<String> {
        val currentSDKCertIdentifiers: HashSet<String> = HashSet<String>()
        for (certBundle in certBundleList) {
            var identifier: String? = certBundle.getString("CertificateIssuer")

            //fall back to "ConfigurationGroupID" when no issuer is set
            if (identifier == null) {
                identifier = certBundle.getString("ConfigurationGroupID")
            }
            if (identifier != null) {
                currentSDKCertIdentifiers.add(identifier)
            }
        }
        return currentSDKCertIdentifiers
    }


    //fetches trusted certs from SDKKeyStore; preference 1 takes only those, preference 0 adds the platform certs too.
    @Throws(SDKContextException::class)
    open fun getTrustedCerts(trustStorePreference: Int): List<X509Certificate> {
        // Any preference other than 0 or 1 returns an empty list. With 0, pushed certificates come
        // first and platform certificates follow, so a certificate present in both appears twice.
        SdkContextChecker.checkSdkInitialized()
        val trustedCaCerts = ArrayList<X509Certificate>()

        val pushedCaCertificates: Collection<X509Certificate>? = sdkKeyStore.caCertificates
        if (trustStorePreference == 1) {
            if (!pushedCaCertificates.isNullOrEmpty()) {
                trustedCaCerts.addAll(pushedCaCertificates);
            }
        } else if (trustStorePreference == 0) {
            if (!pushedCaCertificates.isNullOrEmpty()) {
                trustedCaCerts.addAll(pushedCaCertificates);
            }
            val platformCerts = getPlatformCerts();
            trustedCaCerts.addAll(platformCerts);
        }
        return trustedCaCerts
    }

    /**
     * Null until setCertIssuerList has stored a set. A null never equals the current HashSet in
     * updateSDKKeyStore, so the first run always counts as a change.
     */
    @VisibleForTesting
    internal open fun getOldCertIssuerList(): Set<String>? {
        return sdkSecurePreferences.getStringSet("sdkCertIdentifiers", null)
    }

    /**
     * For each bundle, resolves the identifier the same way getCertIssuersList does. It fetches
     * that identifier when forced, or when the key store lacks a valid key-and-certificate entry.
     * The per-bundle set therefore holds at most that one identifier. Bundles without an
     * identifier are skipped, and failures are logged before moving on to the next bundle.
     */
    @VisibleForTesting
    internal open fun checkAndUpdateSDKCertificate(context: Context, certBundleList: List<Bundle>, forceFetch: Boolean) {

        SdkContextChecker.checkSdkInitialized()

        for (bundle in certBundleList) {
            var identifier = bundle.getString("CertificateIssuer")

            //fall back to "ConfigurationGroupID" when no issuer is set
            if (identifier == null) {
                identifier = bundle.getString("ConfigurationGroupID")
            }
            val issuerToken = bundle.getString("IssuerToken")
            val certificateSource = bundle.getString("CertificateSource")

            if (!TextUtils.isEmpty(identifier)) {
                val certFetchNeededList: MutableSet<String> = HashSet()

                if (forceFetch || !isValidCertInSDKKeyStore(identifier!!)) {
                    certFetchNeededList.add(identifier!!)
                }

                // Before fetching, pulls the IA certificate issuer list from peer SDK apps over
                // the P2P channel, sized to the number of registered providers. The outcome is
                // only logged and does not change what is fetched.
                if(isP2PIACertShareEnabled() && !certFetchNeededList.isEmpty()){
                    val contextManager = get<SdkContextManager>()
                    val iaCertChannelID = IaCertificateIdentifierChannel.buildId(context)
                    val channelProviders = P2PUtils.getP2PProviderActions(context)
                    val result = contextManager.fetchFromP2PChannelSynchronous(context,iaCertChannelID,channelProviders.size,null)

                    val log = when (result) {
                        true -> "Successfully fetched IA Certificates issuers from SDK apps"
                        else -> "Failed to fetch IA Certificates issuers from SDK apps"
                    }
                    Logger2.verbose(TAG, log)
                }

                for (certIdentifier in certFetchNeededList) {

                    val certificateFetchDetails = CertificateFetchDetails(certIdentifier,
                        certificateSource, certIdentifier, issuerToken)
                    // Exceptions, SCEP pending included, are absorbed inside this call and come
                    // back as null, so one failing certificate does not stop the loop.
                    val result = fetchSDKProfileCertsAndAddToSDKKeyStore(context, certificateFetchDetails, forceFetch)
                    if (result != null && result.status == CertificateFetchResult.Status.SUCCESS) {
                        continue
                    } else {
                        Logger2.error(TAG, "Cert fetch not success for $certIdentifier")
                    }
                }
            }
        }
    }

    /**
     * Ignores any status other than SUCCESS and any null response; otherwise the saved form is
     * whatever CertificateStoreUtils.saveCertificateResponse chooses for that response type.
     */
    @VisibleForTesting
    internal open fun storeCertificateFetchResult(certificateFetchResult: CertificateFetchResult){
        if (certificateFetchResult.status == CertificateFetchResult.Status.SUCCESS) {
            val certificateStoreUtils: CertificateStoreUtils = get()
            val fetchResponse: CertificateFetchResponse? = certificateFetchResult.certificateFetchResponse
            if (fetchResponse != null) {
                certificateStoreUtils.saveCertificateResponse(fetchResponse)
                Logger2.verbose(TAG, "Cert " + fetchResponse.identifier + " saved successfully")
            }
        }
    }

    /**
     * Walks the previously stored issuer set and passes each alias to the key store's
     * isCertificateValid. An alias is passed when it is missing from currentSDKProfileCerts, or
     * always when that set is null. A null stored set does nothing.
     */
    @VisibleForTesting
    internal open fun deleteObsoleteSDKCertsFromSDKKeyStore(currentSDKProfileCerts: Set<String>?) {
        val oldSharedProfileCerts = getOldCertIssuerList()

        if (oldSharedProfileCerts != null) {
            for (alias in oldSharedProfileCerts) {
                if (currentSDKProfileCerts == null || !currentSDKProfileCerts.contains(alias)) {
                    val managedKeyStore = sdkKeyStore

                    managedKeyStore.isCertificateValid(alias);
                }
            }
        }
    }

    /**
     * Issuer, issuer token and server hostname must be non-empty, or it throws. An identifier the
     * SCEP fetcher already holds is collected from it by id; otherwise a CertificateFetchTask is
     * built from Koin with the details and the store flag. Only SUCCESS returns. PENDING throws
     * SDK_ERROR_SCEP_PENDING, error code -1 throws SDK_CONTEXT_NO_NETWORK, and any other status
     * throws SDK_CERT_FETCH_FAILED.
     */
    @VisibleForTesting
    internal open fun fetchCertificateFromAWConsole(context: Context, certificateFetchDetails: CertificateFetchDetails, forceFetch: Boolean, storeToKeyStore: Boolean): CertificateFetchResult {

        if (TextUtils.isEmpty(certificateFetchDetails.getCertificateIssuer()) || TextUtils.isEmpty(certificateFetchDetails.getIssuerToken())) {
            throw LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }

        if (TextUtils.isEmpty(dataModel.hostname)) {
            throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE)
        }

        val certificateFetcherProvider = SCEPContext.getInstance()

        val certificateFetchResult: CertificateFetchResult

        val certificateFetcher = certificateFetcherProvider.getFetcher()
        if(certificateFetcher.hasCertificate(certificateFetchDetails.getIdentifier())){
            Logger2.verbose(TAG, "SCEP pending for cert " + certificateFetchDetails.getIdentifier() + ", fetching from SCEP")
            certificateFetchResult = certificateFetcher.fetchCertificateById(certificateFetchDetails.getIdentifier())
        }
        else{
            Logger2.verbose(TAG, "Fetching cert " + certificateFetchDetails.getIdentifier() + " from console")
            val fetchTask = get<CertificateFetchTask>() {
                parametersOf(certificateFetchDetails, storeToKeyStore)
            }
            certificateFetchResult = fetchTask.fetch()
        }

        when (certificateFetchResult.status) {
            CertificateFetchResult.Status.PENDING -> {
                Logger2.verbose(TAG, "Cert fetch for " + certificateFetchDetails.getIdentifier() + " is scep pending")
                throw LanriLorSDKException(SDKStatusCode.SDK_ERROR_SCEP_PENDING)
            }

            CertificateFetchResult.Status.SUCCESS -> {
                // A SUCCESS with a null response is still returned, only without this log line,
                // and storing later skips it.
                if(certificateFetchResult.certificateFetchResponse != null) {
                    Logger2.verbose(TAG, "Cert fetch for " + certificateFetchDetails.getIdentifier() + " success")
                }
            }
            else -> {
                Logger2.error(TAG, "Cert fetch for " + certificateFetchDetails.getIdentifier() + " failed " + certificateFetchResult.errorCode)
                if(certificateFetchResult.errorCode == -1){
                    throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK)
                }
                else{
                    throw LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED)
                }
            }
        }

        return certificateFetchResult
    }

    /**
     * Only identifiers listed in the "ia_p2p_prefs_key" set are requested. After a successful
     * synchronous fetch on the credential channel, the certificate is read back from the key
     * store. The return is whatever fetchCertificateFromSDKKeyStore then finds, which may still be
     * null.
     */
    @VisibleForTesting
    internal open fun fetchCertificateFromP2P(context: Context, identifier: String): CertificateFetchResponse? {
        val iaP2PCertificates = sdkSecurePreferences.getStringSet("ia_p2p_prefs_key", null);
        if (iaP2PCertificates == null) {
            Logger2.info(TAG, "Certificates not available in P2P")
            return null
        }

        if (!iaP2PCertificates.contains(identifier)){
            Logger2.verbose(TAG, "Certificate $identifier is not available in P2P")
            return null
        }

        val contextManager = get<SdkContextManager>()
        val iaCertChannelID = CredentialChannel.buildChannelId(context)
        val channelProviders = P2PUtils.getP2PProviderActions(context).size
        val result = contextManager.fetchFromP2PChannelSynchronous(context, iaCertChannelID,
            channelProviders, arrayOf<String>(identifier))

        if (!result){
            Logger2.verbose(TAG, "Failed to fetch Certificate $identifier from P2P")
            return null
        }

        Logger2.verbose(TAG, "Successfully fetched Certificate $identifier from P2P")
        return fetchCertificateFromSDKKeyStore(identifier)
    }

    // fetch platform trusted certs.
    @VisibleForTesting
    internal open fun getPlatformCerts(): List<X509Certificate> {
        val platformCerts = ArrayList<X509Certificate>()
        try {
            // Initializing with a null KeyStore makes the factory use the platform's default trust
            // store.
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?) // Use the default keystore
            trustManagerFactory.trustManagers.forEach {
                if(it is X509TrustManager) {
                    // Returns the accepted issuers of the first X509TrustManager. If none exists,
                    // or one of the caught exceptions occurs, the empty list below is returned.
                    return ArrayList(listOf(*it.acceptedIssuers))
                }
            }
        } catch(e: NoSuchAlgorithmException) {
            Logger2.error(TAG, "Failed to get trusted certs", e)
        } catch (e: KeyStoreException) {
            Logger2.error(TAG, "Failed to get trusted certs", e)
        }
        return platformCerts
    }


    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * getOldCertIssuerList sees the new set immediately.
     */
    @VisibleForTesting
    internal open fun setCertIssuerList(newCertList: Set<String>) {
        sdkSecurePreferences.edit().putStringSet("sdkCertIdentifiers", newCertList).apply()
    }

    //valid cert in sdkkeystore is present if key and cert alias is present in sdk keystore.
    @VisibleForTesting
    internal open fun isValidCertInSDKKeyStore(identifier: String): Boolean {
        // Both the key entry and its certificate must be present; a certificate-only entry counts
        // as invalid and leads to a fetch.
        return sdkKeyStore.isKeyStoreEntry(identifier) && sdkKeyStore.hasCertificate(identifier)
    }

    /**
     * Reads the "enableP2PIACertShare" flag from the Application, which must implement the
     * settings provider or the cast throws. Null flags, a missing key or a non-Boolean value all
     * mean enabled.
     */
    internal open fun isP2PIACertShareEnabled() : Boolean {
        val config = get<Application>() as AppSettingsContext
        val flags = config.getFlags()
        return (flags?.get("enableP2PIACertShare") as? Boolean) ?: true
    }

    /**
     * Synchronized on this manager, so queued and direct calls do not interleave. With no bundles,
     * the identity alias is cleared and every stored alias goes through the obsolete pass, but the
     * stored issuer set is left as is. Otherwise, a changed issuer set clears the alias, runs the
     * obsolete pass against the new set and saves that set before fetching. Example: stored {A, B}
     * and current {A, C} clear the alias, pass B, save {A, C}, then check A and C.
     */
    @Synchronized
    @WorkerThread
    @VisibleForTesting
    @Throws(SDKContextException::class)
    internal open fun  updateSDKKeyStore(forceFetch: Boolean) {
        Logger2.info(TAG, "updateSDKKeyStore")

        SdkContextChecker.checkSdkInitialized()
        val currentSDKCertificatesBundle = mSDKContext.preferencesProvider.getBundles("CertificatesV2")

        if (currentSDKCertificatesBundle.isEmpty()) {
            removeIACert()
            //removing all record of obsolete Certs on sdkKeyStore
            deleteObsoleteSDKCertsFromSDKKeyStore(null)
            return
        }
        val currentSDKCertIdentifiers = getCertIssuersList(currentSDKCertificatesBundle)

        var oldCertIssuerList = getOldCertIssuerList()

        // Set equality ignores order, so a reordered profile with the same identifiers keeps the
        // current identity alias.
        if (currentSDKCertIdentifiers != oldCertIssuerList) {

            //remove ia in case of any change in certificate list
            removeIACert()

            //removing obsolete Certs on sdkKeyStore
            deleteObsoleteSDKCertsFromSDKKeyStore(currentSDKCertIdentifiers)
            setCertIssuerList(currentSDKCertIdentifiers)
        }

        if (currentSDKCertificatesBundle.isNotEmpty()) {
            checkAndUpdateSDKCertificate(mSDKContext.context,currentSDKCertificatesBundle, forceFetch)
        }
    }

    /**
     * Returns early when the "migrateSDKCertData" marker is absent and secure preferences hold
     * nothing at all. Otherwise, until "migrateCredentialSecureData" exists, it asks
     * CertificateStoreUtils to migrate. Only on success is the old marker removed and the new one
     * written, so a failed migration is tried again on the next construction.
     */
    @VisibleForTesting
    internal fun  migrateFromPreferencesToSDKKeyStore() {

        val sdkCertDataMigrated = sdkSecurePreferences.contains("migrateSDKCertData")
        val credentialDataMigrated = sdkSecurePreferences.contains("migrateCredentialSecureData")

        val credentialPreferences = mSDKContext.securePreferences
        if(!sdkCertDataMigrated && credentialPreferences.all.isEmpty()){
            //no need to check for credential data migration
            return
        }

        if(!credentialDataMigrated) {
            val certificateStoreUtils: CertificateStoreUtils = KoinJavaComponent.get(CertificateStoreUtils::class.java)
            val migrationSuccessful = certificateStoreUtils.migrateFromPreferencesToSDKKeyStore()
            if(migrationSuccessful) {
                sdkSecurePreferences.edit().remove("migrateSDKCertData").apply()
                sdkSecurePreferences.edit().putBoolean("migrateCredentialSecureData", true).apply()
            }
        }
    }



    /**
     * Clearing the alias lets the next setIACertificate call choose again from the current
     * bundles.
     */
    @VisibleForTesting
    internal open fun removeIACert() {
        sdkSecurePreferences.edit().remove("awIACertAuthAlias").apply()
    }

    /**
     * Runs only while "awIACertAuthAlias" is empty. Bundles are checked in order. The first
     * identifier that is neither a key store entry nor SCEP pending stops the search with nothing
     * set; a pending identifier, or one that has an entry, becomes the alias. Example: bundles [A,
     * B] with A pending and B downloaded set A. With A not downloaded, B is never considered.
     */
    @VisibleForTesting
    internal open fun  setIACertificate() {
        val currentSDKCertificatesBundle = mSDKContext.preferencesProvider.getBundles("CertificatesV2")
        //check if Identity alias is already set
        if(TextUtils.isEmpty(sdkSecurePreferences.getString("awIACertAuthAlias", ""))) {
            for (bundle in currentSDKCertificatesBundle) {

                val identifier = with(bundle) {
                    getString("CertificateIssuer") ?: getString("ConfigurationGroupID")
                }

                if (!TextUtils.isEmpty(identifier)) {
                    if (!sdkKeyStore.isKeyStoreEntry(identifier!!) && !scepPendingIdentifiersList.contains(identifier)) {
                        Logger2.verbose(TAG, "unable to set IA as $identifier is not yet downloaded")
                        return
                    }
                    if (scepPendingIdentifiersList.contains(identifier) || sdkKeyStore.hasEntry(identifier)) {
                        sdkSecurePreferences.edit().putString("awIACertAuthAlias", identifier).apply();
                        Logger2.verbose(TAG, "successfully set $identifier as IA")
                        return
                    }
                }
            }
        }
        else{
            Logger2.verbose(TAG, "IA already set, so skip setting")
        }
    }


    companion object {
        private const val TAG = "CertificateManager"
    }


}
