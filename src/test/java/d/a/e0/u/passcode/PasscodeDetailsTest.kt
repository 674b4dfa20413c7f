package d.a.e0.u.passcode

import app.activity.PasscodePolicy2
import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The app passcode rules (J10): the passcode that the user set meets the console's passcode policy
 * when it is long and complex enough, simple only where allowed, in mode 1 only where the policy is
 * in mode 1, and younger than the maximum age.
 */
class PasscodeDetailsTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    private val day = 86_400_000L

    /** Policy: mode, min length 6, 1 complex char, simple as given, max age 30 days. */
    private fun policy(mode: Int = 0, allowSimple: Boolean = false, maxAgeDays: Long = 30) =
        PasscodePolicy2(1, mode, 5, 6, 1, allowSimple, maxAgeDays, 3, 15)

    /**
     * The defaults meet policy(): length 8 against 6, 2 complex characters against 1, not simple,
     * mode 0, and set 1 day ago against a 30-day maximum.
     */
    private fun passcode(mode: Int = 0, simple: Boolean = false, length: Int = 8, ageDays: Long = 1, complex: Int = 2) =
        PasscodeDetails(PasscodeMetadata(mode, simple, length, System.currentTimeMillis() - ageDays * day, complex))

    @Test
    fun passcodeMeetingEveryRuleIsCompliant() {
        assertTrue(passcode().isCompliant(policy()))
        assertTrue("no passcode on record asks for nothing", PasscodeDetails(null).isCompliant(policy()))
        assertTrue("a max age of 0 never expires", passcode(ageDays = 400).isCompliant(policy(maxAgeDays = 0)))
    }

    @Test
    fun eachRuleOnItsOwnMakesThePasscodeNonCompliant() {
        assertFalse("too short", passcode(length = 5).isCompliant(policy()))
        assertFalse("too few complex characters", passcode(complex = 0).isCompliant(policy()))
        assertFalse("simple where the policy forbids it", passcode(simple = true).isCompliant(policy()))
        assertTrue(passcode(simple = true).isCompliant(policy(allowSimple = true)))
        // Set 30 days before now, so when the check runs the age has already reached the 30-day
        // maximum.
        assertFalse("expired", passcode(ageDays = 30).isCompliant(policy()))
        assertFalse("mode 1 needs a mode 1 policy", passcode(mode = 1).isCompliant(policy(mode = 0)))
        assertTrue(passcode(mode = 1).isCompliant(policy(mode = 1)))
    }
}
