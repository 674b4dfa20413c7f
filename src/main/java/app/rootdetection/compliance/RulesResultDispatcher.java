/*
 * Runs on the main thread and passes one rules result, with its per-check booleans and error code,
 * to each listener queued in CompromiseDetectionManager.
 */
package app.rootdetection.compliance;

import com.lanrilor.core.security.cdd.ErrorCode;

import java.util.Iterator;
import java.util.Map;

public final class RulesResultDispatcher implements Runnable {
   public final String rulesId;
   /**
    * The same map instance is handed to every listener, so a listener that changes it affects the
    * ones notified after it.
    */
   public final Map checksResult;
   public final ErrorCode errorCode;

   public RulesResultDispatcher(String rulesId, Map checksResult, ErrorCode errorCode) {
      this.rulesId = rulesId;
      this.checksResult = checksResult;
      this.errorCode = errorCode;
   }

   // notifies every waiting listener once, then drops them all
   @Override
   public final void run() {
      Iterator iterator = CompromiseDetectionManager.getListenerList(CompromiseDetectionManager.INSTANCE).iterator();

      while(iterator.hasNext()) {
         ((DetectionListener) iterator.next()).onRulesChecked(this.rulesId, this.checksResult, this.errorCode);
      }

      // Clearing the list means the next runDynamicCompromiseDetection call starts with only its
      // own listener.
      CompromiseDetectionManager.getListenerList(CompromiseDetectionManager.INSTANCE).clear();
   }
}
