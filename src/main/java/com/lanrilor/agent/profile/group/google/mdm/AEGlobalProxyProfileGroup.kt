/*
 * Reads this group's profile settings into a proxy configuration, turns it into a ProxyInfo and
 * passes it to DevicePolicy.applyProxy. applyPolicy first asks the profile database for a stored
 * profile of this type with the same group UUID, and only then parses and applies the settings.
 * parseDetails matches each setting by name, and parseServerAndPort splits a "host:port" value.
 * isDuplicateOf clears the proxy by applying null. The injected fields are filled in init, so they
 * can be used once construction finishes.
 */
package com.lanrilor.agent.profile.group.google.mdm

import android.net.ProxyInfo
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting

import com.lanrilor.afw.lib.AfwApp
import app.db.AgentProfileDBAdapter
import app.profile.afw.GoogleProfileGroup
import app.devicepolicy.DevicePolicy
import app.profile2.ProfileGroup
import app.profile2.ProfileSetting

import app.res.strings.StringResources
import app.util2.Reporter

import javax.inject.Inject

/**
 * Applies the Android Enterprise global proxy for the fixed proxy server and pac script variants.
 */
class AEGlobalProxyProfileGroup(uuid: String, sttsId: Int, profileUUID: String) :
    GoogleProfileGroup(PROXY_PROFILE_TITLE, TYPE, uuid, sttsId, profileUUID) {

    @Inject
    lateinit var context: AfwApp

    @Inject
    lateinit var afwManager: DevicePolicy

    @Inject
    lateinit var profileDBAdapter: AgentProfileDBAdapter

    init {
        // Fills the lateinit fields; reading context, afwManager or profileDBAdapter before this
        // call throws UninitializedPropertyAccessException.
        AfwApp.getAppContext().getAfwInjectionComponent().inject(this)
    }

    override fun getDescription(): String =
        context.getString(StringResources.android_enterprise_proxy_profile_group)

    override fun getDisplayName(): CharSequence =
        context.getString(StringResources.android_enterprise_proxy_profile_group_desc)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun applyPolicy(): Int {
        Reporter.info(LOGTAG, "Applying AE Global Proxy PG")
        // Looks for a profile of TYPE, from the query with the flag set to true, whose groupUuid
        // equals this group's.
        val hasPendingGAContainer = profileDBAdapter.getFilteredProfilesOfType(TYPE, true)
            .any { profile -> profile.groupUuid == groupUuid }
        // Returns 1 when the proxy was applied, 7 when the configuration is incomplete or
        // applyProxy returns false, and 6 when no matching profile exists.
        return if (hasPendingGAContainer) {
            if (configureProxy(parseDetails(settings))) 1 else 7
        } else {
            Reporter.info(LOGTAG, "AE Global Proxy pg is being marked as Geo fence disabled")
            6
        }
    }

    @VisibleForTesting
    class ProxyConfiguration(var mode: ProxyMode = ProxyMode.UNKNOWN){
        var server: String = ""
        var port: Int = 0
        var bypassList: List<String> = mutableListOf()
        var pacUri = Uri.EMPTY

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun toProxyInfo(): ProxyInfo? {
            // Returns null for UNKNOWN, but configureProxy never calls this for UNKNOWN because
            // isConfigured is false in that mode.
            when(mode){
                ProxyMode.FIXED_SERVER -> {
                    Reporter.verbose(LOGTAG, "Submitting proxy info with server:[$server] port:[$port] bypassList:$bypassList")
                    return if (bypassList.isEmpty()) ProxyInfo.buildDirectProxy(server, port) else ProxyInfo.buildDirectProxy(server, port, bypassList)
                }
                ProxyMode.PAC_SCRIPT -> {
                    Reporter.verbose(LOGTAG, "Submitting proxy info with pacUri:[$pacUri]")
                    return ProxyInfo.buildPacProxy(pacUri)
                }
                else -> return null
            }
        }

        fun isConfigured(): Boolean {
            return when (mode) {
                // Only a non-empty host is needed, so a setting without a port still counts as
                // configured and uses port 0.
                ProxyMode.FIXED_SERVER -> server.isNotEmpty()
                ProxyMode.PAC_SCRIPT -> pacUri != Uri.EMPTY
                else -> false
            }
        }
    }

    fun parseServerAndPort(server: String): Pair<String, Int> {
        var port = 0
        return try {
            // With no colon, substringAfter returns "-1". So "proxy" gives ("proxy", 0) and
            // "host:8080" gives ("host", 8080), while "host:abc" throws and yields the whole
            // string with port 0.
            port = server.substringAfter(":", "-1").toInt()
            if (port != -1) {
                Pair(server.substringBefore(":"), port)
            } else {
                Pair(server, 0)
            }
        } catch (ex: NumberFormatException) {
            // port is still 0 here, because toInt threw before the assignment.
            Reporter.error(LOGTAG, "Number format exception while parsing proxy port. Default port ($port) will be used.", ex)
            Pair(server, 0)
        }
    }

    @VisibleForTesting
    fun parseDetails(settings: List<ProfileSetting>): ProxyConfiguration {
        val configuration = ProxyConfiguration()
        settings.forEach {
            // Settings without a name are skipped and unknown names are ignored. A repeated name
            // overwrites the earlier value, so the order of the list decides the result.
            when (it.name ?: return@forEach) {
                API_ANDROID_PROXY_SERVER -> {
                    parseServerAndPort(it.value).let { (server, port) ->
                        configuration.server = server
                        configuration.port = port
                    }
                }
                API_ANDROID_PROXY_MODE -> {
                    // An unrecognised mode becomes UNKNOWN, and isConfigured then reports the
                    // configuration as incomplete.
                    configuration.apply { mode = ProxyMode.fromId(it.value) }
                }
                API_ANDROID_PROXY_PAC_SCRIPT -> {
                    configuration.apply { pacUri = Uri.parse(it.value.trim()) }
                }
                API_ANDROID_PROXY_BYPASS_LIST -> {
                    if(it.value.isNotEmpty()) {
                        // Splits on bare commas without trimming, so "a, b" gives "a" and " b". An
                        // empty value keeps the default empty list.
                        configuration.apply { bypassList = it.value.split(",") }
                    }
                }
            }
        }
        return configuration
    }

    override fun isDuplicateOf(groupRemoved: ProfileGroup): Boolean {
        Reporter.info(LOGTAG, "Group removed called on Proxy PG")
        // Removal of this group is handled by clearing the device proxy, and the result of
        // applyProxy is returned.
        return afwManager.applyProxy(null)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun configureProxy(proxyData: ProxyConfiguration): Boolean{
       // An incomplete configuration returns false without calling the device policy.
       return if(proxyData.isConfigured()){
            afwManager.applyProxy(proxyData.toProxyInfo())
        } else false
    }

    @VisibleForTesting
    enum class ProxyMode(val id: String){
        FIXED_SERVER("fixed_servers"),
        PAC_SCRIPT("pac_script"),
        UNKNOWN("");
        companion object {
            fun fromId(modeName: String): ProxyMode {
                // Matching is exact and case-sensitive, and an empty mode string maps to UNKNOWN.
                return when(modeName) {
                    FIXED_SERVER.id -> FIXED_SERVER
                    PAC_SCRIPT.id -> PAC_SCRIPT
                    else -> UNKNOWN
                }
            }
        }
    }

    companion object {
        private const val LOGTAG = "AEGlobalProxyProfileGroup"
        private const val PROXY_PROFILE_TITLE = "Android Enterprise Proxy"
        private const val TYPE = "com.lanrilor.android.galrezo.proxy"
        private const val API_ANDROID_PROXY_SERVER = "ProxyServer"
        private const val API_ANDROID_PROXY_MODE = "ProxyMode"
        private const val API_ANDROID_PROXY_PAC_SCRIPT = "ProxyPacUrl"
        private const val API_ANDROID_PROXY_BYPASS_LIST = "ProxyBypassList"
    }

}
