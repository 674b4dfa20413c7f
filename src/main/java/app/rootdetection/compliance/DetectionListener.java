/*
 * Callback for check results: either an error alone, or a rules id with per-check results and an
 * error code.
 */
package app.rootdetection.compliance;

import com.lanrilor.core.security.cdd.ErrorCode;

import java.util.Map;

public interface DetectionListener {

    void onError(ErrorCode errorCode);

    void onRulesChecked(String rulesId,
            Map<String, Boolean> checksResult,
            ErrorCode errorCode);
}
