/*
 * Callback that receives a list of compliance task results on the main thread.
 */
package app.compliance;

import androidx.annotation.MainThread;

import com.lanrilor.core.compliance.ComplianceTaskResult;

import java.util.List;

public interface ComplianceResultListener {

    @MainThread
    public void onResultsAvailable(List<ComplianceTaskResult> result);

}
