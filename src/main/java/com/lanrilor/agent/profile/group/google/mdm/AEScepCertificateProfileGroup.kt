/*
 * Turns the group's SCEP settings into an enrollment request and runs it on a background
 * coroutine. The result, a keystore JSON and a group status, is written to the profile database,
 * and then the listener actions of the parent profile are dispatched. A "FetchInProgress" payload
 * flag is kept in the database. It is set before the fetch launches and cleared once a result or
 * exception has been handled, so apply calls made in between do not start a second fetch. The
 * stored "ScepResponse" is later read back to build certificate definitions for display, for
 * duplicate handling and for toJson.
 */
package com.lanrilor.agent.profile.group.google.mdm

import android.text.Html
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.lanrilor.afw.lib.AfwApp
import d.a.c.profile.ProfileActions
import app.db.AgentProfileDBAdapter
import app.certificate.fetch.ScepCertFetcher
import app.core.agent.utility.DispatcherProvider
import app.util.SamplerUtility
import app.util2.StringUtils2
import app.db2.CertificateDbAdapter
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp
import app.profile2.ProfileGroup
import app.profile2.ProfileSetting
import app.res.strings.StringResources
import app.profile.afw.CertificateFetchListener
import app.profile.afw.GoogleProfileGroup
import com.lanrilor.sdk.certificate.CertificateFetchResult
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel
import app.util2.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Vector

open class AEScepCertificateProfileGroup : GoogleProfileGroup {

    /**
     * These lateinit fields are filled by the inject call in the constructor. Reading one before
     * injection throws.
     */
    open lateinit var profileDBAdapter: AgentProfileDBAdapter
    open lateinit var dispatcherProvider: DispatcherProvider
    open lateinit var context : AfwApp

    /**
     * This handler keeps a reference to this group so it can reset the status and flag when the
     * fetch coroutine fails.
     */
    private val certFetchExceptionHandler : CoroutineExceptionHandler = FetchExceptionHandler(this)
    private val performActionsExceptionHandler : CoroutineExceptionHandler = PerformActionsExceptionHandler()

    /**
     * The flag is read from and written to the database, not memory, so any instance with the same
     * groupUuid sees it. A missing value reads as "false", and any text other than "true"
     * (ignoring case) also reads as false.
     */
    @VisibleForTesting
    open var fetchInProgress: Boolean
        get() = (getSettingValue("FetchInProgress") ?: "false").toBoolean()
        set(inProgress) {
            profileDBAdapter.setPayloadValue(groupUuid,inProgress.toString(), "FetchInProgress")
        }

    constructor(uuid: String, sttsId: Int, profileUuid: String) : super(
        GROUP_TYPE, "com.lanrilor.android.galrezo.scep", uuid, sttsId, profileUuid) {
        AfwApp.getAppContext().afwInjectionComponent.inject(this)
    }

    // Returns -1 while the certificate is being fetched, 6 when no stored group of this type matches
    @Throws(JSONException::class)
    override fun applyPolicy(): Int {
        // While a fetch is pending, each repeated apply returns -1 and launches nothing.
        return if(fetchInProgress) {
            Logger2.verbose(LOG_TAG, "Fetch in progress. So not processing apply call")
            -1
        } else if(profileDBAdapter.getFilteredProfilesOfType("com.lanrilor.android.galrezo.scep", true).any { it.groupUuid == groupUuid }){
            // The flag is set before launching, so an apply that arrives during the fetch takes
            // the first branch.
            fetchInProgress = true
            val scepJson = JSONObject()
            // Settings with other names are ignored. If a needed key is missing, getString throws
            // inside the fetch coroutine, and FetchExceptionHandler turns that into status 7.
            for (profileSetting in settings) {
                when (profileSetting.name) {
                    "Challenge" -> scepJson.put("Challenge",
                        profileSetting.value)
                    "SubjectAlternateName" -> scepJson.put(
                        "SubjectAlternateName",
                        profileSetting.value)
                    "Url" -> scepJson.put("Url", profileSetting.value)
                    "KeyUsage" -> scepJson.put("KeyUsage",
                        profileSetting.value)
                    "KeySize" -> scepJson.put("KeySize",
                        profileSetting.value)
                    "KeyType" -> scepJson.put("KeyType",
                        profileSetting.value)
                    "SubjectName" -> scepJson.put("SubjectName",
                        profileSetting.value)
                }
            }
            // fetchCert returns at once, and the outcome arrives later through handleCertResponse,
            // so this apply still reports -1.
            fetchCert(scepJson)
            -1
        }else{
            Logger2.verbose(LOG_TAG, "AE SCEP PG is being marked as Geo fence disabled")
            6
        }
    }

