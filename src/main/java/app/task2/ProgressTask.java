/*
 * Adds AsyncTask-style progress reporting: publishProgress posts onProgressUpdate to the main
 * thread unless the task was cancelled.
 */
package app.task2;

public abstract class ProgressTask<Input, Progress, Result> extends BackgroundTask<Input,Result>
{
  @SuppressWarnings("unchecked")
  public void onProgressUpdate(Progress... progressValues) {}

  public final void publishProgress(Progress... progressValues) {
    if (!isCancelled()) {
      mainHandler.post(() -> onProgressUpdate(progressValues));
    }
  }


}
