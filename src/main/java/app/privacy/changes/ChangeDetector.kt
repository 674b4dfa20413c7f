/*
 * Decides how much renewed consent the user must give by comparing the accepted state stored in
 * PrivacySettings with the current AWPrivacyConfig. detectChanges runs its checks in a fixed
 * order: the stored hash, the locale, the web clip diff from compareResponses, and the hash
 * comparison from hasSettingsChanged. If those still leave a partial change, it diffs the item
 * lists through ChangeProcessor. The result is FullConsentRequired, PartialConsent carrying a
 * ChangeSet, or NoChange, and none of these methods write to settings.
 */
package app.privacy.changes

import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.AWPrivacyContent
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.lanrilor.privacy.datamodels.PrivacyItem
import app.privacy.PrivacySettings

class ChangeDetector (
        private val settings: PrivacySettings, 
        private val config: AWPrivacyConfig
) {

    fun detectChanges(): ChangeResult {
        // A null hash or the literal "default" means nothing was ever accepted, so there is
        // nothing to diff against and the whole notice must be shown.
        if (settings.acceptedConfigurationSHA256Hash == null || settings.acceptedConfigurationSHA256Hash == "default") {
            return ChangeResult.FullConsentRequired()
        }

        if (settings.acceptedConfiguration != null) {
            // A language change since the configuration was accepted outweighs any item-level diff
            // and forces full consent.
            if (config.locale != settings.acceptedConfiguration!!.locale) {
                return ChangeResult.FullConsentRequired()
            }
        }

        // compareResponses can already demand full consent, when a web clip is missing but the
        // hash differs, and that outcome ends the check here.
        val changesFromWebclip = compareResponses()

        if (changesFromWebclip is ChangeResult.FullConsentRequired) {
            return ChangeResult.FullConsentRequired()
        }

        val hasSettingsChanged = hasSettingsChanged()
        if ((!hasSettingsChanged) && changesFromWebclip == ChangeResult.NoChange()) {
            return ChangeResult.NoChange()
        }

        // Without a stored accepted configuration there are no old item lists to diff, so a hash
        // mismatch can only lead to full consent.
        if (settings.acceptedConfiguration == null && hasSettingsChanged()){
            return ChangeResult.FullConsentRequired()
        }


        var added: ChangeSet.Delta? = null
        var removed: ChangeSet.Delta? = null
        if (settings.acceptedConfiguration != null) {
            // Each ChangeProcessor call diffs the accepted list as old against the current config
            // as new; a null result leaves that delta null.
            val diff = ChangeProcessor(ChangeProcessor.Request(settings.acceptedConfiguration!!.dataCollectionItems, config.dataCollectionItems)).getChanges()
            if (diff != null) {
                removed = ChangeSet.Delta(diff.added?.map { it as AWPrivacyContent }, diff.removed?.map { it as AWPrivacyContent })
            }
            val diffAdded = ChangeProcessor(ChangeProcessor.Request(settings.acceptedConfiguration!!.appPermissionItems, config.appPermissionItems)).getChanges()
            if (diffAdded != null) {
                added = ChangeSet.Delta(diffAdded.added?.map { it as AWPrivacyContent }, diffAdded.removed?.map { it as AWPrivacyContent })
            }
        }

        var webclip: ChangeSet.Delta? = null
        // Only a PartialConsent from compareResponses contributes a web clip delta; NoChange
        // leaves it null.
        if (changesFromWebclip is ChangeResult.PartialConsent) {
            webclip = (changesFromWebclip).changes.webclipChanges
        }

        // Example: the hash differs, one app permission item was gained and the other lists are
        // unchanged, so the result is PartialConsent with only addedChanges set; if all three
        // deltas are null, the result is NoChange even though the hash differs.
        if (added != null || removed != null || webclip != null) {
            return ChangeResult.PartialConsent(ChangeSet(webclipChanges = webclip, addedChanges = added, removedChanges = removed))
        } else {
            return ChangeResult.NoChange()
        }
    }

    fun compareResponses(): ChangeResult {
        // Without a device management link, web clips play no part in the decision.
        if (config.deviceManagementLink == null) {
            return ChangeResult.NoChange() 
        }

        val cachedResponse = settings.latestPrivacyWebClip
        val fetchedResponse = settings.acceptedPrivacyWebClip

        // If either clip is missing no diff is possible, so the hash alone chooses between full
        // consent and no change.
        if (cachedResponse == null || fetchedResponse == null) {
            if (hasSettingsChanged()) {
                return ChangeResult.FullConsentRequired()
            }
            return ChangeResult.NoChange()
        }

        val changes = ChangeProcessor(
                request = ChangeProcessor.Request(
                        oldItems = fetchedResponse.items,
                        newItems = cachedResponse.items
                )
        ).getChanges()

        // The result fills only webclipChanges; detectChanges adds the item deltas itself.
        if (changes != null) {
            val webClipChanges = ChangeSet.Delta(
                    added = changes.added?.map { it as PrivacyItem },
                    removed = changes.removed?.map { it as PrivacyItem }
            )

            return ChangeResult.PartialConsent(ChangeSet(
                    webclipChanges = webClipChanges,
                    addedChanges = null,
                    removedChanges = null
            ))
        } else {
            return ChangeResult.NoChange()
        }
    }

    /**
     * Compares the Server hash from the latest privacy notice with the locally saved hash
     * at time of accepted consent
     */
    fun hasSettingsChanged(): Boolean {
        // Any mismatch counts as changed, including a null stored hash against a non-null version
        // hash.
        return settings.acceptedConfigurationSHA256Hash != config.versionHash()
    }
}
