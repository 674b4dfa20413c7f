/*
 * Parses a dotted version string into integers and compares two versions part by part.
 * Companion.isCompliant turns that comparison and an operator into a compliance verdict and logs
 * it through ComplianceLogger. compareTo appends zeros in place to the shorter object's
 * versionArray, so after a comparison both lists have the same length.
 */
package app.compliance;

import com.lanrilor.core.compliance.ComplianceException;
import com.lanrilor.core.compliance.policymodel.Operators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Dotted numeric version that is compared part by part.
 */
public final class ComplianceVersion implements Comparable<ComplianceVersion> {


    public final String version;
    /**
     * Numeric parts in order; compareTo may lengthen it by appending zeros.
     */
    public final ArrayList<Integer> versionArray;

    public static final ComplianceVersion.Companion Companion = new ComplianceVersion.Companion();

    @Override
    public int compareTo(ComplianceVersion other) {
        int iVersionLength = this.versionArray.size();
        int jVersionLength = other.versionArray.size();
        Integer padding = 0;
        // pad the shorter version with zeros so both have the same length
        if (iVersionLength > jVersionLength) {
            // Example: comparing 1.2.3 with 1.2 appends one 0 to the other version, giving
            // [1,2,0], and that padding stays in its list after the call.
            jVersionLength = this.versionArray.size() - other.versionArray.size();

            for(int j = 0; j < jVersionLength; j++) {
                other.versionArray.add(padding);
            }
        } else if (this.versionArray.size() < other.versionArray.size()) {
            iVersionLength = other.versionArray.size() - this.versionArray.size();

            for(int j = 0; j < iVersionLength; j++) {
                this.versionArray.add(padding);
            }
        }

        // Returns the sign of the first differing part, so 1.10 is greater than 1.9 because 10 >
        // 9. Equal lists, including two empty ones, return 0.
        int result = 0;
        int index = 0;
        Iterator iterator = this.versionArray.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            int value = ((Number)element).intValue();
            Object otherValue = other.versionArray.get(index);
            result = Intrinsics.compare(value, ((Number)otherValue).intValue());
            if (result != 0) {
                return result;
            }

            ++index;
        }

        return result;
    }

    public ComplianceVersion(String version) throws ComplianceException {
        super();
        this.version = version;
        this.versionArray = new ArrayList();
        // Parsing stops at the first part that is not an integer or is negative, and later parts
        // are ignored. "1.2.beta.4" yields [1,2], and "" yields an empty list because parseInt("")
        // fails.
        Iterator partIterator = StringsKt.split(version, new String[]{"."}, false, 0).iterator();

        while(partIterator.hasNext()) {
            Object element = partIterator.next();
            String it = (String)element;

            try {
                this.versionArray.add(Integer.parseInt(it));
                if (Integer.parseInt(it) < 0) {
                    throw new NumberFormatException();
                }

            } catch (NumberFormatException e) {
                break;
            }
        }

    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * comparison is policy against current, and each operator names the failing condition: the
         * result is true exactly when "current OPERATOR policy" does not hold. With policy 2.0 and
         * current 1.5, comparison is positive, so LESS_THAN gives false and GREATER_THAN gives
         * true.
         */
        public final boolean isCompliant(ComplianceVersion currentVersion, ComplianceVersion policyVersion, Operators versionOperator, boolean compareExact) throws ComplianceException {
            int comparison = policyVersion.compareTo(currentVersion);
            boolean isCompliant = false;
            switch(versionOperator) {
                case LESS_THAN:
                    isCompliant = comparison <= 0;
                    break;
                case LESS_THAN_OR_EQUAL_TO:
                    isCompliant = comparison < 0;
                    break;
                case GREATER_THAN:
                    isCompliant = comparison >= 0;
                    break;
                case GREATER_THAN_OR_EQUAL_TO:
                    isCompliant = comparison > 0;
                    break;
                case IS:
                    // compareExact compares the raw strings, so for IS with policy "1.0" and
                    // current "1.0.0" the strings differ and the result is true. Without
                    // compareExact the parts compare equal and the result is false.
                    isCompliant = compareExact? !Objects.equals(policyVersion.version, currentVersion.version):comparison != 0;
                    break;
                case IS_NOT:
                    // !(true ^ x) equals x, so with compareExact IS_NOT is compliant only when the
                    // two strings match.
                    isCompliant = compareExact? !(true ^ Objects.equals(policyVersion.version, currentVersion.version)):comparison == 0;
                    break;
                default:
                    // Any other operator value throws instead of returning a verdict.
                    throw new ComplianceException("Unknown operator found");
            }

            ComplianceLogger.INSTANCE.info("ComplianceVersion", "isVersionCompliant currentVersion:" + currentVersion.version + " policyVersion:" + policyVersion.version + " operator:" + versionOperator + " isCompliant:" + isCompliant, (Throwable)null);
            return isCompliant;
        }
    }
}
