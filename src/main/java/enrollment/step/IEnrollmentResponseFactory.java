/*
 * Declares a single way to turn a creator plus JSON data into a ready step handler.
 */
package enrollment.step;

import enrollment.state.handlers.IEnrollmentStepHandler;

import org.json.JSONObject;

public abstract interface IEnrollmentResponseFactory
{
  public abstract IEnrollmentStepHandler createResponse(IEnrollmentStepHandler.Creator<?> creator, JSONObject data);
}
