package app.privacy

import android.app.Application
import android.content.Context
import android.widget.Button
import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.AWPrivacyContent
import com.lanrilor.privacy.AWPrivacyResultType
import com.lanrilor.privacy.ui.AWPrivacyMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The privacy notice (J15): consent is asked until the user accepts the notice on its screen, is
 * not asked again for the same notice, and is asked again when what the app collects changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyConsentTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<PrivacyResult>()
    private val manager = PrivacyManager2.instance

    @Before
    fun setUp() {
        // Cleared synchronously before init reads it, so every test starts as a fresh install with
        // nothing accepted.
        val prefs = app.getSharedPreferences("privacy", Context.MODE_PRIVATE)
        prefs.edit().clear().commit()
        // The manager is one shared instance across tests, so its change set is reset here rather
        // than rebuilt.
        PrivacyManager2.changeSet = null
        manager.init(prefs)
    }

    private fun notice(vararg collected: String) = AWPrivacyConfig().apply {
        setAppData(ArrayList(collected.map {
            AWPrivacyContent.create(it, "$it details", 0, AWPrivacyConfig.otherType())
        }))
        ignoreConfigurationChanges = false
        applicationName = "Hub"
    }

    /**
     * Shows the notice screen for the config and presses the given button. The callback records
     * the result, so each test expects exactly one.
     */
    private fun answer(config: AWPrivacyConfig, button: Int) {
        val intent = manager.createPrivacyIntent(app, config, object : PrivacyCallback() {
            override fun onResult(result: PrivacyResult) {
                results.add(result)
            }
        })
        val activity = Robolectric.buildActivity(AWPrivacyMainActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(button).performClick()
    }

    @Test
    fun acceptedNoticeIsNotAskedAgainUntilItChanges() {
        val notice = notice("Diagnostics")
        assertTrue("a fresh install asks", manager.needsConsent(notice))

        answer(notice, R.id.gdpr_accept_button)

        assertEquals(AWPrivacyResultType.SUCCESS, results.single().resultType)
        // A newly built config with the same collected items counts as the same notice, so the
        // check goes by content, not by instance.
        assertFalse("the same notice is not asked again", manager.needsConsent(notice("Diagnostics")))

        val changed = notice("Diagnostics", "Location")
        // Collecting one more item makes this notice differ from the accepted one.
        manager.updateConsent(changed)
        assertTrue("a notice that collects more asks again", manager.needsConsent(changed))
    }

    @Test
    fun declinedNoticeIsAskedAgain() {
        val notice = notice("Diagnostics")
        answer(notice, R.id.gdpr_decline_button)

        assertEquals(AWPrivacyResultType.DECLINED, results.single().resultType)
        // A decline does not count as consent, so the same notice still asks.
        assertTrue(manager.needsConsent(notice))
    }
}