    @VisibleForTesting
    open fun fetchCert(scepJson: JSONObject) {
        CoroutineScope(dispatcherProvider.computeScheduler).launch(certFetchExceptionHandler){
            // KeySize and KeyUsage are read with getInt, which org.json also accepts from numeric
            // strings such as "2048".
            val enrollmentDataModel = SCEPEnrollmentDataModel.Builder(
                scepJson.getString(
                    "Url"), scepJson.getString( "Challenge"),
                scepJson.getString( "SubjectName"))
                .setSubjectAlternativeName(scepJson.getString( "SubjectAlternateName"))
                .setKeySize(scepJson.getInt( "KeySize"))
                .setKeyType(scepJson.getString( "KeyType"))
                .setKeyUsageFlags(scepJson.getInt("KeyUsage"))
                .build()
            Logger2.verbose(LOG_TAG, "Calling to fetch SCEP cert($groupUuid)")
            val certFetchResult = ScepCertFetcher(enrollmentDataModel).fetchCertificate()
            handleCertResponse(certFetchResult)
        }
    }

    open fun getCertificateDefinition(
        certJson: JSONObject? = null
    ): CertificateDefinitionAnchorApp {
        try {
            // With no argument, the stored "ScepResponse" payload is parsed. The
            // NullPointerException branch below covers the case where that payload is null.
            val jsonObject = certJson ?: JSONObject(getSettingValue("ScepResponse"))
            val certificateDefinition  = CertificateDefinitionAnchorApp(
                jsonObject.getString("Pkcs12"),
                jsonObject.getString("Password"),"PKCS12")
            // The uuid links the certificate record to this group.
            certificateDefinition .uuid = groupUuid
            return certificateDefinition
        } catch (e: JSONException) {
            Logger2.error(LOG_TAG, "JSON exception while framing cert json object", e)
        } catch (e: NullPointerException) {
            Logger2.error(LOG_TAG, "Profile Setting scep response is null. Returning empty cert definition", e)
        }
        // On failure, the definition has an empty certificate string and password. persistCertData
        // checks for a blank certificate string before storing.
        return CertificateDefinitionAnchorApp("", "")
    }

    override fun isDuplicateOf(groupRemoved: ProfileGroup): Boolean {
        // The removed group is cast to this class, and its stored certificate definition is
        // inserted into the certificate database. The method then returns true in every case.
        groupRemoved?.let {
            val certificateDefinition = (it as AEScepCertificateProfileGroup).getCertificateDefinition()
            CertificateDbAdapter(context).insertRecord(certificateDefinition)
        }
        return true
    }

    override fun getDescription(): String = context.getString(StringResources.android_enterprise_scep_profile_group)

    override fun getDisplayName(): CharSequence {
        // Status -1 shows the in-progress text, and 1 shows the installed certificate's details.
        // Every other status, including 7, shows the generic description.
        return when(status){
            -1 -> context.getString(StringResources.android_enterprise_scep_profile_group_desc_in_progress)
            1 -> {
                val certificateDefinition = getCertificateDefinition()
                // A null or empty thumbprint becomes "", and any other thumbprint is shown in
                // upper case.
                val certificateThumbprint = if (!TextUtils.isEmpty(certificateDefinition.thumbprint)) certificateDefinition.thumbprint?.uppercase()?: "" else ""
                val displayName = context.getString(
                    StringResources.certificates_profile_description,
                    certificateDefinition.type,
                    getSettingValue("SubjectName"),
                    certificateThumbprint
                )
                // The formatted resource string is parsed as HTML, so markup in it is rendered.
                Html.fromHtml(displayName)
            }
            else -> context.getString(StringResources.android_enterprise_scep_profile_group_desc)
        }
    }

