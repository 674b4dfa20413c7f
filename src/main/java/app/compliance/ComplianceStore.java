/*
 * Keeps the latest compliance results in memory in two static sets. Task results are replaced one
 * at a time as individual checks finish, and policy results are replaced all at once from a list.
 * Readers see a merged copy, which the non-compliant filter narrows by status and failure action
 * and the message builder turns into numbered text. Every method except the message builder is
 * synchronized on the object it is called on, and the message builder reaches the store only
 * through the shared instance.
 */
package app.compliance;

import com.lanrilor.core.compliance.ComplianceAction;
import com.lanrilor.core.compliance.ComplianceStatus;
import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class ComplianceStore {
    public static final ComplianceStore instance = new ComplianceStore();

    /**
     * Static, so every ComplianceStore object shares both sets. Membership and replacement follow
     * ComplianceTaskResult's equals and hashCode.
     */
    public static final HashSet<ComplianceTaskResult> taskResults = new HashSet();
    public static final HashSet<ComplianceTaskResult> policyResults = new HashSet();

    public final synchronized Set<ComplianceTaskResult> getAllResults() {
        Set<ComplianceTaskResult> set;
            // Returns a fresh set, so callers may iterate or change it without touching the stored
            // sets. HashSet.addAll keeps an existing equal element, so a policy result equal to a
            // task result is left out and the task result is the one kept.
            set = new HashSet(taskResults);
            set.addAll(policyResults);

        return set;
    }

    public final synchronized List<ComplianceTaskResult> getNonCompliantResults(ComplianceAction complianceAction) {
        ArrayList<ComplianceTaskResult> resultList = new ArrayList<>();
            Set<ComplianceTaskResult> allResults = getAllResults();


        for (ComplianceTaskResult result : allResults) {
            // A result is kept only if it is NON_COMPLIANT and its failure action is the same
            // object as the argument. A null argument therefore selects non-compliant results
            // whose failure action is null.
            if (result.getStatus() == ComplianceStatus.NON_COMPLIANT && complianceAction == result.getFailureAction()) {
                resultList.add(result);
            }
        }

        return resultList;
    }

    public final String getFailureMessages(ComplianceAction... complianceAction) {
        int index = 0;
        ArrayList<ComplianceTaskResult> nonComplaintResults = new ArrayList();

        // Results are gathered per action in argument order. Passing the same action twice lists
        // its results twice, and passing no actions yields an empty string.
        for (ComplianceAction action : complianceAction) {
            nonComplaintResults.addAll(ComplianceStore.instance.getNonCompliantResults(action));
        }

        StringBuffer stringBuffer = new StringBuffer();

        for (Object o : nonComplaintResults) {
            // The counter advances for every result, even one without a message, so numbering can
            // skip: messages A, null and B produce "1. A" and "3. B", each on its own line. Order
            // within one action follows HashSet iteration, which is not defined.
            ++index;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            ComplianceTaskResult complianceTaskResult = (ComplianceTaskResult) o;
            String message = complianceTaskResult.getUiString();

            if (message != null) {
                stringBuffer.append(index + ". " + message + "\n");
            }
        }

        String result = stringBuffer.toString();
        return result;
    }

    /**
     * Returns the first result with a matching name from the combined set, or null if none
     * matches. If a task result and a policy result share a name, which one is returned is
     * unspecified. Objects.equals is null-safe, so a null name matches a result whose name is null.
     */
    public final synchronized ComplianceTaskResult findResult(String name) {
        for (ComplianceTaskResult result : getAllResults()) {
            if (Objects.equals(name, result.getComplianceTaskName())) {
                return result;
            }
        }

        return null;
    }

    public final synchronized void addTaskResult(ComplianceTaskResult taskResult) {
        // HashSet.add leaves an equal element in place, so removing first is what lets the newer
        // result replace an older equal one.
        taskResults.remove(taskResult);
        taskResults.add(taskResult);

        ComplianceLogger logger = ComplianceLogger.INSTANCE;

        // Logs true only for COMPLIANT; NON_COMPLIANT and UNKNOWN both log false.
        String message = "Task: " + taskResult.getComplianceTaskName() + " is compliant: " + (taskResult.getStatus() == ComplianceStatus.COMPLIANT);

        ComplianceLogger.INSTANCE.info("ComplianceResults", message, null);
    }


    public final synchronized void updatePolicyResults(List<ComplianceTaskResult> compliancePolicyResultList) {
        // The whole set is replaced: results missing from the new list are dropped, and equal
        // entries in the list collapse to one.
        policyResults.clear();
        policyResults.addAll(compliancePolicyResultList);

        ComplianceLogger.INSTANCE.info("ComplianceResults", "Policy results updated", null);
    }

    public final synchronized void clearTaskResults() {

            taskResults.clear();

    }

    public final synchronized void clearResults() {
        ComplianceLogger.INSTANCE.info("ComplianceResults", "clear results", null);

            // Only the policy set is emptied; task results stay until clearTaskResults is called.
            policyResults.clear();

    }
}
