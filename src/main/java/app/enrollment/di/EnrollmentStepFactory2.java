/*
 * Holds a single static helper that asks EnrollmentModelModule.providesEnrollmentStateMachine for
 * an EnrollmentMarker, passing the response factory, the client store and the
 * RegisterApplicationStepHandler.Creator in that order, and throws a NullPointerException if it
 * gets null. The class is abstract and defines no get(), so callers use only the static method.
 */
package app.enrollment.di;

import app.enrollment.message.ClientStore;
import app.enrollment.model.EnrollmentMarker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import enrollment.step.IEnrollmentResponseFactory;

public abstract class EnrollmentStepFactory2 implements Factory<EnrollmentMarker> {

  public static EnrollmentMarker provideEnrollmentStep(EnrollmentModelModule instance, IEnrollmentResponseFactory responseFactory, ClientStore clientStore, RegisterApplicationStepHandler.Creator handlerBinder) {
    return Preconditions.checkNotNull(instance.providesEnrollmentStateMachine(responseFactory,clientStore, handlerBinder), "Cannot return null from a non-@Nullable @Provides method");
  }

}
