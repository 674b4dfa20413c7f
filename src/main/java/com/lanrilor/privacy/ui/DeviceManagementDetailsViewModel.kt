/*
 * Builds the list of item view models for one device management section, chosen by dmItemType,
 * from the privacy web clip that PrivacyManager2 holds. createDeviceManagementDetails maps that
 * section's items and stores them in dmData, which observers read through
 * getDeviceManagementDetails. subscribeToDmWebClipFetch waits on the main dispatcher for a
 * successful response for the current policy, then rebuilds the list. Set dmItemType before
 * building, or the default section is used.
 */
package com.lanrilor.privacy.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.privacy.changes.PrivacyViewModel
import com.lanrilor.privacy.datamodels.PrivacyItem
import app.privacy.PrivacyManager2
import app.privacy.networking.ApiEndpoint
import app.privacy.networking.Output
import app.privacy.networking.ResponseHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeviceManagementDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private var dmData = MutableLiveData<List<PrivacyViewModel>>()


    /**
     * Selects which group of device management items is shown
     */
    var dmItemType = MutableLiveData<AWPrivacyData.DeviceManagementItemType>()

    private fun getDmData(data: List<PrivacyItem>): List<PrivacyViewModel> {
        return data.map { it.makeViewModel(getApplication()) }
    }

    fun createDeviceManagementDetails() {
        // Prefers the latest web clip over the accepted one; if both are null, nothing changes and
        // dmData keeps its previous list.
        val response =
            PrivacyManager2.privacySettings.latestPrivacyWebClip
                ?: PrivacyManager2.privacySettings.acceptedPrivacyWebClip ?: return
        // A null or any other type falls to the else branch, so an unset dmItemType shows the
        // howWeCanProtectYou items.
        val whatWeCollect = when (dmItemType.value) {
            AWPrivacyData.DeviceManagementItemType.WhatWeCollect -> {
                getDmData(response.whatWeCollect)
            }
            AWPrivacyData.DeviceManagementItemType.WhatWeCannotSee -> {
                getDmData(response.whatWeCannotSee)
            }
            else -> {
                getDmData(response.howWeCanProtectYou)
            }
        }

        // Setting value directly must happen on the main thread, which the coroutine launched on
        // Dispatchers.Main provides.
        dmData.value = whatWeCollect
    }

    fun getDeviceManagementDetails(): LiveData<List<PrivacyViewModel>> {
        return dmData
    }

    init {
        // starts out empty until the details are created
        dmData.value = listOf()

    }

    private suspend fun receiveDmUpdates(): Boolean = suspendCoroutine { continuation ->
        val handler = object : ResponseHandler {
            override fun deliver(result: Output<String>, api: ApiEndpoint) {
                // Results for other endpoints and failed results are ignored, so the coroutine
                // stays suspended until a matching success arrives.
                if (PrivacyManager2.policy == api && result is Output.Success) {
                    continuation.resume(true)
                }
            }
        }
        // PrivacyManager2.policy is read again inside deliver, so each result is compared with the
        // policy current at delivery time.
        val policy = PrivacyManager2.policy
        if (policy != null) {
            PrivacyManager2.privacyStore?.subscribe(handler, policy)
        }
    }

    fun subscribeToDmWebClipFetch(){
        CoroutineScope(Dispatchers.Main).launch {
            // waits for a successful policy response, then rebuilds the details
            val result = receiveDmUpdates()
            if (result == false){
                return@launch
            } else {
                createDeviceManagementDetails()
            }
        }
    }

}
