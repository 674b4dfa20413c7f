/*
 * Declares what an enrollment processor exposes: its state machine, the request model, a mode
 * code, status and message updates, and adding or removing callbacks that hear of state changes.
 */
package enrollment.processor;

import app.enrollment.message.EnrollmentRequest;
import app.viewmodel.ViewModelMarker;
import enrollment.step.EnrollmentStateMachine;

public abstract interface IEnrollmentProcessor
  extends ViewModelMarker
{
  public abstract EnrollmentStateMachine getCallback();
  
  public abstract EnrollmentRequest getModel();
  
  public abstract int getMode();
  
  public abstract void notifyStatus(int statusCode, String message);
  
  public abstract void setMessage(String message);
  
  public abstract void addCallback(Callback<Object> callback);
  
  public abstract void removeCallback(Callback<Object> callback);
}
