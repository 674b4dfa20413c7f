/*
 * Builds a step handler by delegating to the given Creator's create, so the handler comes back
 * with its creator injected and its data already inflated from the JSON.
 */
package enrollment.step;

import enrollment.state.handlers.IEnrollmentStepHandler;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class EnrollmentResponseFactory
  implements IEnrollmentResponseFactory
{
  @Override
  public IEnrollmentStepHandler createResponse(IEnrollmentStepHandler.Creator<?> creator, JSONObject data)
  {
    Intrinsics.checkParameterIsNotNull(creator, "creator");
    Intrinsics.checkParameterIsNotNull(data, "data");
    return creator.create(data);
  }
}
