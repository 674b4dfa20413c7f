/*
 * Callback that receives the exception with which a task failed.
 */
package app.settings2;

public interface FailureListener {
    public void onFailure(Exception e);
}
