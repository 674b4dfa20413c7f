package app.compliance

import com.lanrilor.core.compliance.ComplianceException
import com.lanrilor.core.compliance.policymodel.Operators
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Version rules: the rule's operator names the violation, parts compare as numbers, a missing part
 * counts as 0, and IS / IS_NOT compare the text when asked to compare exactly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ComplianceVersionTest {

    /**
     * With exact set to true the text is compared instead of the numeric parts.
     */
    private fun compliant(current: String, operator: Operators, policy: String, exact: Boolean = false) =
        ComplianceVersion.Companion().isCompliant(ComplianceVersion(current), ComplianceVersion(policy), operator, exact)

    @Test
    fun operatorsNameTheViolation() {
        // True means compliant, because the operator states the violation. 1.9 is below 1.10 (9 <
        // 10 as numbers) and breaks LESS_THAN 1.10, while an equal version passes it.
        assertFalse(compliant("1.9", Operators.LESS_THAN, "1.10"))
        assertTrue(compliant("1.10", Operators.LESS_THAN, "1.10"))
        assertFalse(compliant("1.10", Operators.LESS_THAN_OR_EQUAL_TO, "1.10"))
        // 2 counts as 2.0.0. So 2.0.1 is greater and breaks the rule, 2.0.0 is equal and does not,
        // and that equality breaks GREATER_THAN_OR_EQUAL_TO.
        assertFalse(compliant("2.0.1", Operators.GREATER_THAN, "2"))
        assertTrue(compliant("2.0.0", Operators.GREATER_THAN, "2"))
        assertFalse(compliant("2.0.0", Operators.GREATER_THAN_OR_EQUAL_TO, "2"))
    }

    @Test
    fun exactComparisonUsesTheText() {
        // As numbers 1.0 and 1.0.0 are equal, so IS is broken; as text they differ, so exact IS
        // passes.
        assertFalse(compliant("1.0", Operators.IS, "1.0.0"))
        assertTrue(compliant("1.0", Operators.IS, "1.0.0", exact = true))
        assertTrue(compliant("1.0", Operators.IS_NOT, "1.0.0"))
        assertTrue(compliant("1.0", Operators.IS_NOT, "1.0", exact = true))
        assertFalse(compliant("1.0", Operators.IS_NOT, "1.0.0", exact = true))
        // compareTo fills the missing part with 0: 3.1 equals 3.1.0.
        assertEquals(0, ComplianceVersion("3.1").compareTo(ComplianceVersion("3.1.0")))
    }

    @Test(expected = ComplianceException::class)
    fun unknownOperatorIsRejected() {
        compliant("1", Operators.UNKNOWN, "1")
    }
}
