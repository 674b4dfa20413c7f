/*
 * Runs on the main thread and passes one engine error to each listener queued in
 * CompromiseDetectionManager.
 */
package app.rootdetection.compliance;

import com.lanrilor.core.security.cdd.ErrorCode;

import java.util.Iterator;

public final class ErrorDispatcher implements Runnable {
   public final ErrorCode errorCode;

   public ErrorDispatcher(ErrorCode errorCode) {
      this.errorCode = errorCode;
   }

   // notifies every waiting listener once, then drops them all
   @Override
   public final void run() {
      Iterator iterator = CompromiseDetectionManager.getListenerList(CompromiseDetectionManager.INSTANCE).iterator();

      while(iterator.hasNext()) {
         ((DetectionListener) iterator.next()).onError(this.errorCode);
      }

      // Clearing the list means the next runDynamicCompromiseDetection call starts with only its
      // own listener.
      CompromiseDetectionManager.getListenerList(CompromiseDetectionManager.INSTANCE).clear();
   }
}