    /**
     * The group is re-expressed as a certificate group of type "...galrezo.certificate" with Pfx
     * settings taken from the stored response. After a JSONException, the partly filled object is
     * returned.
     */
    override fun toJson(): JSONObject {
        val scepProfileGroupJson = JSONObject()
        try {
            val certificateDefinition = getCertificateDefinition()

            // This local list hides the group's own settings and holds only the seven certificate
            // settings.
            val settings = Vector<ProfileSetting>()
            settings.add(ProfileSetting("CertificateType", "Pfx"))
            settings.add(ProfileSetting("CertificateSource", "InternalCA"))
            settings.add(ProfileSetting("CertificateName", getSettingValue("SubjectName")))
            settings.add(ProfileSetting("CertificateData", certificateDefinition.certificateString))
            settings.add(ProfileSetting("CertificateThumbprint", certificateDefinition.thumbprint))
            settings.add(ProfileSetting("CertificateInstallable", "true"))
            settings.add(ProfileSetting("CertificatePassword", certificateDefinition.password))
            val valuesArray = JSONArray()
            for (profileSetting in settings) {
                valuesArray.put(profileSetting.toJson())
            }

            scepProfileGroupJson.put("uuid", groupUuid)
            scepProfileGroupJson.put("type", "com.lanrilor.android.galrezo.certificate")
            scepProfileGroupJson.put("settings", valuesArray)

        } catch (e: JSONException) {
            Logger2.error(LOG_TAG, "JSONException while processing JSON Profile Group", e)
        }

        return scepProfileGroupJson
    }

    // Stores the fetch outcome: group status 1 on success, 7 on failure
    @VisibleForTesting
    open fun handleCertResponse(certResponse: CertificateFetchResult){
        Logger2.verbose(LOG_TAG, "SCEP Cert($groupUuid) Fetch result: ${certResponse.status} reason: ${certResponse.errorCode}")
        when (certResponse.status){
            CertificateFetchResult.Status.SUCCESS ->{
                // If SUCCESS comes with a null keystore, nothing is stored, but status 1 is still
                // set.
                certResponse.jsonKeyStore?.let {
                    profileDBAdapter.setPayloadValue(groupUuid,
                        it.toString(),
                        "ScepResponse")
                    persistCertData(it)
                }
                profileDBAdapter.setGroupStatus(groupUuid, 1)
            }
            else ->{
                // On failure, status 7 is set and the error code is stored under "ScepErrorCode".
                profileDBAdapter.setGroupStatus(groupUuid, 7)
                profileDBAdapter.setPayloadValue(groupUuid,
                    certResponse.errorCode.toString(),
                    "ScepErrorCode")
            }
        }
        // The flag is cleared only after the status is written, so a new apply can start a fresh
        // fetch. The listeners then run in a separate coroutine.
        fetchInProgress = false
        performActions(profileUuid, certResponse)
    }

    @VisibleForTesting
    open fun persistCertData(certJson: JSONObject){
        val certDef = getCertificateDefinition(certJson)
        // A blank certificate string skips both the certificate database insert and the sample.
        if(!StringUtils2.isBlank(certDef.certificateString)) {
            CertificateDbAdapter(context).addCertificate(certDef)
            SamplerUtility.sendSample(false,false,7)
        } else {
            Logger2.error(LOG_TAG, "Cert Def is empty. Not adding to cert db.")
        }
    }

    @VisibleForTesting
    open fun performActions(parentProfileUuid: String, certResponse: CertificateFetchResult){
        // This uses its own handler, so an exception thrown by a listener is only logged and does
        // not change the group status.
        CoroutineScope(dispatcherProvider.computeScheduler).launch(performActionsExceptionHandler){
            Logger2.verbose(LOG_TAG, "Initiating execution of dependent actions")
            val actionHandler = ProfileActions<CertificateFetchResult>(profileDBAdapter)
            // Actions are limited to those of the parent profile that are
            // CertificateFetchListener. dispatch sends each the result, and its return value is
            // logged as the count of executed actions.
            actionHandler.withParentProfile(parentProfileUuid)
            actionHandler.filterActions { action -> action  is CertificateFetchListener}
            Logger2.verbose(LOG_TAG, "${actionHandler.dispatch(certResponse)} Actions of type IScepAction were executed")
        }
    }

    private class FetchExceptionHandler(private val profileGroup: AEScepCertificateProfileGroup): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(LOG_TAG, "Exception while fetching certficate using scep.", exception)
            // This matches the failure path of handleCertResponse but stores no "ScepErrorCode",
            // and the listeners receive a synthetic FAILURE result.
            profileGroup.profileDBAdapter.setGroupStatus(profileGroup.groupUuid, 7)
            profileGroup.fetchInProgress = false
            // -3 marks an internal fetch failure
            profileGroup.performActions(profileGroup.profileUuid, CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null,
                -3, null))
        }

    }

    private class PerformActionsExceptionHandler(): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error(LOG_TAG, "Exception while performing actions after retrieving scep cert.", exception)
        }
    }

    companion object{
        /**
         * GROUP_TYPE is passed to the superclass constructor as the group type.
         */
        const val GROUP_TYPE = "SCEP"
        const val LOG_TAG = "ScepProfileGroup"
    }
}
