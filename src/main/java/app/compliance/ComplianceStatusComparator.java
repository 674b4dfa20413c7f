/*
 * Sorts compliance task results by their status string.
 */
package app.compliance;

import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders compliance results by their status text.
 */
public final class ComplianceStatusComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t1, T t2) {
        // Each argument is cast to ComplianceTaskResult. compareValues puts a null status text
        // before any non-null one.
        return ComparisonsKt.compareValues(
                ((ComplianceTaskResult)t1).getStatus().getStatus(),
                ((ComplianceTaskResult)t2).getStatus().getStatus()
        );
    }

}
